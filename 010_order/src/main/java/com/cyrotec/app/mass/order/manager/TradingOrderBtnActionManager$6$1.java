/*
 * Handles the answer to the buyer's confirm-receipt request. A success closes the confirm dialog
 * and then fires the entity's callback with true. When there is no callback, it opens the order
 * list and finishes the captured activity instead. A status error or HTTP failure fires the
 * callback with false if one exists and leaves the dialog open.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.activity.TradingOrderListActivity;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

class TradingOrderBtnActionManager$6$1 extends APICallback {
    final TradingOrderBtnActionManager$6 listener;
    final DialogInterface dialog;
    /**
     * Activity that was current when the confirm click ran; it is the one finished on success.
     */
    final Activity activity;

    TradingOrderBtnActionManager$6$1(TradingOrderBtnActionManager$6 listener, DialogInterface dialogInterface, Activity activity) {
        this.listener = listener;
        this.dialog = dialogInterface;
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest requestSender, IAPIResponse response) {
        // Closes the progress dialog from sendConfirmReceipt before any branch.
        DialogHelper.dismissDialog();
        if (!response.isStatusError()) {
            this.dialog.dismiss();
            if (this.listener.orderEntity.callBack != null) {
                this.listener.orderEntity.callBack.onCallback(true);
            } else {
                // The intent is built from the captured activity but started from whatever
                // activity is current now.
                Intent intent = TradingOrderListActivity.getIntent2Me(this.activity);
                OrderApp.getInstance().getCurrentActivity().startActivity(intent);
                this.activity.finish();
            }
        } else if (this.listener.orderEntity.callBack != null) {
            this.listener.orderEntity.callBack.onCallback(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
        // Base failure handling runs before the local cleanup.
        super.failedResponse(statusCode, errorMessage, headers);
        DialogHelper.dismissDialog();
        if (this.listener.orderEntity.callBack != null) {
            this.listener.orderEntity.callBack.onCallback(false);
        }
    }
}
