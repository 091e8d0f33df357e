/*
 * Sticker-send callback used by $6 when it clears the sticker. Neither outcome changes any state
 * here, because $6 hides the sticker layout and blanks its fields before sending.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePublisherActivity$6$1 implements LiveManager.StickerCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity$6 owner;

    LivePublisherActivity$6$1(LivePublisherActivity$6 livePublisherActivity$6) {
        this.owner = livePublisherActivity$6;
    }

    @Override // com.cyrotec.app.mass.live.manager.LiveManager.StickerCallBack
    public void onFailure() {
    }

    @Override // com.cyrotec.app.mass.live.manager.LiveManager.StickerCallBack
    public void onSuccess() {
    }
}
