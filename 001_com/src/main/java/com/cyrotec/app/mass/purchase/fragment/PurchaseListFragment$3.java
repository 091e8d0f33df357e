/*
 * Handles the server reply for a purchase list request made by the fragment. On success it stops
 * the refresh spinner and closes the progress dialog. It then passes the user's bid hint to the
 * host activity when that activity is a PurchaseListWithFilterActivity, and hands the list to
 * PurchaseListFragment.deliverData with the refresh flag given at construction. On failure it
 * clears the same indicators and rebinds the adapter to the list it already holds.
 */
package com.cyrotec.app.mass.purchase.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class PurchaseListFragment$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseListFragment fragment;
    /**
     * Captured from the call that made this request and forwarded unchanged to deliverData.
     */
    final boolean refresh;

    PurchaseListFragment$3(PurchaseListFragment purchaseListFragment, boolean z) {
        this.fragment = purchaseListFragment;
        this.refresh = z;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{apiRequest, apiResponse}, this, changeQuickRedirect2, false, 4502, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            // The spinner and dialog are cleared before the status check, so they close even when
            // the reply reports a status error; in that case nothing else changes.
            this.fragment.refreshLayout.setRefreshing(false);
            DialogHelper.dismissProgressDialog();
            if (!apiResponse.isStatusError()) {
                // The cast expects this callback to be paired only with the purchase list request;
                // any other response type would throw ClassCastException.
                PurchaseAndBidV5Api.PurchaseListResponse purchaseListResponse = (PurchaseAndBidV5Api.PurchaseListResponse) apiResponse;
                if (this.fragment.getActivity() instanceof PurchaseListWithFilterActivity) {
                    ((PurchaseListWithFilterActivity) this.fragment.getActivity()).showBidHint(purchaseListResponse.getUserBidHint());
                }
                PurchaseListFragment.deliverData(this.fragment, purchaseListResponse.getPurchaseList(), this.refresh);
            }
        }
    }

    @Override
    public void failedResponse(int errorCode, String msg, Header[] headers) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, headers}, this, changeQuickRedirect2, false, 4503, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            DialogHelper.dismissProgressDialog();
            // refreshLayout is null-checked here, so the failure path still runs when the layout
            // is absent.
            if (this.fragment.refreshLayout != null) {
                this.fragment.refreshLayout.setRefreshing(false);
            }
            // Rebinding the existing dataList keeps the rows already shown, so a failed load
            // leaves the visible list as it was.
            this.fragment.adapter.updateData(this.fragment.dataList);
        }
    }
}
