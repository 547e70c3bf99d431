/*
 * Tests BackgraundRunSer's escalation steps against Robolectric shadows of SmsManager, started
 * activities and ToneGenerator. touchedMinutesAgo writes a report in the same time and date
 * formats that MainActivity uses. minutePasses moves the main looper on by one minute, so the
 * service's repeating check runs once more. The test goes through one missed touch, a step that
 * becomes due later, and a new touch that restarts the steps.
 */
package sollefen.com.nextsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToneGenerator;

import sollefen.com.nextsecurity.database.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class BackgraundRunSerTest {

	Context app = RuntimeEnvironment.getApplication();
	DatabaseHandler db = new DatabaseHandler(app);
	ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

	/**
	 * The report time is truncated to the minute by the "HH:mm" format, so the service sees the
	 * touch as about that many minutes old.
	 */
	void touchedMinutesAgo(String location, int minutes) {
		Date then = new Date(System.currentTimeMillis() - minutes * 60000L);
		db.addTagReport(new TouchReportModel(location, new SimpleDateFormat("HH:mm", Locale.US).format(then),
				new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(then)));
	}

	static void minutePasses() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}

	@Test
	public void anOverdueTagIsEscalatedOnceByEachStepThatIsDue() {
		// The interval "00" hours and "05" minutes makes the tag due every 5 minutes.
		db.addTag(new TagRegisterModel("Front", "Gate", "00", "05", "0A"));
		db.addContactDetails(new ContactDetailsModel("a@guard.example", "5550001"));
		db.addContactDetails(new ContactDetailsModel("b@guard.example", "5550002"));
		// The touch was 30 minutes ago and the interval is 5 minutes, so the service computes an
		// overdue of about 30 minus 5, which is 25 minutes.
		touchedMinutesAgo("Gate", 30);
		// The step times are SMS at 5, EMAIL at 20 and ALARM at 30. With 25 overdue, SMS and EMAIL
		// act and ALARM waits. NONE never acts because it is not SMS, EMAIL or ALARM.
		app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit()
				.putString("ESC1", "SMS").putString("ESCALATIONTIME1", "05")
				.putString("ESC2", "EMAIL").putString("ESCALATIONTIME2", "20")
				.putString("ESC3", "ALARM").putString("ESCALATIONTIME3", "30")
				.putString("ESC4", "NONE").putString("ESCALATIONTIME4", "05").commit();

		// onCreate posts the first check, and the idle below runs it.
		BackgraundRunSer service = Robolectric.buildService(BackgraundRunSer.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The SMS loop sends to each contact in id order, so the last message recorded went to the
		// second contact.
		assertEquals("5550002", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().contains("Gate"));
		Intent mail = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// All contact emails are joined with commas into a single mailto address.
		assertEquals("mailto:a@guard.example,b@guard.example", mail.getDataString());
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		// each step acts once for the missed touch; a step whose time is reached later acts then
		sms.clearLastSentTextMessageParams();
		// Lowering ALARM to 25 makes it due on the next check. SMS and EMAIL are already in
		// stepsTaken under this tag id, last touch and step, so they stay silent.
		app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putString("ESCALATIONTIME3", "25").commit();
		minutePasses();
		assertNull(sms.getLastSentTextMessageParams());
		assertNull(shadowOf(service).getNextStartedActivity());
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

		// a new touch starts the steps afresh
		touchedMinutesAgo("Gate", 10);
		minutePasses();
		assertEquals("5550002", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertNull(shadowOf(service).getNextStartedActivity());
	}
}
