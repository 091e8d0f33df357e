/*
 * Dialog button listener that removes the current sticker. It hides the sticker layout, blanks the
 * activity's sticker image and target URL, then sends empty values through LiveManager.sendSticker
 * with $6$1 as the callback.
 */
package com.cyrotec.app.mass.live.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePublisherActivity$6 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$6(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i2) {
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i2);
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i2)}, this, changeQuickRedirect, false, 1864, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 8 is View.GONE, so the layout also takes no space. Local state is cleared before the
        // server call and is not restored if the send fails.
        this.activity.findViewById(R.id.ll_sticker).setVisibility(8);
        this.activity.sticker.image = "";
        this.activity.sticker.target_url = "";
        LiveManager.sendSticker(this.activity, "", "", new LivePublisherActivity$6$1(this));
    }
}
