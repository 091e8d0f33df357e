/*
 * Callback for a list request typed as BidApi.BidPurchaseListResponse. A successful response first
 * passes its user_bid_hint and the fragment's tab type to a MyBidForSellerFragment parent. It then
 * applies the same end-of-paging rule and hands result straight to access$11800. A failure
 * dismisses the progress dialog and shows a toast, and does not redisplay the entries already
 * held.
 */
package com.cyrotec.app.mass.purchase.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class BidListFragment$4 extends APICallback<BidApi.BidPurchaseListResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidListFragment fragment;
    final boolean append;

    BidListFragment$4(BidListFragment fragment, boolean append) {
        super();
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void completedResponse(IAPIRequest request, BidApi.BidPurchaseListResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4430, new Class[]{IAPIRequest.class, BidApi.BidPurchaseListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        if (!response.isStatusError()) {
            // The hint is updated only when the fragment is hosted inside MyBidForSellerFragment;
            // with any other parent this step is skipped.
            if (fragment.getParentFragment() instanceof MyBidForSellerFragment) {
                ((MyBidForSellerFragment) fragment.getParentFragment()).updateHint(response.user_bid_hint, fragment.tabType);
            }
            // An empty (null) result, or fewer rows than pageSize, marks the last page. With
            // pageSize 20, exactly 20 rows leaves reachedEnd false, so another request can follow.
            if (response.result == null || response.result.size() < fragment.pageSize) {
                fragment.reachedEnd = true;
            }
            BidListFragment.access$11800(fragment, response.result, append);
        }
    }

    @Override
    public void failedResponse(int responseCode, String error, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(responseCode), error, headers}, this, changeQuickRedirect, false, 4431, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(responseCode, error, headers);
        DialogHelper.dismissProgressDialog();
        ToastUtil.show("初始化列表数据失败，请重试");
    }
}
