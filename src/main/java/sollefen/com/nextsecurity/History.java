/*
 * Lists stored tag reports. onCreateView loads all rows through DatabaseHandler.getAllTagReport
 * and binds them to the ListView with ReportTagAdapter. When there are no rows it shows a "Record
 * not found" toast instead.
 */
package sollefen.com.nextsecurity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sollefen.com.nextsecurity.database.DatabaseHandler;

public class History extends Fragment {
    View rootView;

    ListView listview;
    DatabaseHandler db;

    /**
     * onCreateView replaces this list with the database result, so the initial empty list only
     * applies before the view is first created.
     */
    List<TouchReportModel> arraylist= new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.report_page2, container, false);
        listview = (ListView)rootView.findViewById(R.id.listView_report);
        // A new handler is created, using the activity as its context, each time the view is
        // built.
        db = new DatabaseHandler(getActivity());
        arraylist = db.getAllTagReport();

        // With no rows no adapter is set, so the ListView shows nothing and only the toast tells
        // the user why.
        if(arraylist.size() == 0){

            Toast.makeText(getActivity(),"Record not found !", 5000).show();

        }else {

            ReportTagAdapter adapter = new ReportTagAdapter(getActivity(), arraylist);
            listview.setAdapter(adapter);
        }

        return rootView;
    }

}
