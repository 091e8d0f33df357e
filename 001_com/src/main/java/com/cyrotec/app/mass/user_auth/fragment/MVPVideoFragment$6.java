package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

/**
 * Callback for the create-order request behind a quick-buy action. A success with an order id,
 * merchant id and transaction category leads to the order payment page, provided the fragment's
 * quick-buy entity and its description are present. A failure closes the progress dialog and shows
 * a toast. Both paths reset orderInProgress so another order can be placed.
 */
public class MVPVideoFragment$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment fragment;

    MVPVideoFragment$6(MVPVideoFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void completedResponse(com.cyrotec.app.internet.api.IAPIRequest iAPIRequest, com.cyrotec.app.internet.api.IAPIResponse iAPIResponse) {
        onOrderResponse(iAPIRequest, (MarketApi.MarketCreateOrderResponse) iAPIResponse);
    }

    public void onOrderResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse createOrderResponse) {
        if (PatchProxy.proxy(new Object[]{request, createOrderResponse}, this, changeQuickRedirect, false, 10241, new Class[]{IAPIRequest.class, MarketApi.MarketCreateOrderResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // Reset before the checks so a rejected or incomplete response still allows a new order
        // attempt.
        this.fragment.orderInProgress = false;
        // Any missing piece silently skips payment; the dialog is already gone and no message is
        // shown.
        if (!(createOrderResponse.isStatusError() || createOrderResponse.result == null || createOrderResponse.result.order_id == null || this.fragment.quickBuyEntity == null || this.fragment.quickBuyEntity.desc == null || createOrderResponse.result.merchant_id == null)) {
            if (createOrderResponse.result.trans_category != null) {
                // The quick-buy entity supplies the description and pay type; the remaining
                // arguments are fixed literals.
                PluginWorkHelper.goOrderPay(createOrderResponse.result.order_id, createOrderResponse.result.price, this.fragment.quickBuyEntity.desc, "抢先联系持宝人", createOrderResponse.result.trans_category, createOrderResponse.result.merchant_id, "", this.fragment.quickBuyEntity.pay_type, "service_store");
            }
        }
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 10242, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first, then this fragment's own cleanup.
        super.failedResponse(i, str, headerArr);
        this.fragment.orderInProgress = false;
        DialogHelper.dismissProgressDialog();
        ToastUtil.show("下单服务暂不可用，请稍后再试");
    }
}
