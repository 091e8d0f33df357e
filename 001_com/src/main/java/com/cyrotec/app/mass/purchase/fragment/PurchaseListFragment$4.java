/*
 * Handles the reply for a bid purchase list request from the same fragment. A successful reply's
 * result list goes to PurchaseListFragment.deliverData with the refresh flag fixed when the
 * callback was built. A failure runs the base APICallback handling, closes the progress dialog and
 * shows a retry toast. Unlike the plain list callback, it never touches the refresh layout or the
 * bid hint.
 */
package com.cyrotec.app.mass.purchase.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class PurchaseListFragment$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseListFragment fragment;
    final boolean refresh;

    PurchaseListFragment$4(PurchaseListFragment purchaseListFragment, boolean z) {
        this.fragment = purchaseListFragment;
        this.refresh = z;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{apiRequest, apiResponse}, this, changeQuickRedirect2, false, 4504, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            DialogHelper.dismissProgressDialog();
            // The cast happens before the status check, so a reply of another type throws even
            // when it carries an error status.
            PurchaseBidApi.BidPurchaseListResponse response = (PurchaseBidApi.BidPurchaseListResponse) apiResponse;
            if (!response.isStatusError()) {
                // On an error status the dialog is already closed and the adapter is left
                // unchanged.
                PurchaseListFragment.deliverData(this.fragment, response.result, this.refresh);
            }
        }
    }

    @Override
    public void failedResponse(int errorCode, String msg, Header[] headers) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, headers}, this, changeQuickRedirect2, false, 4505, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            super.failedResponse(errorCode, msg, headers);
            DialogHelper.dismissProgressDialog();
            // The toast says the list data failed to load and asks the user to try again.
            ToastUtil.show("初始化列表数据失败，请重试");
        }
    }
}
