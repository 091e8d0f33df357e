/*
 * Runnable that hides the tag popup by setting tagPopView to GONE when run.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishMomentsActivityV2$9 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$9(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // GONE removes the view from layout as well as hiding it, unlike INVISIBLE.
        this.activity.tagPopView.setVisibility(View.GONE);
    }
}
