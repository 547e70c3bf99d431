package sollefen.com.nextsecurity.utils;

import android.content.Intent;
import android.nfc.NfcAdapter;

import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens.
 */
public class Common {

	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	public boolean checkEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/**
	 * The touched tag's id (NfcAdapter.EXTRA_ID) as upper-case hex, or null when the intent has none.
	 */
	public String getTagId(Intent intent) {
		byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (id == null) {
			return null;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : id) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

}
