/*
 * Deferred task, posted by the config-list callback, that plays the activity's exit animation once
 * the minimum display time has passed.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoticeOpenActivity$4$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeOpenActivity$4 parent;

    NoticeOpenActivity$4$1(NoticeOpenActivity$4 callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12866, new Class[0], void.class).isSupported) {
            return;
        }
        // Reaches the activity through the posting callback's reference.
        this.parent.activity.playExitAnimation();
    }
}
