/*
 * Handles the result of the delete request sent by CorporateAccountDetailFragment$1. When the
 * request completes, it closes the progress dialog and, unless the response reports a status
 * error, calls pageController.onAccountDeleted on the fragment. On failure it closes the dialog
 * and shows a "service unavailable, try again later" toast. The fragment is reached as
 * this.outer.outer, through the listener that created this callback.
 */
package com.cyrotec.app.mass.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class CorporateAccountDetailFragment$1$1 extends APICallback<AccountDetailsApi.CorporateAccountDelResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CorporateAccountDetailFragment$1 outer;

    CorporateAccountDetailFragment$1$1(CorporateAccountDetailFragment$1 listener) {
        this.outer = listener;
    }

    @Override
    public void completedResponse(IAPIRequest request, AccountDetailsApi.CorporateAccountDelResponse response) {
        // When PatchProxy reports the call as supported, the rest of the body is skipped; every
        // method in these files opens with this same guard.
        if (PatchProxy.proxy(
            new Object[]{request, response}, this, changeQuickRedirect, false, 3267, new Class[]{IAPIRequest.class, AccountDetailsApi.CorporateAccountDelResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // An error status returns after the dialog is already closed, so the page stays as it is
        // and no toast is shown on this path.
        if (response.isStatusError()) {
            return;
        }
        this.outer.outer.pageController.onAccountDeleted();
    }

    @Override
    public void failedResponse(int errorCode, String message, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message, headers}, this, changeQuickRedirect, false, 3268,
            new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, message, headers);
        DialogHelper.dismissProgressDialog();
        ToastUtil.show("服务暂不可用，请稍后重试");
    }
}
