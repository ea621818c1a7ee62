/*
 * Starts a shimmer on a ShimmerTextView by animating its maskX property from 0 to the view's width
 * every 3 seconds, repeating without end. If the view reports it is not set up, the animator is
 * built only when the view's setup callback fires, because the width is read at that moment. The
 * caller's listener is added after the internal one, which turns shimmering off when the animation
 * ends.
 */
package luminous.callrecorder.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class Shimmer {
    public static void animate(
            final ShimmerTextView shimmerTextView,
            final Animator.AnimatorListener animatorListener
    ) {

        shimmerTextView.setShimmering(true);
        // Sweeps the shimmer mask across the view's width, repeating indefinitely
        Runnable animate = new Runnable() {
            @Override
            public void run() {

                // getWidth is read when this runnable runs, not when animate is called, so the
                // sweep uses the width at that time.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(shimmerTextView, "maskX", 0, shimmerTextView.getWidth());
                // With an infinite repeat count, onAnimationEnd fires only when the animator is
                // stopped through cancel or end.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(3000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmerTextView.setShimmering(false);
                        // postInvalidate can be called from any thread and redraws the view
                        // without the shimmer.
                        shimmerTextView.postInvalidate();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                });
                if (animatorListener != null)
                    animator.addListener(animatorListener);
                animator.start();
            }
        };


        if (!shimmerTextView.isSetUp()) {
            shimmerTextView.setAnimationSetupCallback(new ShimmerTextView.AnimationSetupCallback() {
                @Override
                public void onSetupAnimation(ShimmerTextView v) {
                    animate.run();
                }
            });
        } else {
            animate.run();
        }
    }
}
