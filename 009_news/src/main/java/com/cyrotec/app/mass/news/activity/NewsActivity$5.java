/*
 * Last step of the entry sequence, posted 500 ms after it started: brings the title strip back to
 * its left end.
 */
package com.cyrotec.app.mass.news.activity;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.animation.AnimationUtils;

class NewsActivity$5 implements Runnable {

    final NewsActivity outerActivity;

    NewsActivity$5(NewsActivity activity) {
        this.outerActivity = activity;
    }

    public void run() {
        // ObjectAnimator exists only from API level 11. Older devices jump back with
        // smoothScrollTo instead of a 700 ms accelerating animation.
        if(Build.VERSION.SDK_INT >= 11) {
            // Given a single value, the animator starts from the current scrollX and ends at 0.
            ObjectAnimator anim = ObjectAnimator.ofInt(this.outerActivity.columnTitleScroll, "scrollX", new int[]{0});
            anim.setDuration(700L);
            anim.setInterpolator(AnimationUtils.loadInterpolator(this.outerActivity, android.R.anim.accelerate_interpolator));
            anim.start();
        } else {
            this.outerActivity.columnTitleScroll.smoothScrollTo(0, this.outerActivity.columnTitleScroll.getHeight());
        }

    }

}
