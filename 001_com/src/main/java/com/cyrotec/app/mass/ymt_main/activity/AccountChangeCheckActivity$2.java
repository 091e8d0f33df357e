/*
 * Receives the result of the account-change check request and reports it to the activity through
 * onCheckResult, closing the progress dialog first on each path a patch does not take over. A
 * usable response passes true with the old cid, while a null or error-status response, or a
 * transport failure, passes false with 0.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class AccountChangeCheckActivity$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AccountChangeCheckActivity activity;

    AccountChangeCheckActivity$2(AccountChangeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest iRequest, IAPIResponse iResponse) {
        // The cast assumes the request was answered with an AccountChangeCheckResponse; any other
        // response type throws ClassCastException here.
        onAccountCheckResponse(iRequest, (UserInfoApi.AccountChangeCheckResponse) iResponse);
    }

    public void onAccountCheckResponse(IAPIRequest iRequest, UserInfoApi.AccountChangeCheckResponse iResponse) {
        if (PatchProxy.proxy(new Object[]{iRequest, iResponse}, this, changeQuickRedirect, false, 12423,
                new Class[]{IAPIRequest.class, UserInfoApi.AccountChangeCheckResponse.class}, void.class).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // Null is tested before isStatusError, so a missing response takes the failure branch
        // instead of throwing.
        if (iResponse == null || iResponse.isStatusError()) {
            activity.onCheckResult(false, 0);
            return;
        }
        activity.onCheckResult(true, iResponse.data.old_cid);
    }

    @Override
    public void failedResponse(int errorCode, String errorString, Header[] responseHeaders) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorString, responseHeaders}, this,
                changeQuickRedirect, false, 12424, new Class[]{int.class, String.class, Header[].class},
                void.class).isSupported) {
            return;
        }
        // The base handler runs first, and the dialog is dismissed before the activity is told the
        // check failed.
        super.failedResponse(errorCode, errorString, responseHeaders);
        DialogHelper.dismissProgressDialog();
        activity.onCheckResult(false, 0);
    }
}
