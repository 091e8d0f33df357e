/*
 * Callback for LiveManager.sendSticker. On success it stores the uploaded picture name in the
 * activity's sticker.image, reaching the activity through the owning upload callback. On failure
 * nothing happens, so sticker.image keeps its previous value.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePublisherActivity$14$1
    implements LiveManager.StickerCallBack
{

    public static ChangeQuickRedirect changeQuickRedirect;
    final String picture;
    final LivePublisherActivity$14 owner;

    LivePublisherActivity$14$1(LivePublisherActivity$14 callback, String s)
    {
        owner = callback;
        picture = s;
    }

    @Override
    public void onFailure()
    {
    }

    @Override
    public void onSuccess()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1846, new Class[0], Void.TYPE).isSupported)
        {
            owner.activity.sticker.image = picture;
            return;
        }
    }
}
