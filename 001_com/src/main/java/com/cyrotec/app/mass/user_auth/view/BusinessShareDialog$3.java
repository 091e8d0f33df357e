/*
 * Callback for the create-order request. On success it fills a MerchantSku from the captured
 * QuickBuyEntity and the server result, then hands it to EventManagerHelper.doPayWithTcoin. On
 * failure it shows a toast. Both paths dismiss the progress dialog and clear the dialog's
 * orderInProgress flag.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class BusinessShareDialog$3 extends APICallback<MarketApi.MarketCreateOrderResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessShareDialog dialog;
    final QuickBuyEntity entity;

    BusinessShareDialog$3(BusinessShareDialog dialog, QuickBuyEntity entity) {
        this.dialog = dialog;
        this.entity = entity;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, MarketApi.MarketCreateOrderResponse baseResponse) {
        onOrderResponse(apiRequest, (MarketApi.MarketCreateOrderResponse) baseResponse);
    }

    public void onOrderResponse(IAPIRequest apiRequest, MarketApi.MarketCreateOrderResponse baseResponse) {
        if (PatchProxy.proxy(new Object[]{apiRequest, baseResponse}, this, changeQuickRedirect, false, 10868, new Class[]{IAPIRequest.class, MarketApi.MarketCreateOrderResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // The progress dialog is dismissed first, whatever the response contains.
        DialogHelper.dismissProgressDialog();
        // A status error or a null result skips payment, but orderInProgress is still reset below.
        if (!baseResponse.isStatusError() && baseResponse.result != null) {
            MerchantSku merchantSku = new MerchantSku();
            // The pricing type, description and spu/sku ids come from the request entity. The
            // price and the order, merchant and category fields come from the server result.
            merchantSku.price_type = entity.pay_type;
            merchantSku.price = (int) baseResponse.result.price;
            merchantSku.title = "一键上热门";
            merchantSku.desc = entity.desc;
            merchantSku.spu_id = entity.spu_id;
            merchantSku.sku_id = entity.sku_id;
            merchantSku.order_id = baseResponse.result.order_id;
            merchantSku.merchant_id = baseResponse.result.merchant_id;
            merchantSku.trans_category = baseResponse.result.trans_category;
            EventManagerHelper.doPayWithTcoin(merchantSku);
        }
        // This reset runs on every completed response, whether or not payment was started.
        dialog.orderInProgress = false;

    }

    @Override
    public void failedResponse(int errorCode, String message, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{errorCode, message, headers}, this, changeQuickRedirect, false, 10869, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }

        // The base class handles the failure first, before this class dismisses the progress
        // dialog and shows its toast.
        super.failedResponse(errorCode, message, headers);
        DialogHelper.dismissProgressDialog();
        ToastUtil.show("下单服务暂不可用，请稍后再试");
        // Without this reset the flag would stay set after a failed request.
        dialog.orderInProgress = false;

    }
}
