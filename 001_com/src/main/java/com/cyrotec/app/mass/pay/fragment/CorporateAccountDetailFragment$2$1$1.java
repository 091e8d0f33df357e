/*
 * Callback for a delete confirmed in the popup. On either outcome it re-enables the fragment's
 * actionButton, which CorporateAccountDetailFragment$2$1 disabled before sending, and closes the
 * progress dialog. A completed response without a status error then calls
 * pageController.onAccountDeleted on the fragment, which is reached through three outer links. A
 * failure goes to the APICallback base handler and shows no toast of its own.
 */
package com.cyrotec.app.mass.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class CorporateAccountDetailFragment$2$1$1 extends APICallback<AccountDetailsApi.CorporateAccountDelResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CorporateAccountDetailFragment$2$1 outer;

    CorporateAccountDetailFragment$2$1$1(CorporateAccountDetailFragment$2$1 listener) {
        this.outer = listener;
    }

    @Override
    public void completedResponse(IAPIRequest request, AccountDetailsApi.CorporateAccountDelResponse response) {
        if (PatchProxy.proxy(
            new Object[]{request, response}, this, changeQuickRedirect, false, 3271, new Class[]{IAPIRequest.class, AccountDetailsApi.CorporateAccountDelResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The button is re-enabled before the status check, so an error response does not leave it
        // disabled.
        this.outer.outer.outer.actionButton.setEnabled(true);
        DialogHelper.dismissProgressDialog();
        if (response.isStatusError()) {
            return;
        }
        this.outer.outer.outer.pageController.onAccountDeleted();
    }

    @Override
    public void failedResponse(int errorCode, String message, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message, headers}, this, changeQuickRedirect, false, 3272,
            new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(errorCode, message, headers);
        DialogHelper.dismissProgressDialog();
        this.outer.outer.outer.actionButton.setEnabled(true);
    }
}
