/*
 * Home screen that lists recorded calls. reload gathers the recordings through
 * Utils.getRecCallList on a worker thread. It then fills the adapter on the UI thread, sends a
 * local Constant.APP_UPDATE broadcast and stops the spinning refresh icon. Tapping a row
 * serialises its CallRec to JSON and opens CallDetailActivity. Each row's "more" view carries its
 * CallRec as its tag and opens a quick-action menu to share or delete that file. The first back
 * press can show an interstitial ad; after that, back asks for confirmation before exiting.
 */
package luminous.callrecorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import luminous.callrecorder.quickaction.ActionItem;
import luminous.callrecorder.quickaction.QuickAction;
import luminous.callrecorder.utils.CallListAdapter;
import luminous.callrecorder.utils.CallRec;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

public class MainActivity extends BaseActivity {

	ListView lvCallList;
	CallListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		initMenu(true);
		initAd(R.id.adLayout);
		loadInterstitialAd();
	}
	
	private InterstitialAd interstitial;
	
	private void loadInterstitialAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	private void init() {
		adapter = new CallListAdapter(getActivity(), moreClickListener);
		lvCallList = (ListView)findViewById(R.id.lvCallList);
		lvCallList.setLayoutAnimation(Utils.getRowFadeSpeedAnimation(getActivity()));
		lvCallList.setOnItemClickListener(itemClickListener);
		lvCallList.setAdapter(adapter);
		
		ImageView imgReload = (ImageView) findViewById(R.id.imgReload);
		imgReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		// The first load is started before SplashActivity is launched, so loading is already under
		// way when the splash opens on top.
		reload();
		
		Intent i = new Intent(getActivity(), SplashActivity.class);
		startActivity(i);
	}
	
	private void reload() {
		showProgressIcon();
		// The recordings are gathered off the main thread, and the adapter is changed only inside
		// runOnUiThread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				final ArrayList<CallRec> files = Utils.getRecCallList(getActivity(), true, true);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						adapter.addAll(files);
						// The APP_UPDATE broadcast is sent only after the adapter holds the new
						// list.
						Intent intentQueue = new Intent(Constant.APP_UPDATE);
				        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentQueue);
						hideProgressIcon();
					}
				});
			}
		};
		thread.start();
	}
	
	/**
	 * showProgressIcon and hideProgressIcon toggle the same imgRefresh view, starting and clearing
	 * its rotate animation. Any errors are logged and ignored.
	 */
	public void showProgressIcon() {
		try {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
			ImageView btnHeaderRefresh = (ImageView) findViewById(R.id.imgRefresh);
			btnHeaderRefresh.setVisibility(View.VISIBLE);
			btnHeaderRefresh.startAnimation(anim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void hideProgressIcon() {
		try {
			ImageView btnHeaderRefresh = (ImageView) findViewById(R.id.imgRefresh);
			btnHeaderRefresh.clearAnimation();
			btnHeaderRefresh.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), CallDetailActivity.class);
			// The CallRec travels as JSON under "call_details", the key CallDetailActivity reads
			// back with Gson.
			intent.putExtra("call_details", new Gson().toJson(adapter.getItem(position), CallRec.class));
			startActivity(intent);
		}
	};
	
	View.OnClickListener moreClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The row's CallRec comes from the tapped view's tag. When there is no tag, no menu is
			// shown.
			CallRec callrec = (CallRec) v.getTag();
			if (callrec != null) {
				showAction(v, callrec);
			}
		}
	};
	
	/**
	 * These ids come back through the chosen ActionItem to decide which action runs; they only
	 * need to differ from each other.
	 */
	public final static int ID_DELETE = 3;
	public final static int ID_SHARE = 2;
	QuickAction quickAction;
	private void showAction(View v, final CallRec callrec) {
		 quickAction = new QuickAction(getActivity(), 1);
		 quickAction.hideArrows();
		 quickAction.addActionItem(new ActionItem(ID_DELETE, "Delete", null));
		 quickAction.addActionItem(new ActionItem(ID_SHARE, "Share", null));
		 quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			 
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// The item is looked up by position and then matched by action id, so the order
				// the items were added in does not decide the action.
				ActionItem actionItem = quickAction.getActionItem(pos);
				try {
					if (actionItem.getActionId() == ID_SHARE) {
						share(callrec.file);
					}
					if (actionItem.getActionId() == ID_DELETE) {
						Utils.showDialog(getActivity(), "Are you sure?", "This recording will be deleted. Do you want to continue?",
								"Delete", "Cancel", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The button's tag is cast to its Dialog so the handler can
								// dismiss it.
								Dialog dialog = (Dialog) v.getTag();
								dialog.dismiss();
								// The adapter entry is removed by callDet._id only when the file
								// was actually deleted, so a recording still on disk stays in the
								// list.
								if (callrec.file.delete()) {
									Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_LONG).show();
									adapter.remove(callrec.callDet._id);
								} else {
									Toast.makeText(getActivity(), "Failed to delete", Toast.LENGTH_LONG).show();
								}
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Dialog dialog = (Dialog) v.getTag();
								dialog.dismiss();
							}
						}, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		quickAction.show(v);
	}

	private void share(File file) {
		Uri uri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Sound File"));
	}
	
	private boolean adShown;
	
	@Override
	public void onBackPressed() {
		// Once the ad has been shown or when it is not loaded, back shows an exit prompt.
		// setCancelable(false) means only Yes or No closes the prompt.
		if (interstitial != null && interstitial.isLoaded() && !adShown) {
			interstitial.show();
			adShown = true;
		} else {
			new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?")
			.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					MainActivity.this.finish();
				}
			}).setNegativeButton("No", null).show();
		}
	}
}
