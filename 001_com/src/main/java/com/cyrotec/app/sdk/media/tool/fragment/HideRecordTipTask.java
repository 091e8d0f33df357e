/*
 * Hides the recording tip text and its arrow together.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideRecordTipTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    HideRecordTipTask(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Neither view is null-checked, so the task must only run once the fragment's views exist.
        // 8 is View.GONE.
        this.shootFragment.tv_record_tip.setVisibility(8);
        this.shootFragment.arrow_record_tip.setVisibility(8);
    }
}
