/*
 * Gives the screens that extend it a few shared helpers. One shows or hides a settings icon that
 * opens SettingActivity, one adds a banner ad to a given layout, and others show toasts and a
 * progress dialog. The progress dialog reference is the only state, and showProgress and
 * dismissDialog share it.
 */
package luminous.callrecorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import luminous.callrecorder.utils.Constant;

import net.belvelia.automatic.call.recorder.R;

/**
 * Shared parts of the screens: the title bar's settings icon, the banner ad and a progress dialog.
 */
public class BaseActivity extends Activity {

	/**
	 * Null until the first showProgress, then the dialog shown last.
	 */
	ProgressDialog progressDialog;

	public Activity getActivity() {
		return this;
	}

	/**
	 * Returns quietly when the current layout has no settings icon, so it must run after the
	 * content view is set.
	 */
	public void initMenu(boolean showSetting) {
		View imgSetting = findViewById(R.id.imgSetting);
		if (imgSetting == null) {
			return;
		}
		if (showSetting) {
			imgSetting.setVisibility(View.VISIBLE);
			imgSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SettingActivity.class));
				}
			});
		} else {
			imgSetting.setVisibility(View.GONE);
		}
	}

	public void initAd(int layoutId) {
		try {
			AdView adView = new AdView(getActivity());
			adView.setAdUnitId(Constant.addUnitId);
			((ViewGroup) findViewById(layoutId)).addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgress(String msg) {
		// Closes a dialog still on screen, so a second call does not leave the first one behind.
		dismissDialog();
		progressDialog = ProgressDialog.show(getActivity(), "", msg, true, false);
	}

	public void dismissDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(getActivity(), msg, duration).show();
	}
}
