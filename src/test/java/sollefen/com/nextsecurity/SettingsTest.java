/*
 * Robolectric tests of the Settings screens reached from MainActivity. They cover the tag and
 * contact lists with their edit dialogs, Add Tag in Authontication, the admin password, the SOS
 * number, escalation contacts, and escalation types and times. settings starts a fresh
 * MainActivity, opens Settings and clicks one tab. type, pick and openRowEditor fill fields,
 * choose spinner positions and open a row's edit dialog, and assertToastAfter clicks and checks
 * the newest toast. Most tests first walk through the refusals the screen applies and then the
 * accepted case, and afterwards read back the database or CommonPrefs.
 */
package sollefen.com.nextsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollefen.com.nextsecurity.AppTest.click;
import static sollefen.com.nextsecurity.AppTest.idle;
import static sollefen.com.nextsecurity.AppTest.row;
import static sollefen.com.nextsecurity.AppTest.start;
import static sollefen.com.nextsecurity.AppTest.touch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sollefen.com.nextsecurity.database.DatabaseHandler;

/**
 * The Settings screens: tags, contacts, Add Tag, password, SOS number and escalation.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Context app = RuntimeEnvironment.getApplication();
	DatabaseHandler db = new DatabaseHandler(app);
	SharedPreferences prefs = app.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
	/**
	 * settings stores the activity here, so a test can read its lists again after a dialog has
	 * saved.
	 */
	MainActivity activity;

	View settings(int tab) {
		activity = start(new Intent());
		View root = activity.getWindow().getDecorView();
		click(root, R.id.setting_btn);
		click(root, tab);
		return root;
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * idle after setSelection lets the spinner's selection reach its listener before the next
	 * click.
	 */
	static void pick(View root, int id, int position) {
		((Spinner) root.findViewById(id)).setSelection(position);
		idle();
	}

	/**
	 * This builds a fresh row view and clicks its edit control, whose listener opens a dialog. The
	 * newest dialog's content view is returned so its fields can be filled.
	 */
	static View openRowEditor(ListView list, int position, int editId) {
		list.getAdapter().getView(position, null, list).findViewById(editId).performClick();
		idle();
		return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
	}

	static void assertToastAfter(View root, int button, String toast) {
		click(root, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Tests clear its active network info to go offline, and ConnectionDetector then reports
	 * false.
	 */
	ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@Test
	public void tagsAreListedAndEditedThroughTheDialog() {
		db.addTag(new TagRegisterModel("Front", "Gate", "01", "30", "0A"));
		db.addTag(new TagRegisterModel("Back", "Yard", "00", "45", "0B"));
		ListView list = (ListView) settings(R.id.tag_Info_btn).findViewById(R.id.tagInfoList);
		// The serial number column is 1-based, so the first row shows "1".
		assertEquals("1", row(list, 0, R.id.srNo_txt));
		assertEquals("Yard", row(list, 1, R.id.tagName_txt));
		// The interval is shown as hours and minutes joined by a colon.
		assertEquals("00:45", row(list, 1, R.id.timeInterval_txt));

		View dialog = openRowEditor(list, 1, R.id.editImg_txt);
		assertEquals("Yard", ((EditText) dialog.findViewById(R.id.tagLocation)).getText().toString());
		assertToastAfter(dialog, R.id.tagUpdate, "Any field can't be blank.");
		pick(dialog, R.id.hh_time_spinner, 3);
		// The hour spinner alone is not enough; the minute spinner must also leave its prompt.
		assertToastAfter(dialog, R.id.tagUpdate, "Any field can't be blank.");
		pick(dialog, R.id.mm_time_spinner, 2);
		type(dialog, R.id.tagLocation, "");
		assertToastAfter(dialog, R.id.tagUpdate, "Any field can't be blank.");
		type(dialog, R.id.tagLocation, "Back Yard");
		assertToastAfter(dialog, R.id.tagUpdate, "Tag Update Successfully !");

		list = (ListView) activity.findViewById(R.id.tagInfoList);
		assertEquals("Back Yard", row(list, 1, R.id.tagName_txt));
		// Hour position 3 and minute position 2 were saved as "02" and "05". The first tag keeps
		// "Gate" because the update matches only the edited row's id.
		assertEquals("02:05", row(list, 1, R.id.timeInterval_txt));
		assertEquals("Gate", db.getAllTag().get(0).getTagLocation());
	}

	@Test
	public void contactsAreListedAndEditedThroughTheDialog() {
		db.addContactDetails(new ContactDetailsModel("a@guard.example", "5550001"));
		db.addContactDetails(new ContactDetailsModel("b@guard.example", "5550002"));
		ListView list = (ListView) settings(R.id.tag_Info_btn).findViewById(R.id.mobileNoList);
		assertEquals("2", row(list, 1, R.id.srno));
		assertEquals("5550002", row(list, 1, R.id.mobileno));
		assertEquals("b@guard.example", row(list, 1, R.id.email));

		View dialog = openRowEditor(list, 1, R.id.editImg);
		type(dialog, R.id.et_mobile, "");
		// The contact dialog's blank message ends with a space, and the toast must match exactly.
		assertToastAfter(dialog, R.id.tagUpdate, "Any field can't be blank. ");
		type(dialog, R.id.et_mobile, "5550009");
		type(dialog, R.id.et_email, "not-an-address");
		assertToastAfter(dialog, R.id.tagUpdate, "Please enter valid email ID.");
		type(dialog, R.id.et_email, "c@guard.example");
		assertToastAfter(dialog, R.id.tagUpdate, "Updated Successfully !");

		list = (ListView) activity.findViewById(R.id.mobileNoList);
		assertEquals("5550009", row(list, 1, R.id.mobileno));
		assertEquals("c@guard.example", db.getAllContact().get(1).getEmail());
		assertEquals("5550001", db.getAllContact().get(0).getMobile());
		// Saving a contact makes the activity stop BackgraundRunSer, which reads the contact list
		// only in its onCreate.
		assertEquals(BackgraundRunSer.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void addTagNeedsTheAdminPasswordATouchedTagAndEveryField() {
		// The admin password is set before the screen opens, and Save compares the typed password
		// with it.
		prefs.edit().putString("PASSWORD", "4321").commit();
		click(settings(R.id.tag_Info_btn), R.id.addTagBtn);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// Add Tag reached from Settings passes BACKBTNSHOW "1", so the back button shows.
		assertEquals("1", opened.getStringExtra("BACKBTNSHOW"));
		ActivityController<Authontication> controller = Robolectric.buildActivity(Authontication.class, opened).setup();
		View root = controller.get().getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.back_btn).getVisibility());

		type(root, R.id.ed_password, "4321");
		type(root, R.id.ed_tag_name, "Front");
		type(root, R.id.ed_location, "Gate");
		pick(root, R.id.hh_time_spinner, 2);
		pick(root, R.id.mm_time_spinner, 4);
		// Every field is filled but no tag has been touched yet, so Save still reports a blank
		// field.
		assertToastAfter(root, R.id.save_btn, "Any field can't be blank.");
		// newIntent delivers the touch through onNewIntent, and the bytes 04 1F become the id
		// "041F".
		controller.newIntent(touch((byte) 0x04, (byte) 0x1F));
		// Position 0 is the spinner's prompt, so the minute counts as blank.
		pick(root, R.id.mm_time_spinner, 0);
		assertToastAfter(root, R.id.save_btn, "Any field can't be blank.");
		pick(root, R.id.mm_time_spinner, 4);
		type(root, R.id.ed_password, "1111");
		assertToastAfter(root, R.id.save_btn, "Wrong password !");
		// A wrong password writes nothing to the tags table.
		assertTrue(db.getAllTag().isEmpty());
		type(root, R.id.ed_password, "4321");
		assertToastAfter(root, R.id.save_btn, "Tag Registered Successfully !");
		assertTrue(controller.get().isFinishing());

		TagRegisterModel tag = db.getAllTag().get(0);
		assertEquals("Front Gate 01 15 041F", tag.getTagName() + " " + tag.getTagLocation() + " "
				+ tag.getTagTime_hh() + " " + tag.getTagTime_mm() + " " + tag.getPersonalTagId());

		// Launched without the extra, the screen hides its back button.
		Authontication plain = Robolectric.buildActivity(Authontication.class).setup().get();
		assertEquals(View.GONE, plain.findViewById(R.id.back_btn).getVisibility());
	}

	@Test
	public void passwordIsSavedOnlyWhenBothFieldsMatch() {
		View root = settings(R.id.password_sett_btn);
		// An empty form fails the blank check first, and one filled field fails the match check.
		assertToastAfter(root, R.id.updatebtn, "Password can't be blank !");
		type(root, R.id.ed_pass, "1234");
		assertToastAfter(root, R.id.updatebtn, "Both password did not match !");
		type(root, R.id.ed_re_pass, "1234");
		assertToastAfter(root, R.id.updatebtn, "Password successfully updated.");
		assertEquals("1234", prefs.getString("PASSWORD", ""));
	}

	@Test
	public void sosNumberIsSavedOnlyWhenOnline() {
		View root = settings(R.id.password_sett_btn);
		assertToastAfter(root, R.id.add_sos, "Any fields can't be blank !");
		type(root, R.id.sos_mob, "5551234");
		// The online network info is saved here and put back later for the accepted case.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		click(root, R.id.add_sos);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Offline, an alert dialog appears and SOSMOBILE is not written.
		assertFalse(prefs.contains("SOSMOBILE"));
		shadowOf(network).setActiveNetworkInfo(online);
		assertToastAfter(root, R.id.add_sos, "SOS Number Added Successfully.");
		assertEquals("5551234", prefs.getString("SOSMOBILE", ""));
	}

	@Test
	public void escalationContactsAreAddedUpToFour() {
		View root = settings(R.id.password_sett_btn);
		assertToastAfter(root, R.id.addcontact, "Any fields can't be blank !");
		type(root, R.id.ed_mob, "5550001");
		type(root, R.id.ed_email, "guard@");
		assertToastAfter(root, R.id.addcontact, "Please enter valid email ID.");
		// Four contacts are accepted, and the fifth is refused with the exact limit message.
		for (int i = 1; i <= 4; i++) {
			type(root, R.id.ed_mob, "555000" + i);
			type(root, R.id.ed_email, "guard" + i + "@site.example");
			assertToastAfter(root, R.id.addcontact, "Escalation  Save Successfully !");
		}
		type(root, R.id.ed_mob, "5550005");
		type(root, R.id.ed_email, "guard5@site.example");
		assertToastAfter(root, R.id.addcontact, "Now can't be add contacts ! You Exide Limited");
		List<ContactDetailsModel> contacts = db.getAllContact();
		assertEquals(4, contacts.size());
		assertEquals("guard4@site.example", contacts.get(3).getEmail());
	}

	@Test
	public void escalationContactIsRefusedOffline() {
		View root = settings(R.id.password_sett_btn);
		type(root, R.id.ed_mob, "5550001");
		type(root, R.id.ed_email, "guard@site.example");
		shadowOf(network).setActiveNetworkInfo(null);
		click(root, R.id.addcontact);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(db.getAllContact().isEmpty());
	}

	@Test
	public void escalationTypesAreSavedAndRestored() {
		View root = settings(R.id.esc_type_btn);
		int[] buttons = { R.id.e1_sms, R.id.e2_email, R.id.e3_alarm, R.id.e4_none };
		String[] types = { "SMS", "EMAIL", "ALARM", "NONE" };
		// Checking a radio button writes its type under ESC1 to ESC4 at once, without any save
		// button.
		for (int i = 0; i < 4; i++) {
			((RadioButton) root.findViewById(buttons[i])).setChecked(true);
			assertEquals(types[i], prefs.getString("ESC" + (i + 1), ""));
		}
		// Switching tabs away and back builds the screen again, and it restores each radio button
		// from CommonPrefs.
		click(root, R.id.tag_Info_btn);
		click(root, R.id.esc_type_btn);
		for (int button : buttons) {
			assertTrue(((RadioButton) root.findViewById(button)).isChecked());
		}
	}

	@Test
	public void escalationTimeIsPickedInItsDialog() {
		View root = settings(R.id.esc_type_btn);
		click(root, R.id.escTime2);
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertToastAfter(dialog, R.id.tagUpdate, "Any field can't be blank.");
		// In this dialog, choosing only the minute is enough. Position 3 is saved as "10" under
		// ESCALATIONTIME2 and shown as "10 Min".
		pick(dialog, R.id.mm_time_spinner, 3);
		assertToastAfter(dialog, R.id.tagUpdate, "Escalation Update Successfully !");
		assertEquals("10", prefs.getString("ESCALATIONTIME2", ""));
		assertEquals("10 Min", ((TextView) root.findViewById(R.id.escTime2)).getText().toString());
		// Only the step whose time was edited is written; ESCALATIONTIME1 stays unset.
		assertFalse(prefs.contains("ESCALATIONTIME1"));
	}
}
