/*
 * Shows a settings screen with three tab-like text buttons and swaps a child fragment into the
 * settingcantainer view. When the view is created, it loads TagInfoFragment by default. After
 * that, each button's listener creates its own fragment, gives itself the header background,
 * resets the other two buttons to readTagBtn, and replaces the container's content. The fragment
 * field holds whichever child was created last and is shared by all three listeners.
 */
package sollefen.com.nextsecurity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewSettingPage extends Fragment {
	
	/**
	 * The three buttons act as a tab strip; exactly one carries the header colour after any click.
	 */
	TextView tag_Info_btn,password_sett_btn,esc_type_btn;
	Fragment fragment;
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting_page2, container, false);
		
		tag_Info_btn = (TextView) rootView.findViewById(R.id.tag_Info_btn);
		password_sett_btn = (TextView) rootView.findViewById(R.id.password_sett_btn);
		esc_type_btn = (TextView) rootView.findViewById(R.id.esc_type_btn);
		
		// The default child is placed before any listener is attached, so the container is never
		// empty when the view is first shown.
		fragment = new TagInfoFragment();
		if (fragment != null) {
			android.app.FragmentManager fragmentManager = getFragmentManager();
			// Only this initial replace tags the child as "A"; the button handlers replace without
			// a tag, so a later lookup by "A" finds nothing once a button has been pressed.
			fragmentManager.beginTransaction().replace(R.id.settingcantainer, fragment,"A").commit();
		}
		
		tag_Info_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment = new TagInfoFragment();
				 if (fragment != null) {
					 // Backgrounds are set before the transaction commits, so the highlight
					 // changes even though the fragment swap happens asynchronously.
					 tag_Info_btn.setBackgroundResource(R.color.header);
	    			 password_sett_btn.setBackgroundResource(R.color.readTagBtn);
	    			 esc_type_btn.setBackgroundResource(R.color.readTagBtn);
				  android.app.FragmentManager fragmentManager = getFragmentManager();
				  fragmentManager.beginTransaction().replace(R.id.settingcantainer, fragment).commit();
				 }
			}
		});
		
		password_sett_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment = new PasswordSettingFragment();
				 if (fragment != null) {
					 tag_Info_btn.setBackgroundResource(R.color.readTagBtn);
	    			 password_sett_btn.setBackgroundResource(R.color.header);
	    			 esc_type_btn.setBackgroundResource(R.color.readTagBtn);
				  android.app.FragmentManager fragmentManager = getFragmentManager();
				  fragmentManager.beginTransaction().replace(R.id.settingcantainer, fragment).commit();
				 }
			}
		});
		
		esc_type_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment = new EsclationTypeFragment();
				 if (fragment != null) {
					 tag_Info_btn.setBackgroundResource(R.color.readTagBtn);
	    			 password_sett_btn.setBackgroundResource(R.color.readTagBtn);
	    			 esc_type_btn.setBackgroundResource(R.color.header);
				  android.app.FragmentManager fragmentManager = getFragmentManager();
				  fragmentManager.beginTransaction().replace(R.id.settingcantainer, fragment).commit();
				 }
			}
		});
		
		return rootView;
	}
}
