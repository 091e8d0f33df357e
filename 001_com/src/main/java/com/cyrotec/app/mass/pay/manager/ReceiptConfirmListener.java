/*
 * Handles the Confirm button of the buyer's receipt dialog: it shows a progress dialog over the
 * current activity and sends an asynchronous confirm-receiving request for the entity's order id.
 * The dialog and activity are passed on to ReceiptConfirmCallback.
 */
package com.cyrotec.app.mass.pay.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class ReceiptConfirmListener implements DialogInterface.OnClickListener {
    final TradingOrderBtnActionManager manager;
    final StatusActionParamsEntity entity;

    ReceiptConfirmListener(TradingOrderBtnActionManager manager, StatusActionParamsEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3452, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The confirmation dialog is not dismissed here; ReceiptConfirmCallback closes it only
        // after a successful reply. The order id is sent without the local check the delete flow
        // makes.
        final Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        DialogHelper.showProgressDialog(activity);
        API.sendAsync(new TransactionOrderApi.BuyerConfirmReceivingRequest(this.entity.order_id), new ReceiptConfirmCallback(this, dialog, activity), BaseYMTApp.getApp().getRequestTag());
    }
}
