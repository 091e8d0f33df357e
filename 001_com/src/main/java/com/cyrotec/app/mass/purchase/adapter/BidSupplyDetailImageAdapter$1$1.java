/*
 * Continue button of the mobile-data warning dialog built by BidSupplyDetailImageAdapter$1. After
 * the dialog click is tracked and the PatchProxy check passes, it plays the preview held by that
 * click handler through the adapter's playVideo.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BidSupplyDetailImageAdapter$1$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidSupplyDetailImageAdapter$1 parent;

    BidSupplyDetailImageAdapter$1$1(BidSupplyDetailImageAdapter$1 bidSupplyDetailImageAdapter$1) {
        this.parent = bidSupplyDetailImageAdapter$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4289, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Adapter and preview are reached through the enclosing click handler, so the video played
        // is the one that was tapped.
        this.parent.adapter.playVideo(this.parent.preview);
    }
}
