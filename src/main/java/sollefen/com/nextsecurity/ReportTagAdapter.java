/*
 * Adapts a list of TouchReportModel to History rows, filling each row of single_report_list with
 * the report's location, time and date at that position.
 */
package sollefen.com.nextsecurity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the History list: each touch report's location, time and date.
 */
public class ReportTagAdapter extends BaseAdapter {

	private Context mContext;
	private final List<TouchReportModel> list;

	public ReportTagAdapter(Context c, List<TouchReportModel> list) {
		mContext = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, since reports are read without their database id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is, and a row is inflated only when there is none. Every
		// field is written again below, so no value is left over from the earlier row.
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(R.layout.single_report_list, parent, false);
		}
		TouchReportModel report = list.get(position);
		((TextView) row.findViewById(R.id.report_location)).setText(report.getTagLocation());
		((TextView) row.findViewById(R.id.report_time)).setText(report.getTagTouchTime());
		((TextView) row.findViewById(R.id.report_date)).setText(report.getTagTouchDate());
		return row;
	}

}
