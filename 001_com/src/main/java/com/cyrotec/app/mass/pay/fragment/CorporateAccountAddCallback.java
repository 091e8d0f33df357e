/*
 * Handles the result of the request that adds a corporate account, which
 * CorporateAccountAddFragment sends from its submit click. Success and failure both re-enable the
 * fragment's submit button and dismiss the progress dialog shown before the request. Only a
 * response without a status error asks the page controller to refresh. It writes the fragment's
 * package-private submitButton and reads its protected pageController, so it must stay in the same
 * package.
 */
package com.cyrotec.app.mass.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class CorporateAccountAddCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose button and controller this callback updates; set once in the constructor.
     */
    final CorporateAccountAddFragment fragment;

    CorporateAccountAddCallback(CorporateAccountAddFragment corporateAccountAddFragment) {
        this.fragment = corporateAccountAddFragment;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes the response is a CorporateAccountAddResponse, the type that matches
        // the request the fragment builds.
        handleAddResponse(iAPIRequest, (AccountDetailsApi.CorporateAccountAddResponse) iAPIResponse);
    }

    public void handleAddResponse(IAPIRequest iAPIRequest, AccountDetailsApi.CorporateAccountAddResponse corporateAccountAddResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, corporateAccountAddResponse}, this, changeQuickRedirect, false, 3254, new Class[]{IAPIRequest.class, AccountDetailsApi.CorporateAccountAddResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fragment.submitButton.setEnabled(true);
        DialogHelper.dismissProgressDialog();
        // On a status error the form stays as it was, with the button enabled again so the user
        // can correct it and resubmit.
        if (!corporateAccountAddResponse.isStatusError()) {
            this.fragment.pageController.refresh();
        }
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 3255, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Lets the base callback handle the failure first, then restores the button and dialog
        // state just as a success does.
        super.failedResponse(i, str, headerArr);
        this.fragment.submitButton.setEnabled(true);
        DialogHelper.dismissProgressDialog();
    }
}
