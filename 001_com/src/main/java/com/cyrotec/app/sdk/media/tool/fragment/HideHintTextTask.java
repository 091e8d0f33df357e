/*
 * Hides the template hint text and removes any queued templateHintDelay callback from that view,
 * so the callback will not fire after the hint is gone.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideHintTextTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    HideHintTextTask(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null hint view makes this a no-op. The 8 below is View.GONE, which also frees the
        // view's layout space.
        if (this.shootFragment.ll_hint_temp_text != null) {
            this.shootFragment.ll_hint_temp_text.setVisibility(8);
            this.shootFragment.ll_hint_temp_text.removeCallbacks(this.shootFragment.templateHintDelay);
        }
    }
}
