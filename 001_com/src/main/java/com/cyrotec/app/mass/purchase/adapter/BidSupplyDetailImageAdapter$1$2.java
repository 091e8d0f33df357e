/*
 * Cancel button of the same mobile-data warning dialog. It only records the dialog click for
 * analytics and starts no playback, so choosing it just closes the dialog.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BidSupplyDetailImageAdapter$1$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidSupplyDetailImageAdapter$1 parent;

    BidSupplyDetailImageAdapter$1$2(BidSupplyDetailImageAdapter$1 bidSupplyDetailImageAdapter$1) {
        this.parent = bidSupplyDetailImageAdapter$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
