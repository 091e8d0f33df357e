/*
 * Runnable that hides the activity's tag pop-up view when run.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishMomentsActivity$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$12(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 8 is View.GONE, so the pop-up is hidden and also gives up its layout space, unlike
        // INVISIBLE.
        this.activity.tagPopView.setVisibility(8);
    }
}
