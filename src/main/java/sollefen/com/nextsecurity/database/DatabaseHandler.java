/*
 * Keeps three SQLite tables in nextsecurity.db: tags, contacts and reports, each with an
 * autoincrement id. Its methods map rows to and from the model classes. Add methods insert one
 * row. Update methods rewrite the chosen columns of the row with a given id. Each getAll method
 * reads a whole table ordered by id, so lists come back in insertion order. Reports store only a
 * location, not a tag id, so BackgraundRunSer links them to tags by matching location text.
 */
package sollefen.com.nextsecurity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import sollefen.com.nextsecurity.ContactDetailsModel;
import sollefen.com.nextsecurity.TagRegisterModel;
import sollefen.com.nextsecurity.TouchReportModel;

/**
 * Local store of the registered tags, the escalation contacts and the tag touch reports.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "nextsecurity.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_TAGS = "tags";
	private static final String TABLE_CONTACTS = "contacts";
	private static final String TABLE_REPORTS = "reports";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The interval hours and minutes are TEXT as picked, for example "01" and "30", and
		// readers parse them.
		db.execSQL("CREATE TABLE " + TABLE_TAGS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, location TEXT, hh TEXT, mm TEXT, personal_id TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT, mobile TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_REPORTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, location TEXT, time TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addTag(TagRegisterModel tag) {
		ContentValues values = new ContentValues();
		values.put("name", tag.getTagName());
		values.put("location", tag.getTagLocation());
		values.put("hh", tag.getTagTime_hh());
		values.put("mm", tag.getTagTime_mm());
		values.put("personal_id", tag.getPersonalTagId());
		getWritableDatabase().insert(TABLE_TAGS, null, values);
	}

	public List<TagRegisterModel> getAllTag() {
		List<TagRegisterModel> list = new ArrayList<TagRegisterModel>();
		// The column order fixes the indexes 0 to 5 used below. The row id is set separately
		// because the constructor does not take it.
		Cursor cursor = getReadableDatabase().query(TABLE_TAGS, new String[] { "id", "name", "location", "hh", "mm", "personal_id" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			TagRegisterModel tag = new TagRegisterModel(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
			tag.setTagId(cursor.getString(0));
			list.add(tag);
		}
		cursor.close();
		return list;
	}

	/**
	 * Only location and interval change here; the name and the personal tag id stay as they were
	 * registered.
	 */
	public void updateTag(String id, String location, String hh, String mm) {
		ContentValues values = new ContentValues();
		values.put("location", location);
		values.put("hh", hh);
		values.put("mm", mm);
		// An id that matches no row updates nothing, and no error is raised.
		getWritableDatabase().update(TABLE_TAGS, values, "id = ?", new String[] { id });
	}

	public void addContactDetails(ContactDetailsModel contact) {
		ContentValues values = new ContentValues();
		values.put("email", contact.getEmail());
		values.put("mobile", contact.getMobile());
		getWritableDatabase().insert(TABLE_CONTACTS, null, values);
	}

	public List<ContactDetailsModel> getAllContact() {
		List<ContactDetailsModel> list = new ArrayList<ContactDetailsModel>();
		Cursor cursor = getReadableDatabase().query(TABLE_CONTACTS, new String[] { "id", "email", "mobile" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			ContactDetailsModel contact = new ContactDetailsModel(cursor.getString(1), cursor.getString(2));
			contact.setId(cursor.getString(0));
			list.add(contact);
		}
		cursor.close();
		return list;
	}

	/**
	 * The argument order is mobile then email, unlike the email, mobile order of the
	 * ContactDetailsModel constructor.
	 */
	public void updateContact(String id, String mobile, String email) {
		ContentValues values = new ContentValues();
		values.put("mobile", mobile);
		values.put("email", email);
		getWritableDatabase().update(TABLE_CONTACTS, values, "id = ?", new String[] { id });
	}

	public void addTagReport(TouchReportModel report) {
		ContentValues values = new ContentValues();
		values.put("location", report.getTagLocation());
		values.put("time", report.getTagTouchTime());
		values.put("date", report.getTagTouchDate());
		getWritableDatabase().insert(TABLE_REPORTS, null, values);
	}

	/**
	 * Oldest first, so the last report of a location is its newest.
	 */
	public List<TouchReportModel> getAllTagReport() {
		List<TouchReportModel> list = new ArrayList<TouchReportModel>();
		// Only location, time and date are read, so the returned reports carry no id. Their order
		// is the only link to insertion.
		Cursor cursor = getReadableDatabase().query(TABLE_REPORTS, new String[] { "location", "time", "date" }, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			list.add(new TouchReportModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return list;
	}

}
