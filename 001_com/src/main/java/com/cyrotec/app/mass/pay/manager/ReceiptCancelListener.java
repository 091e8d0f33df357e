/*
 * Handles the Cancel button of the confirm-receipt dialog: it logs the click for analytics and
 * dismisses the dialog without sending any request.
 */
package com.cyrotec.app.mass.pay.manager;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ReceiptCancelListener implements DialogInterface.OnClickListener {
    final TradingOrderBtnActionManager manager;

    ReceiptCancelListener(TradingOrderBtnActionManager manager) {
        this.manager = manager;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is recorded before the hot-patch check, so analytics sees it whether or not a
        // patch replaces the body.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3451, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
    }
}
