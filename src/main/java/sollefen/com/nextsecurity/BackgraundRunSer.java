package sollefen.com.nextsecurity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sollefen.com.nextsecurity.database.DatabaseHandler;

/**
 * Checks every registered tag once a minute. A tag not touched within its interval is escalated
 * by the four steps saved in Settings (ESC1..4 and ESCALATIONTIME1..4 in "CommonPrefs"): each step
 * acts once per missed touch when the minutes overdue reach its time.
 */
public class BackgraundRunSer extends Service {

	static final long CHECK_EVERY_MS = 60 * 1000;

	// A touch report's date and time, as MainActivity writes them.
	final SimpleDateFormat touchFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
	final Handler handler = new Handler(Looper.getMainLooper());
	// tag id, last touch and step of each step already taken
	final Set<String> stepsTaken = new HashSet<String>();
	DatabaseHandler db;
	SharedPreferences prefs;
	List<ContactDetailsModel> contactlist;
	long startTime;

	final Runnable check = new Runnable() {
		@Override
		public void run() {
			try {
				checkTags();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			handler.postDelayed(this, CHECK_EVERY_MS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		db = new DatabaseHandler(this);
		prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		contactlist = db.getAllContact();
		startTime = System.currentTimeMillis();
		handler.post(check);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	void checkTags() throws ParseException {
		List<TouchReportModel> reports = db.getAllTagReport();
		for (TagRegisterModel tag : db.getAllTag()) {
			// The newest report of the tag's location is its last touch; before any, the service's start.
			String lastTouch = touchFormat.format(new Date(startTime));
			for (TouchReportModel report : reports) {
				if (report.getTagLocation().equals(tag.getTagLocation())) {
					lastTouch = report.getTagTouchDate() + " " + report.getTagTouchTime();
				}
			}
			long minutesSince = (System.currentTimeMillis() - touchFormat.parse(lastTouch).getTime()) / 60000;
			long overdue = minutesSince - (Integer.parseInt(tag.getTagTime_hh()) * 60 + Integer.parseInt(tag.getTagTime_mm()));
			for (int step = 1; step <= 4; step++) {
				String type = prefs.getString("ESC" + step, "");
				String time = prefs.getString("ESCALATIONTIME" + step, "");
				if (type.matches("SMS|EMAIL|ALARM") && !time.equals("") && overdue >= Integer.parseInt(time)
						&& stepsTaken.add(tag.getTagId() + " " + lastTouch + " " + step)) {
					escalate(type, "Tag at " + tag.getTagLocation() + " is not touched in time. Last touch: " + lastTouch);
				}
			}
		}
	}

	void escalate(String type, String text) {
		if (type.equals("SMS")) {
			for (ContactDetailsModel contact : contactlist) {
				SmsManager.getDefault().sendTextMessage(contact.getMobile(), null, text, null, null);
			}
		} else if (type.equals("EMAIL")) {
			List<String> emails = new ArrayList<String>();
			for (ContactDetailsModel contact : contactlist) {
				emails.add(contact.getEmail());
			}
			Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TextUtils.join(",", emails)));
			mail.putExtra(Intent.EXTRA_SUBJECT, "Next Security escalation");
			mail.putExtra(Intent.EXTRA_TEXT, text);
			mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mail);
		} else {
			new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 10000);
		}
	}

}
