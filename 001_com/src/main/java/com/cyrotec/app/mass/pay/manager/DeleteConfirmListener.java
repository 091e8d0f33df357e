/*
 * Handles the Confirm button for deleting an order. It checks the order id held in the
 * StatusActionParamsEntity, then shows a progress dialog and closes the confirmation dialog. It
 * then sends an asynchronous delete request, and DeleteOrderCallback handles the result through
 * this listener's entity.
 */
package com.cyrotec.app.mass.pay.manager;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TradingOrderBtnActionManager manager;
    final StatusActionParamsEntity entity;

    DeleteConfirmListener(TradingOrderBtnActionManager manager, StatusActionParamsEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3448, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An id that is null, empty or the string "0" counts as invalid: no request is sent, only
        // an error toast appears, and the dialog stays open.
        if (!TextUtils.isEmpty(this.entity.order_id) && !"0".equals(this.entity.order_id)) {
            DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
            dialog.dismiss();
            // The callback receives this listener so it can read the same entity once the reply
            // arrives.
            API.sendAsync(new TransactionOrderApi.OrderDeleteRequest(this.entity.order_id), new DeleteOrderCallback(this), BaseYMTApp.getApp().getRequestTag());
        } else {
            ToastUtil.show("删除订单请求的参数错误");
        }
    }
}
