/*
 * Response callback for the buyer cancel request, and every outcome first hides the progress
 * indicator. On a response without a status error, it dismisses the dialog and reports true to the
 * action's callback; with no callback, it finishes the captured activity instead. On a status
 * error or a failed request, it reports false if a callback exists and leaves the dialog open.
 */
package com.cyrotec.app.mass.order.view;

import android.app.Activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.internet.api.APICallback;

import org.apache.http.Header;

class CancleTradingOrderDialog$7 extends APICallback {
    final StatusActionParamsEntity actionParams;
    final Activity activity;
    final CancleTradingOrderDialog dialog;

    CancleTradingOrderDialog$7(CancleTradingOrderDialog cancleTradingOrderDialog, StatusActionParamsEntity statusActionParamsEntity, Activity activity) {
        this.dialog = cancleTradingOrderDialog;
        this.actionParams = statusActionParamsEntity;
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.dialog.dismissProgress();
        if (!response.isStatusError()) {
            this.dialog.dismiss();
            if (this.actionParams.callBack != null) {
                this.actionParams.callBack.onCallback(true);
            } else {
                this.activity.finish();
            }
        } else if (this.actionParams.callBack != null) {
            this.actionParams.callBack.onCallback(false);
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMsg, Header[] headers) {
        this.dialog.dismissProgress();
        if (this.actionParams.callBack != null) {
            this.actionParams.callBack.onCallback(false);
        }
        // The base class gets the failure only after the action's callback has been told false.
        super.failedResponse(errorCode, errorMsg, headers);
    }
}
