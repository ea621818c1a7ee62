/*
 * Shows a splash screen for about three seconds and then finishes itself. On start it trims the
 * recordings inbox through Utils.maintainInboxSize, posts a delayed finish on a Handler, and
 * registers one local broadcast receiver for progress and update events that rewrites the progress
 * label. A shimmer text effect and a rotating disc run while it waits, and onDestroy unregisters
 * the receiver and stops both animations.
 */
package luminous.callrecorder;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Shimmer;
import luminous.callrecorder.utils.ShimmerTextView;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

public class SplashActivity extends BaseActivity {
    ShimmerTextView tvShimmer;
    TextView tvProgress;
    APPLoadReciever myAppLoadReciever;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * startApp runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Only finishes this activity; it starts nothing else.
     */
    Runnable startApp = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    Animator shimmerAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        init();
    }

    private void init() {
        Utils.maintainInboxSize(getActivity());
        tvShimmer = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        tvShimmer.setTypeface(Utils.getNormal(getActivity()));
        startApplication(3000);
        // tvProgress is looked up before the receiver is registered, so a broadcast never finds it
        // unset.
        tvProgress = (TextView) findViewById(R.id.tvProgress);

        myAppLoadReciever = new APPLoadReciever();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                myAppLoadReciever, new IntentFilter(Constant.PROGRESS));

        // the same receiver is registered for both actions so onDestroy unregisters it fully
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                myAppLoadReciever, new IntentFilter(Constant.APP_UPDATE));


        Shimmer.animate(tvShimmer, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The running animator is kept so onDestroy can cancel it. Both start and end
                // update the field, so it is null whenever nothing is running.
                shimmerAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shimmerAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animateDisc();
    }

    public void animateDisc() {
        try {
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.rotate);
            // Overrides whatever duration the rotate resource declares with 6000 ms.
            anim.setDuration(6000);
            ImageView imgDisc = (ImageView) findViewById(R.id.imageView1);
            imgDisc.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopDisc() {
        try {
            ImageView imgDisc = (ImageView) findViewById(R.id.imageView1);
            imgDisc.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty override swallows back presses, so the splash cannot be left before the delayed
     * finish.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step is wrapped in one try block. An exception in an earlier step skips the
        // later ones, but super.onDestroy still runs. Nothing restarts them, so they are kept
        // until the splash is gone, not stopped when it is left for a moment.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                    myAppLoadReciever);
            stopDisc();
            if (shimmerAnimator != null)
                shimmerAnimator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void startApplication(final long sleepTime) {
        handler.postDelayed(startApp, sleepTime);
    }

    /**
     * Both action checks run separately and ignore case; a PROGRESS broadcast shows its PROGRESS
     * string extra, or "Loading..." when that key is absent, and APP_UPDATE shows a fixed text.
     */
    class APPLoadReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Constant.APP_UPDATE)) {
                tvProgress.setText("Almost done..");
            }
            if (intent.getAction().equalsIgnoreCase(Constant.PROGRESS)) {
                tvProgress.setText(intent.getExtras().getString(Constant.PROGRESS,
                        "Loading..."));
            }
        }
    }
}
