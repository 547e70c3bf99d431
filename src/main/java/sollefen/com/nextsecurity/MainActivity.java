/*
 * Hosts the main screen. One shared listener swaps History, NewSettingPage or Help into the
 * container, and History is shown first. Each creation starts BackgraundRunSer and asks for
 * SEND_SMS if it is missing. Both the launch intent and later intents go to touchTag. touchTag
 * matches the NFC id against the registered tags and stores a touch report with the current date
 * and time.
 */
package sollefen.com.nextsecurity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sollefen.com.nextsecurity.database.DatabaseHandler;
import sollefen.com.nextsecurity.utils.Common;

/**
 * The start: a bar of three buttons (History, Settings, Help) over one container, History first.
 * It starts the escalation service, and records a touch report for each registered tag touched.
 */
public class MainActivity extends Activity {

	/**
	 * Any clicked view other than the settings and help buttons, including history_btn, shows
	 * History.
	 */
	View.OnClickListener tabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.setting_btn) {
				showFragment(new NewSettingPage());
			} else if (v.getId() == R.id.help_btn) {
				showFragment(new Help());
			} else {
				showFragment(new History());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.history_btn).setOnClickListener(tabListener);
		findViewById(R.id.setting_btn).setOnClickListener(tabListener);
		findViewById(R.id.help_btn).setOnClickListener(tabListener);
		// This runs only on first creation. After a recreation the fragment manager restores the
		// shown fragment, and the launch intent is not recorded a second time.
		if (savedInstanceState == null) {
			showFragment(new History());
			touchTag(getIntent());
		}

		// This call is made on every onCreate, even when the service was already started before.
		startService(new Intent(this, BackgraundRunSer.class));
		// BackgraundRunSer sends its escalation texts with this permission.
		if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.SEND_SMS }, 1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent.
		setIntent(intent);
		touchTag(intent);
	}

	void showFragment(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * Records a touch report when the intent carries the id of a registered tag.
	 */
	void touchTag(Intent intent) {
		String tagId = new Common().getTagId(intent);
		if (tagId == null) {
			return;
		}
		DatabaseHandler db = new DatabaseHandler(this);
		for (TagRegisterModel tag : db.getAllTag()) {
			// Tags are compared by their hex id, and the first match records one report and
			// returns.
			if (tagId.equals(tag.getPersonalTagId())) {
				Date now = new Date();
				// The time is "HH:mm" and the date is "dd-MM-yyyy", so BackgraundRunSer can join
				// them as "date time" and parse them with its "dd-MM-yyyy HH:mm" format.
				db.addTagReport(new TouchReportModel(tag.getTagLocation(),
						new SimpleDateFormat("HH:mm", Locale.US).format(now),
						new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now)));
				Toast.makeText(this, "Tag touched at " + tag.getTagLocation(), Toast.LENGTH_LONG).show();
				// A fresh History is swapped in only when History is showing, so the new report
				// appears; Settings and Help stay as they are.
				if (getFragmentManager().findFragmentById(R.id.container) instanceof History) {
					showFragment(new History());
				}
				return;
			}
		}
		Toast.makeText(this, "This tag is not registered !", Toast.LENGTH_LONG).show();
	}

}
