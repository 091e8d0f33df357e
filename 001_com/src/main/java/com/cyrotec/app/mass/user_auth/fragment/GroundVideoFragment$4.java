/*
 * Handles the response of a seller supply-list request. It dismisses the progress dialog, shows or
 * hides the fragment's shop label and sets its name, and hands the list to a GroundPlayerActivity
 * host. The shop name comes from the fragment's supplyItem when that has one, otherwise from the
 * first supply in the response. A failed request only dismisses the dialog before the base
 * callback runs.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.activity.GroundPlayerActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;

import org.apache.http.Header;

public class GroundVideoFragment$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$4(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleSupplyList(iAPIRequest, (UserInfoApi.SellerSupplyListResponse) iAPIResponse);
    }

    public void handleSupplyList(IAPIRequest iAPIRequest, UserInfoApi.SellerSupplyListResponse sellerSupplyListResponse) {
        if (!PatchProxy.proxy(new Object[]{iAPIRequest, sellerSupplyListResponse}, this, changeQuickRedirect, false, 10091, new Class[]{IAPIRequest.class, UserInfoApi.SellerSupplyListResponse.class}, Void.TYPE).isSupported) {
            // The dialog is dismissed first on every path, including the empty-list return below.
            DialogHelper.dismissDialog();
            // A null or empty result hides the label (8 is View.GONE) and returns, so the host
            // activity's shop list is left unchanged.
            if (sellerSupplyListResponse.result == null || ListUtil.isEmpty(sellerSupplyListResponse.result)) {
                this.fragment.shopText.setVisibility(8);
                return;
            }
            // A non-empty shop_title is used first. Otherwise the first supply's supply_name is
            // used, and if that is null the label becomes visible (0) with its name unchanged.
            if (this.fragment.supplyItem.shop_title == null || TextUtils.isEmpty(this.fragment.supplyItem.shop_title)) {
                this.fragment.shopText.setVisibility(0);
                if (sellerSupplyListResponse.result.get(0).supply_name != null) {
                    this.fragment.setShopName(sellerSupplyListResponse.result.get(0).supply_name);
                }
            } else {
                this.fragment.shopText.setVisibility(0);
                this.fragment.setShopName(this.fragment.supplyItem.shop_title);
            }
            // Only a GroundPlayerActivity host receives the list; a detached fragment or any other
            // host skips this step.
            if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof GroundPlayerActivity)) {
                ((GroundPlayerActivity) this.fragment.getActivity()).setShopList(sellerSupplyListResponse.result);
            }
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 10092, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            DialogHelper.dismissDialog();
            super.failedResponse(i, str, headerArr);
        }
    }
}
