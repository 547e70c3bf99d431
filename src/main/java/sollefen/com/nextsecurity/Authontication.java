/*
 * Registers an NFC tag under a name, location and touch interval. While the screen is resumed, NFC
 * foreground dispatch sends every touched tag back to this same activity. onNewIntent turns the
 * tag id into hex, keeps it in personalTagId and shows it. Save checks that every field is filled,
 * that an id is present and that both time spinners are off their prompt. It then compares the
 * typed password with PASSWORD in CommonPrefs, and on a match inserts the tag through
 * DatabaseHandler and finishes.
 */
package sollefen.com.nextsecurity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import sollefen.com.nextsecurity.database.DatabaseHandler;
import sollefen.com.nextsecurity.utils.Common;

/**
 * Add Tag: registers the NFC tag touched while this screen is open, behind the admin password
 * saved under PASSWORD in "CommonPrefs".
 */
public class Authontication extends Activity {

	EditText password_ed, tagName_ed, location_ed;
	Spinner hourSpinner, minuteSpinner;
	TextView tagIdTxt;
	/**
	 * Stays null until a tag is touched, so Save refuses until then; a later touch replaces the
	 * id.
	 */
	String personalTagId;
	NfcAdapter nfcAdapter;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authontication);
		prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		password_ed = (EditText) findViewById(R.id.ed_password);
		tagName_ed = (EditText) findViewById(R.id.ed_tag_name);
		location_ed = (EditText) findViewById(R.id.ed_location);
		tagIdTxt = (TextView) findViewById(R.id.tag_id_txt);
		hourSpinner = (Spinner) findViewById(R.id.hh_time_spinner);
		minuteSpinner = (Spinner) findViewById(R.id.mm_time_spinner);
		hourSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.my_hour_array, android.R.layout.simple_spinner_dropdown_item));
		minuteSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.my_min_array, android.R.layout.simple_spinner_dropdown_item));

		View backBtn = findViewById(R.id.back_btn);
		// The back button shows only when the BACKBTNSHOW extra is exactly "1", as Add Tag in
		// Settings passes it; a missing extra compares unequal and hides it.
		backBtn.setVisibility("1".equals(getIntent().getStringExtra("BACKBTNSHOW")) ? View.VISIBLE : View.GONE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = password_ed.getText().toString();
				String tagName = tagName_ed.getText().toString();
				String location = location_ed.getText().toString();
				// The first entry of each spinner is its prompt, not a value.
				if (password.equals("") || tagName.equals("") || location.equals("") || personalTagId == null
						|| hourSpinner.getSelectedItemPosition() <= 0 || minuteSpinner.getSelectedItemPosition() <= 0) {
					Toast.makeText(Authontication.this, "Any field can't be blank.", Toast.LENGTH_LONG).show();
				} else if (!password.equals(prefs.getString("PASSWORD", ""))) {
					Toast.makeText(Authontication.this, "Wrong password !", Toast.LENGTH_LONG).show();
				} else {
					// Hour and minute are stored as the chosen item's text, for example "01" and
					// "15", and BackgraundRunSer later parses them with Integer.parseInt.
					new DatabaseHandler(Authontication.this).addTag(new TagRegisterModel(tagName, location,
							hourSpinner.getSelectedItem().toString(), minuteSpinner.getSelectedItem().toString(), personalTagId));
					Toast.makeText(Authontication.this, "Tag Registered Successfully !", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			// SINGLE_TOP makes the dispatched intent reach this running instance through
			// onNewIntent instead of creating another copy of the screen.
			Intent intent = new Intent(this, Authontication.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_MUTABLE lets the system add the tag extras to this intent. Null filters and
			// tech lists dispatch every tag here while the screen is in front.
			nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Dispatch is enabled in onResume and disabled in onPause, so tags are routed here
			// only between those two calls.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without an NFC id gives null and keeps the earlier id. The bytes 04 1F give
		// "041F".
		String tagId = new Common().getTagId(intent);
		if (tagId != null) {
			personalTagId = tagId;
			tagIdTxt.setText("Tag " + tagId);
		}
	}

}
