/*
 * Runnable that sets the activity's announcement marquee text from the current live entity.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$4(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // liveEntity is read when the runnable runs, not when it was created, so it shows the
        // announcement current at that moment.
        activity.announcementMarquee.setMarText(activity.liveEntity.announcement);
    }
}
