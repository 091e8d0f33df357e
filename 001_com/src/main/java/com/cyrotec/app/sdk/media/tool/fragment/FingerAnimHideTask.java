/*
 * Ends the finger-gesture hint. It hides and stops the big finger animation and removes its
 * pending countdown callback, then shows the template hint text and posts the fragment's
 * templateHintDelay runnable to run 2000 ms later.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FingerAnimHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    FingerAnimHideTask(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the animation view is null nothing happens, so the hint text is not shown in that
        // case either.
        if (this.shootFragment.iv_finger_anim_big != null) {
            // 8 is View.GONE, and the 0 used below is View.VISIBLE.
            this.shootFragment.iv_finger_anim_big.setVisibility(8);
            this.shootFragment.iv_finger_anim_big.clearAnimation();
            this.shootFragment.iv_finger_anim_big.removeCallbacks(this.shootFragment.countDownFingerDelay);
            if (this.shootFragment.ll_hint_temp_text != null) {
                this.shootFragment.ll_hint_temp_text.setVisibility(0);
                this.shootFragment.ll_hint_temp_text.postDelayed(this.shootFragment.templateHintDelay, 2000);
            }
        }
    }
}
