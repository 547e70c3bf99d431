/*
 * Holds one registered tag as plain strings: its id, name, location, a time split into hour and
 * minute strings, and a personal tag id. The five-argument constructor sets every field except
 * tagId, which only setTagId fills. The no-argument form leaves all fields null so the setters can
 * fill them. TagInfoFragment reads the id, the location and the two time parts to render and edit
 * rows.
 */
package sollefen.com.nextsecurity;

public class TagRegisterModel {
	
	String tagId, tagName, tagLocation,tagTime_hh,tagTime_mm,personalTagId;

	public TagRegisterModel(String tagName, String tagLocation, String tagTime_hh,String tagTime_mm,String personalTagId) {
		
		this.tagName=tagName;
		this.tagLocation=tagLocation;
		this.tagTime_hh=tagTime_hh;
		this.tagTime_mm=tagTime_mm;
		this.personalTagId=personalTagId;
	}

	public TagRegisterModel() {
	}

	
	public String getPersonalTagId() {
		return personalTagId;
	}

	public void setPersonalTagId(String personalTagId) {
		this.personalTagId = personalTagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagLocation() {
		return tagLocation;
	}

	public void setTagLocation(String tagLocation) {
		this.tagLocation = tagLocation;
	}

	
	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagTime_hh() {
		return tagTime_hh;
	}

	public void setTagTime_hh(String tagTime_hh) {
		this.tagTime_hh = tagTime_hh;
	}

	public String getTagTime_mm() {
		return tagTime_mm;
	}

	public void setTagTime_mm(String tagTime_mm) {
		this.tagTime_mm = tagTime_mm;
	}

}
