/*
 * Help screen with two text links. Tapping either one starts the WebPage activity and passes the
 * target address as a string extra under the key "URL".
 */
package sollefen.com.nextsecurity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Help extends Fragment {

    View rootView;

    TextView url_first, url_second;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.help, container, false);
        url_first = (TextView) rootView.findViewById(R.id.url_first);
        url_second = (TextView) rootView.findViewById(R.id.url_second);

        url_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two handlers differ only in the address placed in the "URL" extra. The
                // intent targets WebPage explicitly, so no other app is offered.
                Intent i = new Intent(getActivity(),WebPage.class);
                i.putExtra("URL", "http://vendor.example/product/");
                startActivity(i);
            }
        });

        url_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(),WebPage.class);
                i.putExtra("URL","http://vendor.example");
                startActivity(i);
            }
        });

        return rootView;
    }
}
