/*
 * Posted with a one-second delay by the pull listener when there is no network, this task calls
 * onError on the owning activity a second time unless a patch replaces run.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GossipMessageActivity$3$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipMessageActivity$3 parent;

    GossipMessageActivity$3$1(GossipMessageActivity$3 parent) {
        this.parent = parent;
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12716, new Class[0], Void.TYPE).isSupported) {
            this.parent.activity.onError();
        }
    }
}
