package sollefen.com.nextsecurity;

/**
 * One escalation contact. id stays null until setId is called with its row id.
 */
public class ContactDetailsModel {

	String id, email, mobile;

	public ContactDetailsModel(String email, String mobile) {
		this.email = email;
		this.mobile = mobile;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

}
