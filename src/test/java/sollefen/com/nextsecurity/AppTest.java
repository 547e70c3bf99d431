/*
 * Robolectric tests that drive MainActivity and its screens from start to finish. The helpers
 * build an activity or click a view and then drain the main looper, so fragment commits and posted
 * work finish before the asserts. row builds a fresh row view from a list's adapter, and touch
 * builds a tag-discovered intent that carries raw id bytes. The tests cover the tab swaps and the
 * service start, the History list, the Help links opening WebPage, the Settings tabs and their
 * colours, recording or refusing a touched tag, and a receiver's printed lines for two NFC
 * broadcasts.
 */
package sollefen.com.nextsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sollefen.com.nextsecurity.database.DatabaseHandler;

/**
 * The start, its three screens, tag touches and the NFC broadcast log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * setup runs the activity through create, start and resume, and idle then runs the fragment
	 * transaction that was committed in onCreate.
	 */
	static MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static Object shown(MainActivity activity, int container) {
		return activity.getFragmentManager().findFragmentById(container);
	}

	/**
	 * Passing a null convertView forces a new inflation, so the text read comes only from the
	 * adapter's data at that position.
	 */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * The bytes are read by Common.getTagId as upper-case hex, so 0x04, 0xA2, 0xFF becomes
	 * "04A2FF".
	 */
	static Intent touch(byte... id) {
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
	}

	@Test
	public void startShowsHistoryFirstAndSwapsTheScreensAndStartsTheService() {
		MainActivity activity = start(new Intent());
		assertTrue(shown(activity, R.id.container) instanceof History);
		// Robolectric records the startService call from onCreate, and this reads it back.
		assertEquals(BackgraundRunSer.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		click(activity.getWindow().getDecorView(), R.id.setting_btn);
		assertTrue(shown(activity, R.id.container) instanceof NewSettingPage);
		click(activity.getWindow().getDecorView(), R.id.help_btn);
		assertTrue(shown(activity, R.id.container) instanceof Help);
		click(activity.getWindow().getDecorView(), R.id.history_btn);
		assertTrue(shown(activity, R.id.container) instanceof History);
	}

	@Test
	public void historyListsTheReportsOrSaysThereAreNone() {
		start(new Intent());
		// With an empty reports table, History shows the toast "Record not found !".
		assertEquals("Record not found !", ShadowToast.getTextOfLatestToast());

		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addTagReport(new TouchReportModel("Gate", "08:15", "01-12-2026"));
		db.addTagReport(new TouchReportModel("Roof", "09:40", "02-12-2026"));
		// A second start builds a new activity whose History reads the two reports just added.
		// Rows follow insertion order, so Gate is row 0 and Roof is row 1.
		ListView list = (ListView) start(new Intent()).findViewById(R.id.listView_report);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Gate", row(list, 0, R.id.report_location));
		assertEquals("09:40", row(list, 1, R.id.report_time));
		assertEquals("02-12-2026", row(list, 1, R.id.report_date));
	}

	@Test
	public void helpLinksOpenWebPageOnTheirAddress() {
		MainActivity activity = start(new Intent());
		click(activity.getWindow().getDecorView(), R.id.help_btn);
		int[] links = { R.id.url_first, R.id.url_second };
		// Each address is paired by index with the link in links.
		String[] addresses = { "http://vendor.example/product/", "http://vendor.example" };
		for (int i = 0; i < links.length; i++) {
			click(activity.getWindow().getDecorView(), links[i]);
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebPage.class.getName(), opened.getComponent().getClassName());
			WebPage page = Robolectric.buildActivity(WebPage.class, opened).setup().get();
			// WebPage sets the WebView itself as content, so it is the first child of the content
			// frame.
			WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(addresses[i], shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void settingsTabsSwapTheirScreensAndColours() {
		MainActivity activity = start(new Intent());
		View root = activity.getWindow().getDecorView();
		click(root, R.id.setting_btn);
		// Settings opens on TagInfoFragment before any tab is clicked.
		assertTrue(shown(activity, R.id.settingcantainer) instanceof TagInfoFragment);
		int[] tabs = { R.id.tag_Info_btn, R.id.password_sett_btn, R.id.esc_type_btn };
		Class<?>[] screens = { TagInfoFragment.class, PasswordSettingFragment.class, EsclationTypeFragment.class };
		// The order 1, 2, 0 visits the two other tabs first and then returns to tag info, so each
		// tab is checked after a different tab was selected.
		for (int i : new int[] { 1, 2, 0 }) {
			click(root, tabs[i]);
			assertEquals(screens[i], shown(activity, R.id.settingcantainer).getClass());
			for (int j = 0; j < tabs.length; j++) {
				// The selected tab must have the header colour and every other tab must have
				// readTagBtn.
				int colour = activity.getColor(i == j ? R.color.header : R.color.readTagBtn);
				assertEquals(colour, ((ColorDrawable) root.findViewById(tabs[j]).getBackground()).getColor());
			}
		}
	}

	@Test
	public void aTouchedTagIsRecordedWhenRegisteredAndRefusedWhenNot() {
		// The personal id "04A2FF" equals the hex of the bytes in the touch intent below.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addTag(new TagRegisterModel("Front", "Gate", "01", "00", "04A2FF"));
		MainActivity activity = start(touch((byte) 0x04, (byte) 0xA2, (byte) 0xFF));
		assertEquals("Tag touched at Gate", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) activity.findViewById(R.id.listView_report);
		assertEquals("Gate", row(list, 0, R.id.report_location));

		// The single byte 0x01 gives "01", which matches no tag, so the report count stays at 1.
		activity.onNewIntent(touch((byte) 0x01));
		idle();
		assertEquals("This tag is not registered !", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DatabaseHandler(activity).getAllTagReport().size());
	}

	@Test
	public void nfcBroadcastsReachTheLoggingReceiver() {
		// The receiver prints with System.out, so standard output is captured. The finally block
		// restores it even if a broadcast throws.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			for (String action : new String[] { NfcAdapter.ACTION_NDEF_DISCOVERED, NfcAdapter.ACTION_TAG_DISCOVERED }) {
				RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
			}
			idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString().contains("Receiver :  ACTION_NDEF_DISCOVERED"));
		assertTrue(log.toString().contains("Reciever : ACTION_TAG_DISCOVERED"));
	}
}
