/*
 * Holds one tag touch record as strings: the tag's location plus the time and date of the touch.
 * Fields are filled either by the three-argument constructor or by the setters after the empty
 * constructor, and nothing is validated or parsed.
 */
package sollefen.com.nextsecurity;

public class TouchReportModel {
	
	
	String tagLocation,tagTouchTime,tagTouchDate;
	public String getTagLocation() {
		return tagLocation;
	}
	public void setTagLocation(String tagLocation) {
		this.tagLocation = tagLocation;
	}
	public String getTagTouchTime() {
		return tagTouchTime;
	}
	public void setTagTouchTime(String tagTouchTime) {
		this.tagTouchTime = tagTouchTime;
	}
	public String getTagTouchDate() {
		return tagTouchDate;
	}
	public void setTagTouchDate(String tagTouchDate) {
		this.tagTouchDate = tagTouchDate;
	}
	public TouchReportModel(String tagLocation,String tagTouchTime, String tagTouchDate) {
		
		this.tagLocation=tagLocation;
		this.tagTouchTime=tagTouchTime;
		this.tagTouchDate=tagTouchDate;
		
	}
	public TouchReportModel() {
		
	}

}
