/*
 * Callback for $8's sticker send. The typed link is stored as the activity's sticker target URL
 * only after the send succeeds, so a failed send keeps the earlier URL.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePublisherActivity$8$1 implements LiveManager.StickerCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity$8 owner;
    /**
     * The link typed in the dialog, held until the outcome of the send is known.
     */
    final String url;

    LivePublisherActivity$8$1(LivePublisherActivity$8 livePublisherActivity$8, String str) {
        this.owner = livePublisherActivity$8;
        this.url = str;
    }

    @Override // com.cyrotec.app.mass.live.manager.LiveManager.StickerCallBack
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.owner.activity.sticker.target_url = this.url;
    }

    @Override // com.cyrotec.app.mass.live.manager.LiveManager.StickerCallBack
    public void onFailure() {
    }
}
