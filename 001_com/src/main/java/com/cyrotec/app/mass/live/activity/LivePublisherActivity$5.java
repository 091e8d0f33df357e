/*
 * Runnable that calls the activity's hideStickerControls when run, so hiding the sticker controls
 * can be posted for later execution rather than done at once.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePublisherActivity$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$5(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.hideStickerControls();
    }
}
