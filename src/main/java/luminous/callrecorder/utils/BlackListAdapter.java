/*
 * Backs a list view with BlackList entries held in memory. addAll replaces the whole content and
 * add appends one entry, and both tell the view to redraw. Each row shows the entry's name and
 * number.
 */
package luminous.callrecorder.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.belvelia.automatic.call.recorder.R;

/**
 * Rows of the black list: the contact's name and the number.
 */
public class BlackListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BlackList> data = new ArrayList<BlackList>();

	public BlackListAdapter(Context c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public BlackList getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	public void addAll(ArrayList<BlackList> items) {
		data.clear();
		data.addAll(items);
		notifyDataSetChanged();
	}

	public void add(BlackList item) {
		data.add(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Both text views are set on every call, so no old
		// values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.black_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvBlName)).setText(data.get(position).name);
		((TextView) convertView.findViewById(R.id.tvBlNumber)).setText(data.get(position).number);
		return convertView;
	}
}
