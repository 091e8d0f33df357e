/*
 * Processes the outcome of an order delete request sent by DeleteConfirmListener, reading the
 * shared entity through that owner. After closing the dialog, a success either finishes the
 * current activity, when the delete did not start from the order list, or notifies the entity's
 * callback when it did and a callback is set.
 */
package com.cyrotec.app.mass.pay.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class DeleteOrderCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DeleteConfirmListener owner;

    DeleteOrderCallback(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        onOrderDeleteResponse(request, (TransactionOrderApi.OrderDeleteResponse) response);
    }

    public void onOrderDeleteResponse(IAPIRequest iapiRequest, TransactionOrderApi.OrderDeleteResponse orderDeleteResponse) {
        if (PatchProxy.proxy(new Object[]{iapiRequest, orderDeleteResponse}, this, changeQuickRedirect, false, 3449, new Class[]{IAPIRequest.class, TransactionOrderApi.OrderDeleteResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        // Success needs a non-null response with no status error. Example: if isFromOrderList is
        // false, the current screen closes; if it is true and a callback is set, onCallback(true)
        // is called; if it is true with no callback, nothing further happens.
        if (orderDeleteResponse != null && !orderDeleteResponse.isStatusError()) {
            if (!owner.entity.isFromOrderList) {
                BaseYMTApp.getApp().getCurrentActivity().finish();
            } else if (owner.entity.callBack != null) {
                owner.entity.callBack.onCallback(true);
            }
        } else if (owner.entity.isFromOrderList && owner.entity.callBack != null) {
            owner.entity.callBack.onCallback(true);
        }
    }

    @Override
    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage, headers}, this, changeQuickRedirect, false, 3450, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, errorMessage, headers);
        DialogHelper.dismissDialog();
        // As with an error response, a failed request only reaches an order-list caller that has a
        // callback; no screen is finished.
        if (owner.entity.isFromOrderList && owner.entity.callBack != null) {
            owner.entity.callBack.onCallback(true);
        }
    }
}
