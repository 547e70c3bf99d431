/*
 * Lets the user set four escalation levels, each with an action type (none, SMS, alarm or email)
 * and a delay in minutes, all stored in the "CommonPrefs" shared preferences. onCreateView
 * inflates the layout and reads keys ESC1 to ESC4 and ESCALATIONTIME1 to ESCALATIONTIME4 to
 * prefill the radio groups and time labels, then attaches listeners. Each radio group writes its
 * level's type back as soon as the checked button changes. Tapping a time label calls setEscTime,
 * which opens a minute-picker dialog. Its spinner listener stores the pick in the shared field
 * escTime_mm, and the dialog's update button then saves it under that level's key and shows it on
 * the matching label.
 */
package sollefen.com.nextsecurity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class EsclationTypeFragment extends Fragment {
    View rootView;
    SharedPreferences prefs;
    RadioGroup escRadioGrp1,escRadioGrp2,escRadioGrp3,escRadioGrp4;
    RadioButton e1_none,e1_sms,e1_alarm,e1_email,e2_none,e2_sms,e2_alarm,e2_email,
            e3_none,e3_sms,e3_alarm,e3_email,e4_none,e4_sms,e4_alarm,e4_email;
    TextView escTime1,escTime2,escTime3,escTime4;
    /**
     * Minute text last picked in the setEscTime dialog's spinner, or "" when the placeholder entry
     * is picked. The spinner listener writes it and the update button reads it, so one value is
     * shared by all four levels and carries over between dialog openings.
     */
    String escTime_mm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.esc_type_fragment, container, false);
        // Every read and write of the escalation keys in this fragment goes through this one
        // preferences instance.
        prefs = getActivity().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);

        escRadioGrp1 = (RadioGroup) rootView.findViewById(R.id.escRadioGroup1);
        escRadioGrp2 = (RadioGroup) rootView.findViewById(R.id.escRadioGroup2);
        escRadioGrp3 = (RadioGroup) rootView.findViewById(R.id.escRadioGroup3);
        escRadioGrp4 = (RadioGroup) rootView.findViewById(R.id.escRadioGroup4);

        escTime1 = (TextView) rootView.findViewById(R.id.escTime1);
        escTime2 = (TextView) rootView.findViewById(R.id.escTime2);
        escTime3 = (TextView) rootView.findViewById(R.id.escTime3);
        escTime4 = (TextView) rootView.findViewById(R.id.escTime4);

        e1_none = (RadioButton) rootView.findViewById(R.id.e1_none);
        e1_sms = (RadioButton) rootView.findViewById(R.id.e1_sms);
        e1_alarm = (RadioButton) rootView.findViewById(R.id.e1_alarm);
        e1_email = (RadioButton) rootView.findViewById(R.id.e1_email);

        e2_none = (RadioButton) rootView.findViewById(R.id.e2_none);
        e2_sms = (RadioButton) rootView.findViewById(R.id.e2_sms);
        e2_alarm = (RadioButton) rootView.findViewById(R.id.e2_alarm);
        e2_email = (RadioButton) rootView.findViewById(R.id.e2_email);

        e3_none = (RadioButton) rootView.findViewById(R.id.e3_none);
        e3_sms = (RadioButton) rootView.findViewById(R.id.e3_sms);
        e3_alarm = (RadioButton) rootView.findViewById(R.id.e3_alarm);
        e3_email = (RadioButton) rootView.findViewById(R.id.e3_email);

        e4_none = (RadioButton) rootView.findViewById(R.id.e4_none);
        e4_sms = (RadioButton) rootView.findViewById(R.id.e4_sms);
        e4_alarm = (RadioButton) rootView.findViewById(R.id.e4_alarm);
        e4_email = (RadioButton) rootView.findViewById(R.id.e4_email);

        // OR-ing the underline flag into the current flags keeps any flags already set on the
        // label.
        escTime1.setPaintFlags(escTime1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        escTime2.setPaintFlags(escTime2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        escTime3.setPaintFlags(escTime3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        escTime4.setPaintFlags(escTime4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A key that was never saved reads as "", which matches none of the four type names below,
        // so that level starts with no button checked.
        String esc1Type = prefs.getString("ESC1", "");
        String esc2Type = prefs.getString("ESC2", "");
        String esc3Type = prefs.getString("ESC3", "");
        String esc4Type = prefs.getString("ESC4", "");

        String EscTime1 = prefs.getString("ESCALATIONTIME1", "");
        String EscTime2 = prefs.getString("ESCALATIONTIME2", "");
        String EscTime3 = prefs.getString("ESCALATIONTIME3", "");
        String EscTime4 = prefs.getString("ESCALATIONTIME4", "");

        // A stored "5" is shown as "5Min".
        escTime1.setText(EscTime1 + "Min");
        escTime2.setText(EscTime2 + "Min");
        escTime3.setText(EscTime3 + "Min");
        escTime4.setText(EscTime4 + "Min");

        // The comparison ignores case, so a stored "sms" still checks the SMS button. Only one of
        // the four tests can match per level.
        if (esc1Type.equalsIgnoreCase("NONE")) {
            e1_none.setChecked(true);
        }
        if (esc1Type.equalsIgnoreCase("SMS")) {
            e1_sms.setChecked(true);
        }
        if (esc1Type.equalsIgnoreCase("ALARM")) {
            e1_alarm.setChecked(true);
        }
        if (esc1Type.equalsIgnoreCase("EMAIL")) {
            e1_email.setChecked(true);
        }

        if (esc2Type.equalsIgnoreCase("NONE")) {
            e2_none.setChecked(true);
        }
        if (esc2Type.equalsIgnoreCase("SMS")) {
            e2_sms.setChecked(true);
        }
        if (esc2Type.equalsIgnoreCase("ALARM")) {
            e2_alarm.setChecked(true);
        }
        if (esc2Type.equalsIgnoreCase("EMAIL")) {
            e2_email.setChecked(true);
        }

        if (esc3Type.equalsIgnoreCase("NONE")) {
            e3_none.setChecked(true);
        }
        if (esc3Type.equalsIgnoreCase("SMS")) {
            e3_sms.setChecked(true);
        }
        if (esc3Type.equalsIgnoreCase("ALARM")) {
            e3_alarm.setChecked(true);
        }
        if (esc3Type.equalsIgnoreCase("EMAIL")) {
            e3_email.setChecked(true);
        }

        if (esc4Type.equalsIgnoreCase("NONE")) {
            e4_none.setChecked(true);
        }
        if (esc4Type.equalsIgnoreCase("SMS")) {
            e4_sms.setChecked(true);
        }
        if (esc4Type.equalsIgnoreCase("ALARM")) {
            e4_alarm.setChecked(true);
        }
        if (esc4Type.equalsIgnoreCase("EMAIL")) {
            e4_email.setChecked(true);
        }


        // Each label passes its own level's preference key, and setEscTime uses that key both to
        // pick the value to save and to pick the label to refresh.
        escTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEscTime("ESCALATIONTIME1");
            }
        });

        escTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEscTime("ESCALATIONTIME2");
            }
        });

        escTime3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEscTime("ESCALATIONTIME3");
            }
        });

        escTime4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEscTime("ESCALATIONTIME4");
            }
        });


        // These listeners are attached only after the prefill above, so restoring the saved
        // buttons does not fire them and rewrite the same values.
        escRadioGrp1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A new editor is made for each change, and commit writes synchronously before the
                // handler returns. A checked id outside the four cases, such as -1 when the group
                // is cleared, matches no case, so nothing is written.
                SharedPreferences.Editor editor = prefs.edit();
                switch (checkedId) {

                    case R.id.e1_none:
                        editor.putString("ESC1", "NONE");
                        editor.commit();
                        break;

                    case R.id.e1_sms:
                        editor.putString("ESC1", "SMS");
                        editor.commit();
                        break;

                    case R.id.e1_alarm:
                        editor.putString("ESC1", "ALARM");
                        editor.commit();
                        break;

                    case R.id.e1_email:
                        editor.putString("ESC1", "EMAIL");
                        editor.commit();
                        break;
                }


            }
        });

        // Same pattern as level one, writing the ESC2 key.
        escRadioGrp2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                SharedPreferences.Editor editor = prefs.edit();
                switch (checkedId) {

                    case R.id.e2_none:
                        editor.putString("ESC2", "NONE");
                        editor.commit();
                        break;

                    case R.id.e2_sms:
                        editor.putString("ESC2", "SMS");
                        editor.commit();
                        break;

                    case R.id.e2_alarm:
                        editor.putString("ESC2", "ALARM");
                        editor.commit();
                        break;

                    case R.id.e2_email:
                        editor.putString("ESC2", "EMAIL");
                        editor.commit();
                        break;
                }


            }
        });

        // Same pattern as level one, writing the ESC3 key.
        escRadioGrp3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                SharedPreferences.Editor editor = prefs.edit();
                switch (checkedId) {

                    case R.id.e3_none:
                        editor.putString("ESC3", "NONE");
                        editor.commit();
                        break;

                    case R.id.e3_sms:
                        editor.putString("ESC3", "SMS");
                        editor.commit();
                        break;

                    case R.id.e3_alarm:
                        editor.putString("ESC3", "ALARM");
                        editor.commit();
                        break;

                    case R.id.e3_email:
                        editor.putString("ESC3", "EMAIL");
                        editor.commit();
                        break;
                }


            }
        });

        // Same pattern as level one, writing the ESC4 key.
        escRadioGrp4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                SharedPreferences.Editor editor = prefs.edit();
                switch (checkedId) {

                    case R.id.e4_none:
                        editor.putString("ESC4", "NONE");
                        editor.commit();
                        break;

                    case R.id.e4_sms:
                        editor.putString("ESC4", "SMS");
                        editor.commit();
                        break;

                    case R.id.e4_alarm:
                        editor.putString("ESC4", "ALARM");
                        editor.commit();
                        break;

                    case R.id.e4_email:
                        editor.putString("ESC4", "EMAIL");
                        editor.commit();
                        break;
                }


            }
        });

        return rootView;
    }


    /**
     * Builds and shows a minute-picker dialog for the level whose key is Type (ESCALATIONTIME1 to
     * ESCALATIONTIME4). dialog.show does not block, so the returned value is escTime_mm as it
     * stands when the dialog opens. The chosen minute reaches the preferences only through the
     * update button handler.
     */
    String setEscTime(final String Type) {

        final Dialog dialog = new Dialog(getActivity());
        // The title feature has to be requested before setContentView, because Android throws if
        // window features are requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_ecs_time);
        TextView update = (TextView) dialog.findViewById(R.id.tagUpdate);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        Spinner minuteSpinner = (Spinner) dialog.findViewById(R.id.mm_time_spinner);

        // Entries come from the my_min_array resource. The spinner listener treats index 0 as a
        // placeholder, so real minute values start at index 1.
        final ArrayAdapter<CharSequence> adapter_min = ArrayAdapter.createFromResource(getActivity(),
                R.array.my_min_array, android.R.layout.simple_spinner_item);

        adapter_min.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        minuteSpinner.setAdapter(adapter_min);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check relies on the spinner listener having filled escTime_mm. When the
                // placeholder is selected the field is "", its length is 0, and the else branch
                // shows the blank-field toast while the dialog stays open.
                int minuteslen = escTime_mm.trim().length();
                if (minuteslen > 0) {

                    // Type selects both the key that is written and the label that is refreshed.
                    // Any Type other than the first three falls into the final branch and writes
                    // ESCALATIONTIME4.
                    if (Type.equalsIgnoreCase("ESCALATIONTIME1")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ESCALATIONTIME1", escTime_mm);
                        editor.commit();
                        String esc1Type = prefs.getString("ESC1", "");
                        if (esc1Type.equalsIgnoreCase("NONE")) {


                        }
                        if (esc1Type.equalsIgnoreCase("SMS")) {

                        }
                        if (esc1Type.equalsIgnoreCase("ALARM")) {

                        }
                        if (esc1Type.equalsIgnoreCase("EMAIL")) {

                        }

                        // The label updates at once, so picking 10 shows "10 Min" without
                        // rebuilding the fragment.
                        escTime1.setText(escTime_mm + " Min");

                    } else if (Type.equalsIgnoreCase("ESCALATIONTIME2")) {

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ESCALATIONTIME2", escTime_mm);
                        editor.commit();
                        String esc2Type = prefs.getString("ESC2", "");
                        if (esc2Type.equalsIgnoreCase("NONE")) {


                        }
                        if (esc2Type.equalsIgnoreCase("SMS")) {

                        }
                        if (esc2Type.equalsIgnoreCase("ALARM")) {

                        }
                        if (esc2Type.equalsIgnoreCase("EMAIL")) {

                        }

                        escTime2.setText(escTime_mm + " Min");
                    }
                    else if (Type.equalsIgnoreCase("ESCALATIONTIME3")) {

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ESCALATIONTIME3", escTime_mm);
                        editor.commit();
                        String esc3Type = prefs.getString("ESC3", "");
                        if (esc3Type.equalsIgnoreCase("NONE")) {


                        }
                        if (esc3Type.equalsIgnoreCase("SMS")) {

                        }
                        if (esc3Type.equalsIgnoreCase("ALARM")) {

                        }
                        if (esc3Type.equalsIgnoreCase("EMAIL")) {

                        }

                        escTime3.setText(escTime_mm + " Min");

                    } else  {

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("ESCALATIONTIME4", escTime_mm);
                        editor.commit();
                        String esc4Type = prefs.getString("ESC4", "");
                        if (esc4Type.equalsIgnoreCase("NONE")) {


                        }
                        if (esc4Type.equalsIgnoreCase("SMS")) {

                        }
                        if (esc4Type.equalsIgnoreCase("ALARM")) {

                        }
                        if (esc4Type.equalsIgnoreCase("EMAIL")) {

                        }

                        escTime4.setText(escTime_mm + " Min");

                    }

                    // The dialog is dismissed only on a successful save, so after a blank pick it
                    // stays open for another try.
                    Toast.makeText(getActivity(), "Escalation Update Successfully !", Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                } else {

                    Toast.makeText(getActivity(), "Any field can't be blank.", Toast.LENGTH_LONG).show();
                }
            }
        });

        minuteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is the placeholder entry, not a minute value
                if (position > 0) {
                    // The entry's text is stored as is, without parsing, so whatever the array
                    // holds at that index is what gets saved and shown.
                    String times = adapter_min.getItem(position).toString();
                    escTime_mm = times;

                } else {
                    // Clearing escTime_mm here makes a later update tap fail the length check
                    // instead of saving an earlier pick.
                    Toast.makeText(getActivity(), "Please select minute.", Toast.LENGTH_LONG).show();
                    escTime_mm  = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dialog.show();

        return escTime_mm;

    }

}
