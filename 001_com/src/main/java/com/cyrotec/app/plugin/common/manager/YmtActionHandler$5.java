/*
 * Handles the reply to the ad-item update request. Completion dismisses the dialog and shows the
 * caller's success message, but only for a non-error status. Failure runs the base failure
 * handling and dismisses the dialog. Both paths use DialogHelper.dismissDialog, not
 * dismissProgressDialog.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.BidApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public final class YmtActionHandler$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Toast text shown after a successful update, supplied by whoever creates this callback.
     */
    final String val$successMsg;

    YmtActionHandler$5(String str) {
        this.val$successMsg = str;
    }

    @Override

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleUpdateAdItemResponse(request, (BidApi.UpdateAdItemResponse) response);
    }

    public void handleUpdateAdItemResponse(IAPIRequest request, BidApi.UpdateAdItemResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 19092, new Class[]{IAPIRequest.class, BidApi.UpdateAdItemResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the status check, so an error response still closes it.
        DialogHelper.dismissDialog();
        if (!response.isStatusError()) {
            ToastUtil.show(this.val$successMsg);
        }
    }

    @Override

    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 19093, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        DialogHelper.dismissDialog();
    }
}
