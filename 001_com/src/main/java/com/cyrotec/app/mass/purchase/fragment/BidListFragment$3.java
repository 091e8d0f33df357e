/*
 * Callback for a list request whose response is cast to BidV5Api.PurchaseListResponse. On success
 * it stops the refresh spinner, marks the end of paging when a page comes back short, and hands
 * the converted list to the fragment, which appends it or replaces the list as append says. On
 * failure it shows the entries it already holds again.
 */
package com.cyrotec.app.mass.purchase.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.api.BidV5Api;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class BidListFragment$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidListFragment fragment;
    /**
     * Tells whether the received page is added to the current list rather than replacing it; it is
     * passed through to access$11800.
     */
    final boolean append;

    BidListFragment$3(BidListFragment fragment, boolean append) {
        super();
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void completedResponse(IAPIRequest req, IAPIResponse resp) {
        if (PatchProxy.proxy(new Object[]{req, resp}, this, changeQuickRedirect, false, 4428, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        DialogHelper.dismissProgressDialog();
        if (!resp.isStatusError()) {
            BidV5Api.PurchaseListResponse response = (BidV5Api.PurchaseListResponse) resp;
            // A null list, or one shorter than pageSize, means no further page exists. For
            // example, pageSize 20 with 12 rows sets reachedEnd, which stops the scroll listener
            // from loading more.
            if (response.getPurchaseList() == null || response.getPurchaseList().size() < fragment.pageSize) {
                fragment.reachedEnd = true;
            }
            BidListFragment.access$11800(fragment, BidListFragment.access$11700(fragment, response.getPurchaseList()), append);
        }
    }

    @Override
    public void failedResponse(int responseCode, String error, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(responseCode), error, headers}, this, changeQuickRedirect, false, 4429, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
        fragment.adapter.updateData(fragment.bidEntities);
    }
}
