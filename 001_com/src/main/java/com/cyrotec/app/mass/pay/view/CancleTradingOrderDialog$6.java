/*
 * Network callback for a request sent by CancleTradingOrderDialog for a StatusActionParamsEntity.
 * Every outcome first calls the dialog's dismissDialog. A response without a status error closes
 * the dialog and reports true through the entity's callBack, or finishes the activity when
 * callBack is null. A status error or a failed request reports false to callBack if one is set,
 * and leaves the dialog open.
 */
package com.cyrotec.app.mass.pay.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import org.apache.http.Header;

public class CancleTradingOrderDialog$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ CancleTradingOrderDialog dialog;
    final /* synthetic */ StatusActionParamsEntity entity;
    final /* synthetic */ PageEventActivity activity;

    CancleTradingOrderDialog$6(CancleTradingOrderDialog dialog, StatusActionParamsEntity statusActionParamsEntity, PageEventActivity pageEventActivity) {
        this.dialog = dialog;
        this.entity = statusActionParamsEntity;
        this.activity = pageEventActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // A patch that supports this method handles the response in place of the code below.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3595, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs before the status check, so it happens on both success and status-error paths.
        dialog.dismissDialog();
        if (!response.isStatusError()) {
            // The dialog closes only on success. On a status error it stays on screen.
            dialog.dismiss();
            if (entity.callBack != null) {
                entity.callBack.onCallback(true);
            } else {
                // With no callback to notify, success ends the activity that hosts the dialog.
                activity.finish();
            }
            return;
        }
        // On a status error with no callback, nothing further happens, and the activity and dialog
        // remain.
        if (entity.callBack != null) {
            entity.callBack.onCallback(false);
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorString, Header[] headers) {
        // The int code is boxed so the patch proxy can pass it in its Object array.
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorString, headers}, this, changeQuickRedirect, false, 3596, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismissDialog();
        if (entity.callBack != null) {
            entity.callBack.onCallback(false);
        }
        // The base class handling runs last, after dismissDialog and after any callback has been
        // told of the failure.
        super.failedResponse(errorCode, errorString, headers);
    }
}
