/*
 * Receives the result of the close request for PswFreeDetailActivity. Both paths first hide the
 * activity's progress dialog. A successful response finishes the activity, while a transport
 * failure shows a "service temporarily unavailable" toast and leaves it open.
 */
package com.cyrotec.app.mass.pay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class ClosePswFreeCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PswFreeDetailActivity activity;

    ClosePswFreeCallback(PswFreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // Casts without checking, so this callback must only serve a request whose response is a
        // ClosePswListResponse. The Robust patch check lives in the handler, not here.
        handleClosePswResponse(request, (PayPswApi.ClosePswListResponse) response);
    }

    public void handleClosePswResponse(IAPIRequest request, PayPswApi.ClosePswListResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2904,
                new Class[]{IAPIRequest.class, PayPswApi.ClosePswListResponse.class}, void.class).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        // An error status keeps the detail screen open, and this method shows no message for it.
        if (!response.isStatusError()) {
            activity.finish();
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect, false, 2905,
                new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        // The base failure handling runs before the dialog is hidden and the toast appears.
        super.failedResponse(statusCode, content, headers);
        activity.dismissProgressDialog();
        ToastUtil.show("服务暂不可用");
    }
}
