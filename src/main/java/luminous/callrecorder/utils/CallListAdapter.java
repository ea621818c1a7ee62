/*
 * Backs a list of recordings (CallRec rows), with per-row selection and optional title filtering.
 * `data` is the list on screen. `addAll` replaces its contents and, when filtering is on, also
 * stores a separate copy in `dataSource`. TitleFilter searches `dataSource` on a worker thread,
 * and publishResults swaps `data` for the matches, or back to `dataSource` when no list comes
 * back. Selection lives in each CallRec's isSelected flag, and the data and selection changers end
 * with notifyDataSetChanged. setFilterable(true) must come before addAll, or `dataSource` stays
 * empty and getFilter returns null.
 */
package luminous.callrecorder.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import net.belvelia.automatic.call.recorder.R;

public class CallListAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	private ArrayList<CallRec> data = new ArrayList<CallRec>();
	/**
	 * Written by addAll and read by the filter's worker thread; volatile so the worker sees the
	 * newest list reference.
	 */
	volatile ArrayList<CallRec> dataSource = new ArrayList<>();
	boolean isFilterable = false;
	private Context mContext;

	/**
	 * Index of the last row bound in getView, used to choose the scroll animation; -1 makes the
	 * first bound row count as moving down.
	 */
	private int lastPosition = -1;

	public CallListAdapter(Context c, View.OnClickListener moreClickListener) {
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = c;
		this.moreClickListener = moreClickListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CallRec getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Matches on callDet._id, not CallRec._id, and removes only the first match; if nothing
	 * matches, the list is unchanged but still redrawn.
	 */
	public void remove(long id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).callDet._id == id) {
				data.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Case-insensitive title check over the rows now shown, so a filtered-out row is not found.
	 */
	public boolean isExist(String name) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).title.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public void setFilterable(boolean isFilterable) {
		this.isFilterable = isFilterable;
	}

	/**
	 * Clears and refills the shown list in place; any exception is reported and the list is still
	 * redrawn.
	 */
	public void addAll(ArrayList<CallRec> files) {
		try {
			data.clear();
			data.addAll(files);
			if (isFilterable) {
				// A new list, so a filter running on its worker thread keeps reading the old one.
				dataSource = new ArrayList<>(files);
			}
		} catch (Exception e) {
			Utils.sendExceptionReport(e);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the selected rows of the shown list, in display order, as a new list.
	 */
	public ArrayList<CallRec> getSelectedAll() {
		ArrayList<CallRec> data = new ArrayList<>();
		for (CallRec call : this.data) {
			if (call.isSelected) {
				data.add(call);
			}
		}
		return data;
	}

	public boolean isSelected(int pos) {
		return data.get(pos).isSelected;
	}

	/**
	 * Toggles the row at position; in single mode every other row is cleared. Example: A selected,
	 * B not; changeSelection(1, false) gives A off and B on, while changeSelection(1, true) turns
	 * B on and leaves A on.
	 */
	public void changeSelection(int position, boolean isMultiSel) {
		for (int i = 0; i < data.size(); i++) {

			if (position == i)
				data.get(i).isSelected = !data.get(i).isSelected;
			else if (!isMultiSel)
				data.get(i).isSelected = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Leaves exactly one row selected; a position outside the list clears every row.
	 */
	public void setSelection(int position) {
		for (int i = 0; i < data.size(); i++) {
			if (position == i)
				data.get(i).isSelected = true;
			else
				data.get(i).isSelected = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Selects every row whose title matches ignoring case and returns the index of the last match,
	 * or -1. Example: titles "Bob", "Ann", "bob" with name "BOB" select rows 0 and 2 and return 2.
	 */
	public int setSelection(String name) {
		int pos = -1;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).title.equalsIgnoreCase(name)) {
				data.get(i).isSelected = true;
				pos = i;
			} else
				data.get(i).isSelected = false;
		}

		notifyDataSetChanged();
		return pos;
	}

	public void selectAll(boolean isSelectall) {
		for (int i = 0; i < data.size(); i++)
			data.get(i).isSelected = isSelectall;
		notifyDataSetChanged();
	}

	/**
	 * Reuses the ViewHolder kept in a recycled row's tag, or inflates a new row and caches its
	 * child views. Each bind resets every field a recycled row might still show.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item, null);
			holder.tvCallName = (TextView) convertView
					.findViewById(R.id.tvCallName);
			holder.tvCallTime = (TextView) convertView
					.findViewById(R.id.tvCallTime);
			holder.tvCallDuration = (TextView) convertView
					.findViewById(R.id.tvCallDuration);
			holder.imgCallMore = (ImageView) convertView
					.findViewById(R.id.imgCallMore);
			// One shared listener for every row; the CallRec set as the icon's tag on each bind
			// tells it which row was tapped.
			holder.imgCallMore.setOnClickListener(moreClickListener);
			holder.imgContact = (ImageView) convertView
					.findViewById(R.id.imgContact);

			// Size the contact image to the placeholder drawable
			Drawable mDrawable = mContext.getResources().getDrawable(
					R.drawable.ic_contact_picture);
			ViewGroup.LayoutParams params = holder.imgContact
					.getLayoutParams();
			params.height = mDrawable.getIntrinsicHeight();
			params.width = mDrawable.getIntrinsicWidth();
			holder.imgContact.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// The tag is refreshed on every bind because a recycled row may now show another
			// recording.
			holder.imgCallMore.setTag(data.get(position));
			final boolean isSelected = data.get(position).isSelected;
			holder.tvCallName.setText(data.get(position).title);
			// Rows without call details clear the time text that a recycled view last showed.
			if (data.get(position).callDet != null)
				holder.tvCallTime.setText(DateUtils.getRelativeTimeSpanString(
						data.get(position).callDet.callDate, new Date()
								.getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE));
			else
				holder.tvCallTime.setText("");

			if (data.get(position).photo != null) {
				holder.imgContact.setImageBitmap(data.get(position).photo);
			} else {
				holder.imgContact
						.setImageResource(R.drawable.ic_contact_picture);
			}

			if (data.get(position).callDet != null)
				holder.tvCallDuration.setText(DateUtils
						.formatElapsedTime(data.get(position).callDet.callDuration));
			else
				holder.tvCallDuration.setText("");

			if (data.get(position).callDet != null)
				switch (data.get(position).callDet.callType) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.tvCallTime.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources().getDrawable(
									R.drawable.sym_call_incoming), null, null,
							null);
					break;

				case CallLog.Calls.OUTGOING_TYPE:
					holder.tvCallTime.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources().getDrawable(
									R.drawable.sym_call_outgoing), null, null,
							null);
					break;

				case CallLog.Calls.MISSED_TYPE:
					holder.tvCallTime.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources().getDrawable(
									R.drawable.sym_call_missed), null, null,
							null);
					break;

				default:
					break;
				}
			else {
				holder.tvCallTime.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}

			// Rows with a higher index than the last bound one slide up from the bottom, others
			// slide down. Example: after row 5, row 6 uses up_from_bottom and row 4 uses
			// down_from_top.
			Animation animation = AnimationUtils.loadAnimation(mContext,
					(position > lastPosition) ? R.anim.up_from_bottom
							: R.anim.down_from_top);
			convertView.startAnimation(animation);
			lastPosition = position;
		} catch (Exception e) {
			Utils.sendExceptionReport(e);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	public class ViewHolder {
		TextView tvCallName;
		TextView tvCallTime;
		TextView tvCallDuration;
		ImageView imgContact;
		ImageView imgCallMore;
	}

	View.OnClickListener moreClickListener;

	/**
	 * A new filter on each call; null while filtering is off.
	 */
	@Override
	public Filter getFilter() {
		return isFilterable ? new TitleFilter() : null;
	}

	private class TitleFilter extends Filter {

		/**
		 * Runs on the UI thread after performFiltering. Null values make the list fall back to the
		 * full source list.
		 */
		@Override
		protected void publishResults(CharSequence prefix, FilterResults res) {
			data = (ArrayList<CallRec>) res.values;
			if (data != null) {
				notifyDataSetChanged();
			} else {
				data = dataSource;
				notifyDataSetChanged();
			}
		}

		/**
		 * Runs on a worker thread. It copies the `dataSource` reference into a local first, so an
		 * addAll during the loop cannot switch lists partway. Matching is a case-insensitive
		 * substring test, not a prefix test: "an" matches both "Daniel" and "ANNA". A null or
		 * empty query returns the source list itself.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Initiate our results object
			FilterResults results = new FilterResults();
			ArrayList<CallRec> new_res = new ArrayList<>();
			ArrayList<CallRec> dataSource = CallListAdapter.this.dataSource;
			if (prefix != null && prefix.toString().length() > 0) {
				for (int index = 0; index < dataSource.size(); index++) {
					try {
						CallRec call = dataSource.get(index);
						if (call.title.toLowerCase().contains(prefix.toString().toLowerCase())) {
							new_res.add(call);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				results.values = new_res;
				results.count = new_res.size();
			} else {
				Debug.e("", "Called synchronized view");
				results.values = dataSource;
				results.count = dataSource.size();
			}
			return results;
		}
	}
}
