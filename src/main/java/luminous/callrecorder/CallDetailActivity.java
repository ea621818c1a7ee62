/*
 * Plays back one recorded call and shows its details. The caller passes the recording as JSON
 * under the "call_details" extra. initIntentParams parses it into callRec, init reads the title,
 * duration, date and number from it, and initMediaPlayer opens its file. Play, pause, stop and the
 * seek bar all act on the shared MediaPlayer mp. A MyCountDownTimer covers the remaining play
 * time, moving the seek bar each second and resetting the player when it ends. The first back
 * press can show an interstitial ad, and closing that ad finishes the activity.
 */
package luminous.callrecorder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import luminous.callrecorder.utils.CallRec;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

public class CallDetailActivity extends BaseActivity {

	TextView tvCallDetTimer;
	ImageView imgStop, imgPlay, imgPause;
	LinearLayout imgController;
	SeekBar seekBar;
	MediaPlayer mp;
	CallRec callRec;
	MyCountDownTimer myCountDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_detail);
		// initIntentParams has to run before init, because init reads callRec for the labels and
		// initMediaPlayer reads its file.
		initIntentParams();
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
		// Closing the interstitial ends the activity, so the back press that showed the ad also
		// leaves the screen.
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				finish();
			}
		});
	}
	
	private void initIntentParams() {
		try {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("call_details")) {
					callRec = new Gson().fromJson(getIntent().getStringExtra("call_details"), CallRec.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
		tvTitleText.setText(""+callRec.title);
		TextView tvCallDetDuration = (TextView)findViewById(R.id.tvCallDetDuration);
		// The duration, time and number are each set only when callDet is present, while the title
		// is taken from callRec directly.
		if (callRec.callDet != null) {
			tvCallDetDuration.setText(DateUtils.formatElapsedTime(callRec.callDet.callDuration));
		}
		
		TextView tvCallDetName = (TextView)findViewById(R.id.tvCallDetName);
		tvCallDetName.setText(callRec.title);
		
		TextView tvCallDetTime = (TextView)findViewById(R.id.tvCallDetTime);
		if (callRec.callDet != null) {
			tvCallDetTime.setText(Utils.format(callRec.callDet.callDate, "dd MMM yyyy hh:mm:ss a"));
		}
		
		TextView tvCallDetNumber = (TextView)findViewById(R.id.tvCallDetNumber);
		if (callRec.callDet != null) {
			tvCallDetNumber.setText(callRec.callDet.callNumber);
		}
		
		tvCallDetTimer = (TextView)findViewById(R.id.tvCallDetTimer);
		imgController = (LinearLayout) findViewById(R.id.imgController);
		// The controls stay hidden until initMediaPlayer manages to open the file and makes them
		// visible.
		imgController.setVisibility(View.GONE);
		seekBar = (SeekBar)findViewById(R.id.seekBar1);
		// The seek bar works in whole seconds (max = duration/1000), while MediaPlayer uses
		// milliseconds, hence the *1000 and /1000 conversions. For example, a 95000 ms recording
		// gives a max of 95, and dragging to 30 seeks to 30000 ms.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mp.seekTo(seekBar.getProgress()*1000);
				if (myCountDownTimer != null) {
					myCountDownTimer.cancel();
				}
				if (mp.isPlaying()) {
					// The new timer runs only for what is left after the seek point. With 95000 ms
					// in total and progress 30, it counts down 65000 ms.
					myCountDownTimer = new MyCountDownTimer(mp.getDuration() - (seekBar.getProgress()*1000), 1000);
					myCountDownTimer.start();
				}
				tvCallDetTimer.setText(DateUtils.formatElapsedTime(mp.getCurrentPosition()/1000) + "/" + DateUtils.formatElapsedTime(mp.getDuration()/1000));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The timer is stopped while the user drags, so its ticks don't move the bar under
				// the finger.
				if (myCountDownTimer != null) {
					myCountDownTimer.cancel();
				}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// While dragging, the label shows the thumb position against the bar maximum,
					// both in seconds, before the player actually seeks.
					tvCallDetTimer.setText(DateUtils.formatElapsedTime(seekBar.getProgress()) + "/" + DateUtils.formatElapsedTime(seekBar.getMax()));
				}
			}
		});
		imgPlay = (ImageView)findViewById(R.id.imgPlay);
		imgPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Playback starts only when the player is not already playing, so repeated
					// taps don't stack timers. The timer length comes from the bar position, which
					// pause leaves at the paused second.
					if (mp != null && !mp.isPlaying()) {
						if (myCountDownTimer != null) {
							myCountDownTimer.cancel();
						}
						mp.start();
						myCountDownTimer = new MyCountDownTimer(mp.getDuration() - (seekBar.getProgress()*1000), 1000);
						myCountDownTimer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.something_went_went), Toast.LENGTH_SHORT);
				}
			}
		});
		imgStop = (ImageView)findViewById(R.id.imgStop);
		imgStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (myCountDownTimer != null) {
						myCountDownTimer.cancel();
					}
					seekBar.setProgress(0);
					mp.stop();
					// A stopped MediaPlayer cannot be restarted without prepare, so it is released
					// and a fresh player is created instead.
					mp.release();
					initMediaPlayer();
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.something_went_went), Toast.LENGTH_SHORT);
				}
			}
		});
		imgPause = (ImageView)findViewById(R.id.imgPause);
		imgPause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (mp != null && mp.isPlaying()) {
						if (myCountDownTimer != null) {
							myCountDownTimer.cancel();
						}
						mp.pause();
						// Storing the paused second in the bar lets the play button work out the
						// remaining time when playback resumes.
						seekBar.setProgress(mp.getCurrentPosition()/1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.something_went_went), Toast.LENGTH_SHORT);
				}
			}
		});
		
		initMediaPlayer();
	}
	
	
	private void initMediaPlayer() {
		try {
			// MediaPlayer.create returns null when the file can't be prepared. In that case the
			// controls stay hidden and mp is left null.
			mp = MediaPlayer.create(getActivity(), Uri.fromFile(callRec.file));
			if (mp != null) {
				imgController.setVisibility(View.VISIBLE);
				seekBar.setMax(mp.getDuration()/1000);
				tvCallDetTimer.setText(DateUtils.formatElapsedTime(mp.getDuration()/1000));
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			if (myCountDownTimer != null) {
				myCountDownTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	private boolean adShown;
	
	@Override
	public void onBackPressed() {
		// adShown limits the ad to one showing; any later back press goes through the normal
		// handling.
		if (interstitial != null && interstitial.isLoaded() && !adShown) {
			interstitial.show();
			adShown = true;
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * The countdown's length is set to the time remaining, so onFinish lands at the end of the
	 * recording, and each one-second tick refreshes the progress display.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
	    public void onFinish() {
	        try {
				if (myCountDownTimer != null) {
					myCountDownTimer.cancel();
				}
				seekBar.setProgress(0);
				// At the end the player is stopped, released and recreated, the same reset the
				// stop button does, so playback can start again from zero.
				mp.stop();
				mp.release();
				initMediaPlayer();
			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(R.string.something_went_went), Toast.LENGTH_SHORT);
			}
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {
	        try {
	        	// Each tick reads the player's real position instead of counting ticks, so the bar
	        	// follows the audio even if ticks arrive late.
	        	seekBar.setProgress(mp.getCurrentPosition()/1000);
	        	tvCallDetTimer.setText(DateUtils.formatElapsedTime(seekBar.getProgress()) + "/" + DateUtils.formatElapsedTime(mp.getDuration()/1000));
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
}
