package sollefen.com.nextsecurity;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an AlertDialog with an OK button that closes it.
 */
public class AlertDialogManager {

	/**
	 * status true shows the info icon, false the alert icon.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", null)
				.show();
	}

}
