/*
 * Handles the answer to the delete-order request. A success without status error finishes the
 * current activity when the action came from the detail page, or fires the entity's callback with
 * true when it came from the list. A null response, status error or HTTP failure only fires the
 * list path's callback, also with true.
 */
package com.cyrotec.app.mass.order.manager;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

class TradingOrderBtnActionManager$3$1 extends APICallback<TransactionOrderApi.OrderDeleteResponse> {
    /**
     * Outer confirm-delete listener; only its orderEntity is read here.
     */
    final TradingOrderBtnActionManager$3 listener;

    TradingOrderBtnActionManager$3$1(TradingOrderBtnActionManager$3 listener) {
        this.listener = listener;
    }

    @Override
    public void completedResponse(IAPIRequest requestSender, TransactionOrderApi.OrderDeleteResponse response) {
        handleDeleteResponse(requestSender, response);
    }

    public void handleDeleteResponse(IAPIRequest requestSender, TransactionOrderApi.OrderDeleteResponse response) {
        // The progress dialog shown before the request is closed first, on every outcome.
        DialogHelper.dismissDialog();
        if (response != null && !response.isStatusError()) {
            if (!this.listener.orderEntity.isFromOrderList) {
                YmtPluginApp.getApp().getCurrentActivity().finish();
            } else if (this.listener.orderEntity.callBack != null) {
                this.listener.orderEntity.callBack.onCallback(true);
            }
        } else if (this.listener.orderEntity.isFromOrderList && this.listener.orderEntity.callBack != null) {
            this.listener.orderEntity.callBack.onCallback(true);
        }
    }

    @Override
    public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
        // Base failure handling runs before the local cleanup.
        super.failedResponse(statusCode, errorMessage, headers);
        DialogHelper.dismissDialog();
        if (this.listener.orderEntity.isFromOrderList && this.listener.orderEntity.callBack != null) {
            this.listener.orderEntity.callBack.onCallback(true);
        }
    }
}
