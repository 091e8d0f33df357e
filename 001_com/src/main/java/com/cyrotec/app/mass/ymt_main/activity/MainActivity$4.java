/*
 * Listener that, when an animation ends, clears the user-visible hint on the activity's ad video
 * fragment if one exists.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivity$4 extends AnimatorListenerAdapter {

    final MainActivity activity;

    MainActivity$4(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12811, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter's own end handling runs first, and the hint is cleared only after it.
        super.onAnimationEnd(animation);
        if (activity.adVideoFragment != null) {
            // Runs only at the natural end of the animation; this listener does not handle
            // cancellation.
            activity.adVideoFragment.setUserVisibleHint(false);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
