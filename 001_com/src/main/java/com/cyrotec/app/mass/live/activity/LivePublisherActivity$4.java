/*
 * Runnable that puts a captured string into the activity's announcement view through setMarText
 * when run.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;
    final String text;

    LivePublisherActivity$4(LivePublisherActivity livePublisherActivity, String str) {
        this.activity = livePublisherActivity;
        // The text is fixed when the runnable is built, so reassigning the caller's variable later
        // does not change what is shown.
        this.text = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.announcementView.setMarText(this.text);
    }
}
