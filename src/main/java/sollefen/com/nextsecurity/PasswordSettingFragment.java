/*
 * Settings form for a password, an SOS mobile number and escalation contacts. The password and the
 * SOS number are kept in the "CommonPrefs" shared preferences under PASSWORD and SOSMOBILE, which
 * also prefill the fields on creation. Each contact is an email and mobile pair stored through
 * DatabaseHandler, with at most four allowed. Saving the SOS number or a contact requires
 * ConnectionDetector to report internet access; otherwise an alert dialog appears and nothing is
 * written.
 */
package sollefen.com.nextsecurity;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sollefen.com.nextsecurity.database.DatabaseHandler;
import sollefen.com.nextsecurity.utils.Common;

public class PasswordSettingFragment extends Fragment {

	View rootView;
	EditText password_ed, re_password_ed,_etsos_mob;
	EditText _edMobile, _edEmail1;
	TextView updateBtn, addNumBtn,addSOSNubBTN;

	/**
	 * Reloaded from the database before and after each add; the size read before adding enforces
	 * the four-contact cap.
	 */
	List<ContactDetailsModel> contactlist = new ArrayList<ContactDetailsModel>();
	DatabaseHandler db;

	SharedPreferences prefs;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.password_sett_fr, container, false);
		password_ed = (EditText) rootView.findViewById(R.id.ed_pass);
		re_password_ed = (EditText) rootView.findViewById(R.id.ed_re_pass);
		_edMobile = (EditText) rootView.findViewById(R.id.ed_mob);
		_edEmail1 = (EditText) rootView.findViewById(R.id.ed_email);
		_etsos_mob = (EditText) rootView.findViewById(R.id.sos_mob);
				
		updateBtn = (TextView) rootView.findViewById(R.id.updatebtn);
		addNumBtn = (TextView) rootView.findViewById(R.id.addcontact);
		addSOSNubBTN = (TextView) rootView.findViewById(R.id.add_sos);
		
		prefs = getActivity().getSharedPreferences("CommonPrefs",	Context.MODE_PRIVATE);
		// Both password fields are prefilled with the stored value, so pressing update without
		// editing rewrites the same password.
		password_ed.setText(prefs.getString("PASSWORD", ""));
		re_password_ed.setText(prefs.getString("PASSWORD", ""));
		_etsos_mob.setText(prefs.getString("SOSMOBILE", ""));
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String pass = password_ed.getText().toString();
				String rePass = re_password_ed.getText().toString();
				// Input is rejected as blank only when both fields are empty; "" against "abc"
				// falls through to the equality check and shows the mismatch toast instead. The
				// comparison is case-sensitive, so "abc" against "ABC" also mismatches.
				if (password_ed.getText().toString().equalsIgnoreCase("")	&& re_password_ed.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getActivity(),"Password can't be blank !", Toast.LENGTH_LONG).show();
				} else if (pass.equals(rePass)) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("PASSWORD", pass);
					// commit writes synchronously, so the value is stored before the success toast
					// appears.
					editor.commit();
					Toast.makeText(getActivity(), "Password successfully updated.", Toast.LENGTH_LONG).show();
					password_ed.setText("");
					re_password_ed.setText("");
				} else {
					Toast.makeText(getActivity(),"Both password did not match !", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		addSOSNubBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				String SOS_mobile = _etsos_mob.getText().toString();
				
				// Only an exactly empty string is rejected; a value of spaces is saved as given.
				if (SOS_mobile.equalsIgnoreCase(""))
					Toast.makeText(getActivity(),"Any fields can't be blank !", Toast.LENGTH_LONG).show();
					else {
					
					cd = new ConnectionDetector(getActivity());
					// Without connectivity, the method returns after the dialog, leaving the field
					// text and the stored SOS number unchanged.
					if (!cd.isConnectingToInternet()) {
						alert.showAlertDialog(getActivity(), "Internet Connection Error", "Please connect to working Internet connection", false);
						return;
						} else {
						
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("SOSMOBILE", SOS_mobile);
							editor.commit();
							Toast.makeText(getActivity(), "SOS Number Added Successfully.", Toast.LENGTH_LONG).show();
							_etsos_mob.setText("");		
							}
				}
			}
		});

		addNumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String email = _edEmail1.getText().toString();
				String mobile = _edMobile.getText().toString();
				// Both email and mobile must be non-empty; the mobile number gets no further
				// validation beyond this check.
				if (_edMobile.getText().toString().equalsIgnoreCase("") || _edEmail1.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getActivity(), "Any fields can't be blank !", Toast.LENGTH_LONG).show();
				} else {
					Common common = new Common();
					boolean eid = common.checkEmail(email);
					if (!eid)
						Toast.makeText(getActivity(),"Please enter valid email ID.", Toast.LENGTH_LONG).show();
					else {
						try {
							db = new DatabaseHandler(getActivity());
							contactlist = db.getAllContact();
							
							// The cap is checked before inserting: with 3 stored contacts, 3 < 4
							// allows a fourth, and with 4 stored the add is refused.
							if (contactlist.size() < 4) {

								cd = new ConnectionDetector(getActivity());
								// Connectivity is checked only after the cap passes, so a full
								// list is reported even when offline.
								if (!cd.isConnectingToInternet()) {
									alert.showAlertDialog(getActivity(),"Internet Connection Error",	"Please connect to working Internet connection",false);
									return;
								} else {
									db.addContactDetails(new ContactDetailsModel(email, mobile));
									contactlist = db.getAllContact();
									Toast.makeText(getActivity(),"Escalation  Save Successfully !",Toast.LENGTH_LONG).show();
									_edEmail1.setText("");
									_edMobile.setText("");
								}
							} else {
								Toast.makeText(getActivity(),"Now can't be add contacts ! You Exide Limited",Toast.LENGTH_LONG).show();
							}
						} catch (Exception Ex) {
								Ex.printStackTrace();
								Toast.makeText(getActivity(),"Escalation can't be saved !",Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		
		return rootView;
	}

}
