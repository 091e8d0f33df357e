/*
 * Handles the reply to the take-coupon request. On completion it dismisses the progress dialog and
 * shows a long centered success toast, but only when the status is not an error. On failure it
 * runs the base handling and dismisses the dialog. No message is shown here for an error status.
 */
package com.cyrotec.app.plugin.common.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public final class YmtActionHandler$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

   YmtActionHandler$3() {
    }

    @Override

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast throws ClassCastException if the reply is not a TakeCouponResponse.
        handleTakeCouponResponse(request, (YMTPayApi.TakeCouponResponse) response);
    }

    public void handleTakeCouponResponse(IAPIRequest request, YMTPayApi.TakeCouponResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 19088, new Class[]{IAPIRequest.class, YMTPayApi.TakeCouponResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the status check, so an error response still closes it.
        DialogHelper.dismissProgressDialog();
        if (!response.isStatusError()) {
            ToastUtil.showLongTimeInCenter("领券成功！");
        }
    }

    @Override

    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 19089, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        DialogHelper.dismissProgressDialog();
    }
}
