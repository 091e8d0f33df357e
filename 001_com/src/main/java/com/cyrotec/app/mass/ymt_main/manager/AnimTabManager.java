/*
 * Spins a tab's icon one full turn as a refresh cue, then restores that tab's normal icon and
 * title. startRefreshAnimation swaps in the refresh icon and label, and the animator's listener
 * posts a "refresh_video_data" event and sets the refreshing flag when the spin starts. The same
 * listener puts the tab back and clears the flag when the spin ends. cancelAnimation stops and
 * drops the animator; Animator.cancel also delivers onAnimationEnd, so the tab is restored then
 * too.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.rxbus.RxEvents;

import java.lang.ref.WeakReference;

public class AnimTabManager {
    /**
     * True from the moment the spin starts until its end callback runs.
     */
    private boolean refreshing = false;

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Kept so a second call can see whether a spin is still running, and so cancelAnimation can
     * stop it.
     */
    private ObjectAnimator animator;

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public void startRefreshAnimation(final WeakReference<MainActivity> activityRef, final ImageView imageView, final TextView textView) {

        // A tap during a running spin is ignored; a finished or cancelled animator is simply
        // replaced by a new one.
        if (animator == null || !animator.isRunning()) {

            imageView.setImageResource(R.drawable.icon_btn_home_refresh);
            // The tag records which drawable is showing; the end callback switches it to
            // icon_btn_home_video.
            imageView.setTag(R.drawable.icon_btn_home_refresh);
            textView.setText("刷新");

            // One linear 0 to 360 degree turn in 800 ms gives a constant-speed spin.
            animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(800);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detached after the first end so this animator's listener cannot run twice.
                    animation.removeListener(this);
                    // Rotation is left at 360 when the spin ends, so it is reset to 0 for later
                    // spins and layout.
                    imageView.setRotation(0f);
                    // If the activity is gone, the refresh drawable stays, but the tag, title and
                    // flag are still reset below.
                    if (activityRef != null && activityRef.get() != null) {
                        MainActivity activity = activityRef.get();
                        // When currentTab equals 20, the selected variant of the tab-2 icon is
                        // used; otherwise the normal one is.
                        if (activity.currentTab == 20) {

                            imageView.setImageDrawable(MainDataHelpManager.getInstance().getTab2SelectedIcon(activity));
                        } else {

                            imageView.setImageDrawable(MainDataHelpManager.getInstance().getTab2Icon(activity));
                        }
                    }

                    imageView.setTag(R.drawable.icon_btn_home_video);

                    textView.setText(MainDataHelpManager.getInstance().getTab2Title());
                    refreshing = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The event goes out when the spin starts, not when it ends, so loading
                    // overlaps the animation.
                    RxEvents.getInstance().post("refresh_video_data", new Object());
                    refreshing = true;
                }
            });

            animator.start();
        }
    }

}
