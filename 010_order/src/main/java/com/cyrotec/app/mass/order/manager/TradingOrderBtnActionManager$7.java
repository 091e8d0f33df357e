/*
 * Handles the answer to the seller's confirm-order request sent from the detail page. On success
 * it fires the entity's callback with true. Lacking a callback, it opens the detail page for the
 * same order and finishes the captured activity instead. On status error or HTTP failure it fires
 * the callback with false when one is present.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

class TradingOrderBtnActionManager$7 extends APICallback {
    final TradingOrderBtnActionManager manager;
    final StatusActionParamsEntity orderEntity;
    /**
     * Activity current when the request was sent; it starts the new detail page and is then
     * finished.
     */
    final Activity activity;

    TradingOrderBtnActionManager$7(TradingOrderBtnActionManager manager, StatusActionParamsEntity statusActionParamsEntity, Activity activity) {
        this.manager = manager;
        this.orderEntity = statusActionParamsEntity;
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest requestSender, IAPIResponse responseObj) {
        // The progress dialog shown by sellerConfirmOrder is closed before any branch.
        DialogHelper.dismissDialog();
        if (!responseObj.isStatusError()) {
            if (this.orderEntity.callBack != null) {
                this.orderEntity.callBack.onCallback(true);
            } else {
                Intent intent = TradingOrderDetailActivity.getIntent2Me(this.activity, this.orderEntity.order_id + "");
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else if (this.orderEntity.callBack != null) {
            this.orderEntity.callBack.onCallback(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
        // Local cleanup and the callback run before the base failedResponse here.
        DialogHelper.dismissDialog();
        if (this.orderEntity.callBack != null) {
            this.orderEntity.callBack.onCallback(false);
        }
        super.failedResponse(statusCode, errorMessage, headers);
    }
}
