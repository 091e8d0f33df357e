/*
 * Handles the reply to a buyer confirm-receiving request started by ReceiptConfirmListener, which
 * passes in the confirmation dialog and the activity current at click time. A set entity callback
 * receives the outcome. Without one, a success opens the order list and finishes that activity.
 */
package com.cyrotec.app.mass.pay.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class ReceiptConfirmCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ReceiptConfirmListener owner;
    final DialogInterface dialog;
    /**
     * Captured when the button was pressed, so the activity finished on success is the one that
     * sent the request.
     */
    final Activity activity;

    ReceiptConfirmCallback(ReceiptConfirmListener owner, DialogInterface dialog, Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3453, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        // The confirmation dialog is closed only on success; on an error status it stays open, and
        // a set callback receives false.
        if (!response.isStatusError()) {
            dialog.dismiss();
            if (owner.entity.callBack != null) {
                owner.entity.callBack.onCallback(true);
            } else {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_list");
                activity.finish();
            }
        } else if (owner.entity.callBack != null) {
            owner.entity.callBack.onCallback(false);
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, headers}, this, changeQuickRedirect, false, 3454, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, errorMessage, headers);
        DialogHelper.dismissDialog();
        if (owner.entity.callBack != null) {
            owner.entity.callBack.onCallback(false);
        }
    }
}
