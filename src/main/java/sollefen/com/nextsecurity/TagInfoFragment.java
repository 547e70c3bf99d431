/*
 * Shows two lists read from DatabaseHandler when the view is created: saved NFC tags in one
 * ListView and saved contacts in another, each filled by an inner adapter. A row's edit icon opens
 * a dialog. Saving writes through DatabaseHandler, then re-reads the whole table and puts a fresh
 * adapter on the same ListView instead of changing the old one. The adapters read and replace the
 * fragment's own fields (the lists, the adapters, the ListViews and db), so they only work as
 * inner classes of an attached fragment.
 */
package sollefen.com.nextsecurity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sollefen.com.nextsecurity.database.DatabaseHandler;
import sollefen.com.nextsecurity.utils.Common;

/**
 * TagInfoFragment: displays the saved tag list and the saved contact list.
 * Clicking the edit icon of a row shows a dialog for updating it.
 */

public class TagInfoFragment extends Fragment {
	View rootView;
	ListView tagListView, mobile_no_list;
	TextView addTagBtn;

	/**
	 * Both start empty and are replaced wholesale by database reads in onCreateView and after each
	 * edit; each adapter keeps a reference to whichever list it was built with.
	 */
	List<TagRegisterModel> arraylist = new ArrayList<TagRegisterModel>();
	List<ContactDetailsModel> contactlist = new ArrayList<ContactDetailsModel>();
	NFCTagListAdapter NFCTagListAdapter;
	ContactAdapter Contactadapter;
	DatabaseHandler db;
	SharedPreferences prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tag_info_fr, container, false);

		tagListView = (ListView) rootView.findViewById(R.id.tagInfoList);
		mobile_no_list = (ListView) rootView.findViewById(R.id.mobileNoList);
		addTagBtn = (TextView) rootView.findViewById(R.id.addTagBtn);
		prefs = getActivity().getSharedPreferences("CommonPrefs",
				Context.MODE_PRIVATE);
		// Kept for the fragment's life; the contact update path uses this field, while the tag
		// update path opens its own handler.
		db = new DatabaseHandler(getActivity());

		// Tag list view
		arraylist = db.getAllTag();
		NFCTagListAdapter = new NFCTagListAdapter(getActivity(), arraylist);
		NFCTagListAdapter.notifyDataSetChanged();
		tagListView.setAdapter(NFCTagListAdapter);

		// ---------------------------
		// Contact details list view
		contactlist = db.getAllContact();
		// With no contacts the contact ListView gets no adapter and stays empty; ContactAdapter
		// reports the raw list size as its view type count, so this guard keeps it off an empty
		// list.
		if (contactlist.size() > 0) {
			Contactadapter = new ContactAdapter(getActivity(), contactlist);
			mobile_no_list.setAdapter(Contactadapter);
		}

		// Add Tag
		addTagBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addtag = new Intent(getActivity(),
						Authontication.class);
				// The flag travels as the string "1", not a boolean, so the receiving activity has
				// to read it as a string extra.
				addtag.putExtra("BACKBTNSHOW", "1");
				startActivity(addtag);
			}
		});
		return rootView;
	}

	// ****************************************************************
	public class NFCTagListAdapter extends BaseAdapter {
		private Context mContext;
		private final List<TagRegisterModel> list;
		TextView srNo, TagName, timeInterval;
		ImageView editImg;
		String strStatus, tagTime_hh, tagTime_mm;

		public NFCTagListAdapter(Context c, List<TagRegisterModel> list) {
			mContext = c;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Items are not exposed through the adapter; rows reach their data only through list
		 * inside getView.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// ListView rejects a view type count below 1
			return Math.max(1, list.size());
		}

		/**
		 * Every position is its own view type, so ListView only hands back a convertView that was
		 * built for this same position; with the count above, types stay within 0 to size-1.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		// builds the row for each saved tag
		public View getView(int position, View convertView, ViewGroup parent) {

			View grid;
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row stores its child views as keyed tags so that a recycled row can recover
			// them without another findViewById.
			if (convertView == null) {
				grid = inflater.inflate(R.layout.single_tag_info_list, null);
				srNo = (TextView) grid.findViewById(R.id.srNo_txt);
				TagName = (TextView) grid.findViewById(R.id.tagName_txt);
				timeInterval = (TextView) grid.findViewById(R.id.timeInterval_txt);
				editImg = (ImageView) grid.findViewById(R.id.editImg_txt);
				grid.setTag(R.id.srNo_txt, srNo);
				grid.setTag(R.id.tagName_txt, TagName);
				grid.setTag(R.id.timeInterval_txt, timeInterval);
				grid.setTag(R.id.editImg_txt, editImg);
			} else {
				grid = convertView;
				srNo = (TextView) grid.getTag(R.id.srNo_txt);
				TagName = (TextView) grid.getTag(R.id.tagName_txt);
				timeInterval = (TextView) grid.getTag(R.id.timeInterval_txt);
				editImg = (ImageView) grid.getTag(R.id.editImg_txt);
			}

			srNo.setText(list.get(position).getTagId());
			TagName.setText(list.get(position).getTagLocation());
			// Example: hour "09" and minute "30" display as 09:30; a null part is concatenated as
			// the text null.
			timeInterval.setText(list.get(position).getTagTime_hh() + ":"+ list.get(position).getTagTime_mm());

			editImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is built on every click; its spinners start at position 0,
					// which the listeners below treat as no choice.
					final Dialog dialog = new Dialog(mContext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.edit_tag_layout);
					final EditText taglocation = (EditText) dialog.findViewById(R.id.tagLocation);
					TextView update = (TextView) dialog.findViewById(R.id.tagUpdate);
					ImageView close = (ImageView) dialog.findViewById(R.id.close);
					final Spinner hourSpinner = (Spinner) dialog.findViewById(R.id.hh_time_spinner);
					final Spinner minuteSpinner = (Spinner) dialog.findViewById(R.id.mm_time_spinner);
					final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext,R.array.my_hour_array, android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					hourSpinner.setAdapter(adapter);
					final ArrayAdapter<CharSequence> adapter_min = ArrayAdapter.createFromResource(mContext,R.array.my_min_array, android.R.layout.simple_spinner_item);
					adapter_min.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					minuteSpinner.setAdapter(adapter_min);

					// Only the location is prefilled; the spinners are not moved to the saved
					// time, so both time parts must be picked again.
					taglocation.setText(list.get(position). getTagLocation());
					close.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					update.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The check relies on the spinner listeners having set tagTime_hh and
							// tagTime_mm. Trimming makes the minute placeholder count as blank: "
							// ".trim().length() is 0, so minuteslen <= 0 and the blank-field toast
							// shows.
							int hourslen = tagTime_hh.trim().length();
							int minuteslen = tagTime_mm.trim().length();
							String tagLocation = taglocation.getText().toString();

							if (tagLocation.equalsIgnoreCase("") || hourslen<=0  || minuteslen<=0) {
								Toast.makeText(mContext,"Any field can't be blank.", Toast.LENGTH_LONG).show();
							} else {
								DatabaseHandler db = new DatabaseHandler(mContext);
								// The row is matched by its tag id, and the times are stored as
								// the raw spinner strings.
								db.updateTag(list.get(position).getTagId(),tagLocation, tagTime_hh, tagTime_mm);
								Toast.makeText(mContext,"Tag Update Successfully !", Toast.LENGTH_LONG).show();
								dialog.dismiss();

								/*
								 * get updated tag list
								 */
								arraylist.clear();
								arraylist = db.getAllTag();
								NFCTagListAdapter = new NFCTagListAdapter(getActivity(), arraylist);
								tagListView.setAdapter(NFCTagListAdapter);
							}
						}
					});

					// for hours spinner
					hourSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Position 0 of the hour array acts as a placeholder: it clears the
							// hour and prompts instead of storing a value.
							if (position > 0) {
								String times = adapter.getItem(position).toString();
								tagTime_hh = times;
							} else {
								tagTime_hh = "";
								Toast.makeText(mContext,"Please select hour.", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}

					});

					// for minutes spinner
					minuteSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							if (position > 0) {
								String times = adapter_min.getItem(position).toString();
								tagTime_mm = times;
							} else {
								Toast.makeText(mContext,"Please select minute.", Toast.LENGTH_LONG).show();
								// A single space rather than the empty string used for the hour,
								// but the trim in the update check still treats it as blank.
								tagTime_mm = " ";
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

					dialog.show();
				}
			});
			return grid;
		}
	}

	// ****************************************************************
	/*
	 * ListView adapter for the saved contact details.
	 */
	public class ContactAdapter extends BaseAdapter {
		private Context mContext;
		private final List<ContactDetailsModel> list;
		TextView id, mobile,email;
		ImageView editBtn;

		public ContactAdapter(Context c, List<ContactDetailsModel> list) {
			mContext = c;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return list.size();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View grid;
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null) {
				grid = inflater.inflate(R.layout.single_mobileno_list, null);
				id = (TextView) grid.findViewById(R.id.srno);
				mobile = (TextView) grid.findViewById(R.id.mobileno);
				email = (TextView) grid.findViewById(R.id.email);
				editBtn = (ImageView) grid.findViewById(R.id.editImg);
				grid.setTag(R.id.srno, id);
				grid.setTag(R.id.mobileno, mobile);
				grid.setTag(R.id.email, email);
				grid.setTag(R.id.editImg, editBtn);
			} else {
				grid = convertView;
				id = (TextView) grid.getTag(R.id.srno);
				mobile = (TextView) grid.getTag(R.id.mobileno);
				email = (TextView) grid.getTag(R.id.email);
				editBtn = (ImageView) grid.getTag(R.id.editImg);
			}
			
			id.setText(list.get(position).getId());
			mobile.setText(list.get(position).getMobile());
			email.setText(list.get(position).getEmail());
			
			editBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(mContext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.edit_contact);
					ImageView close = (ImageView) dialog.findViewById(R.id.close);
					final EditText editEmail = (EditText) dialog.findViewById(R.id.et_email);
					final EditText editMobile = (EditText) dialog.findViewById(R.id.et_mobile);
					TextView update = (TextView) dialog.findViewById(R.id.tagUpdate);
					
					// Both fields are prefilled with the current values, so saving without changes
					// writes the same data back.
					editEmail.setText(list.get(position).getEmail());
					editMobile.setText(list.get(position).getMobile());
					
					// close button event
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					
					// Edit contact button event	
					update.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String email = editEmail.getText().toString();
							String mobile = editMobile.getText().toString();
							
							// Only empty strings are rejected; whitespace-only input passes this
							// check and goes on to the email check.
							if(email.equalsIgnoreCase("") || mobile.equalsIgnoreCase("")){
								 Toast.makeText(mContext,"Any field can't be blank. ", Toast.LENGTH_LONG).show();
							}else{
								
								try {
									Common commoncls = new Common();
									// The update runs only when Common.checkEmail returns true; an
									// exception from the check, the write or the refresh lands in
									// the catch below and shows a failure toast.
									boolean emailFlag = commoncls.checkEmail(email);
									if (emailFlag) {
										// Uses the fragment's shared db handler, keyed by the
										// contact's id.
										db.updateContact(list.get(position).getId(), mobile, email);
										dialog.cancel();
										Toast.makeText(mContext,"Updated Successfully !", Toast.LENGTH_LONG).show();
										
										/**update mobile no list view*/
										contactlist.clear();
										contactlist = db.getAllContact();
										Contactadapter = new ContactAdapter(getActivity(), contactlist);
										mobile_no_list.setAdapter(Contactadapter);
										Contactadapter.notifyDataSetChanged();
										
										/**
										 * restart background service
										 */
										Intent srv = new Intent(getActivity(),BackgraundRunSer.class);
										getActivity().stopService(srv);
										getActivity().startService(srv);
									} else {
										Toast.makeText(getActivity(),"Please enter valid email ID.", Toast.LENGTH_LONG).show();
									}
									
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(mContext,"Contact can't be updated !", Toast.LENGTH_LONG).show();
								}		
							}					
						}
					});
					
					// show custom dialog
					dialog.show();
				}
			});
			
			return grid;
		}
	}

}
