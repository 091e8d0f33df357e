/*
 * Handles the reply to an order request for a list entity, reaching the entity and adapter through
 * the parent listener. A successful reply with a result is combined with the entity's buy_hot data
 * into a MerchantSku and passed to the adapter's buyHotListener. A failed reply shows a toast. On
 * either path the progress dialog is dismissed first.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class UserBusinessCircleListAdapter$19$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter$19 parent;

    UserBusinessCircleListAdapter$19$1(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter$19 parent) {
        this.parent = parent;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast requires the reply to be a MarketCreateOrderResponse. Any other response type
        // throws ClassCastException here.
        onOrderCreated(iAPIRequest, (MarketApi.MarketCreateOrderResponse) iAPIResponse);
    }

    public void onOrderCreated(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 9668, new Class[]{IAPIRequest.class, MarketApi.MarketCreateOrderResponse.class}, Void.TYPE).isSupported) {
            DialogHelper.dismissProgressDialog();
            // A status error or a missing result only dismisses the dialog, with no listener call
            // and no message.
            if (!response.isStatusError() && response.result != null) {
                MerchantSku sku = new MerchantSku();
                // When buy_hot is null, price_type, desc, spu_id and sku_id keep whatever
                // MerchantSku's constructor sets.
                if (this.parent.entity.buy_hot != null) {
                    sku.price_type = this.parent.entity.buy_hot.pay_type;
                }
                // The price comes from the order result, not from buy_hot. If that price is a
                // floating type, the int cast drops the fraction, e.g. 12.9 becomes 12.
                sku.price = (int) response.result.price;
                sku.title = "一键上热门";
                if (this.parent.entity.buy_hot != null) {
                    sku.desc = this.parent.entity.buy_hot.desc;
                }
                if (this.parent.entity.buy_hot != null) {
                    sku.spu_id = this.parent.entity.buy_hot.spu_id;
                }
                if (this.parent.entity.buy_hot != null) {
                    sku.sku_id = this.parent.entity.buy_hot.sku_id;
                }
                sku.order_id = response.result.order_id;
                sku.merchant_id = response.result.merchant_id;
                sku.trans_category = response.result.trans_category;
                // With no buyHotListener set, the built sku is discarded.
                if (this.parent.adapter.buyHotListener != null) {
                    this.parent.adapter.buyHotListener.onBuyHot(sku);
                }
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String responseString, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(statusCode), responseString, headers}, this, changeQuickRedirect, false, 9669, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            // super runs first, then the dialog closes, then the toast says ordering is
            // unavailable for now.
            super.failedResponse(statusCode, responseString, headers);
            DialogHelper.dismissProgressDialog();
            ToastUtil.show("下单服务暂不可用，请稍后再试");
        }
    }
}
