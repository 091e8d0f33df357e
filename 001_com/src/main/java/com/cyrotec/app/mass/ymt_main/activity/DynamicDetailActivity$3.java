/*
 * Runnable that hides the activity's follow button. A supported Robust patch replaces it.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicDetailActivity$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;

    DynamicDetailActivity$3(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.followButton.setVisibility(View.GONE);
    }

}
