/*
 * Runnable that hides the activity's feedbackTipView by setting it to GONE, which also removes it
 * from layout. If a patch handles run, the view is left as it is.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GossipMessageActivity$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipMessageActivity activity;

    GossipMessageActivity$5(GossipMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12718, new Class[0], Void.TYPE).isSupported) {
            this.activity.feedbackTipView.setVisibility(View.GONE);
        }
    }
}
