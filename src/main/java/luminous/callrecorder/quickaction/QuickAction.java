/*
 * Builds a popup from the vertical layout, adds one row per action item to its tracks container,
 * and shows it below an anchor view. Items are kept in the order added, so an item's position is
 * its index in that list. Each row's click passes that position and the item's action id to the
 * listener, then dismisses the window. Rows read the listener when clicked, so it may be set
 * before or after items are added.
 */
package luminous.callrecorder.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import net.belvelia.automatic.call.recorder.R;

/**
 * A popup next to its anchor that lists action items; a tap on an item calls the listener and
 * closes the popup. Only the vertical orientation (1) has layouts.
 */
public class QuickAction {
	private LayoutInflater inflater;
	private PopupWindow window;
	private View rootView;
	private ViewGroup tracks;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public QuickAction(Context context, int orientation) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.popup_vertical, null);
		tracks = (ViewGroup) rootView.findViewById(R.id.tracks);
		window = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable lets setOutsideTouchable close the window on touches
		// outside it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		actionItems.add(action);
		// Fixed when the item is added: the first item reports 0, the second 1.
		final int pos = actionItems.size() - 1;
		View container = inflater.inflate(R.layout.action_item_vertical, tracks, false);
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		if (action.getIcon() != null) {
			img.setImageDrawable(action.getIcon());
		} else {
			// Items without an icon show only their title.
			img.setVisibility(View.GONE);
		}
		((TextView) container.findViewById(R.id.tv_title)).setText(action.getTitle());
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				window.dismiss();
			}
		});
		tracks.addView(container);
	}

	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void hideArrows() {
		rootView.findViewById(R.id.arrow_up).setVisibility(View.GONE);
		rootView.findViewById(R.id.arrow_down).setVisibility(View.GONE);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
