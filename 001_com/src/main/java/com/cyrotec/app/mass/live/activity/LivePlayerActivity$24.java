/*
 * Runnable that hides the activity's applineup toast view.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.R;

public class LivePlayerActivity$24 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$24(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is looked up by id on each run. GONE also frees its layout space.
        activity.findViewById(R.id.toast_applineup).setVisibility(View.GONE);
    }
}
