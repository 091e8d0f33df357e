package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

public final class YmtActionHandler$9 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean val$autoPay;
    final String val$backPage;
    final String val$backPage2;
    final String val$backPop;
    final String val$cashierType;
    /**
     * The request this callback was created for. Completions reported for any other request are
     * ignored, leaving the dialog and the auto-pay fields untouched.
     */
    final MarketApi.MarketCreateOrderRequest val$createOrderRequest;
    final String val$defaultPayWay;
    final String val$orderInfo;
    final String val$orderName;
    final int val$payType;
    final String val$targetUrl;
    final String val$weexNotifyStr;

    /**
     * Arguments arrive in this order: request, orderName, orderInfo, targetUrl, payType,
     * weexNotifyStr, cashierType, autoPay, defaultPayWay, backPage2, backPage, backPop.
     */
    YmtActionHandler$9(MarketApi.MarketCreateOrderRequest marketCreateOrderRequest, String str, String str2, String str3, int i, String str4, String str5, boolean z, String str6, String str7, String str8, String str9) {
        this.val$createOrderRequest = marketCreateOrderRequest;
        this.val$orderName = str;
        this.val$orderInfo = str2;
        this.val$targetUrl = str3;
        this.val$payType = i;
        this.val$weexNotifyStr = str4;
        this.val$cashierType = str5;
        this.val$autoPay = z;
        this.val$defaultPayWay = str6;
        this.val$backPage2 = str7;
        this.val$backPage = str8;
        this.val$backPop = str9;
    }

    @Override

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleCreateOrderResponse(request, (MarketApi.MarketCreateOrderResponse) response);
    }

    public void handleCreateOrderResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 19098, new Class[]{IAPIRequest.class, MarketApi.MarketCreateOrderResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a completion whose request equals the captured request is handled.
        if (request.equals(this.val$createOrderRequest)) {
            // The jump needs a non-error response with a non-empty order_id. Otherwise a toast is
            // shown and the dialog is dismissed, and the auto-pay fields are still reset below.
            if (!response.isStatusError() && response.result != null && !TextUtils.isEmpty(response.result.order_id)) {
                // Values are joined without URL encoding, and a null captured string appears as
                // the text null. For example, order A1 priced 100 gives order_id=A1&amt=100. The
                // fixed parts are auto_jump_result=1, advance=-1, an empty pre_order_id and
                // business_type=service_store. An empty cashier type becomes an empty value.
                PluginWorkHelper.jump("ymtaction://wallet_pay?order_id=" + response.result.order_id + "&amt=" + response.result.price + "&order_name=" + this.val$orderName + "&order_info=" + this.val$orderInfo + "&partner=" + response.result.merchant_id + "&trans_category=" + response.result.trans_category + "&target_url=" + this.val$targetUrl + "&auto_jump_result=1" + "&pay_type=" + this.val$payType + "&advance=" + "-1" + "&pre_order_id=" + "&weexNotifyStr=" + this.val$weexNotifyStr + "&cashier_type=" + (TextUtils.isEmpty(this.val$cashierType) ? "" : this.val$cashierType) + "&business_type=service_store" + "&autopay=" + this.val$autoPay + "&default_pay_way=" + this.val$defaultPayWay + "&back_page_2=" + this.val$backPage2 + "&back_page=" + this.val$backPage + "&back_pop=" + this.val$backPop);
                DialogHelper.dismissProgressDialog();
            } else {
                ToastUtil.show("下单服务暂不可用,请稍后重试");
                DialogHelper.dismissProgressDialog();
            }
            // Reset after both the jump branch and the error branch, so a handled completion
            // always ends the auto-pay state.
            YmtActionHandler.autoPayInProgress = false;
            YmtActionHandler.autoPayStartTime = 0;
        }
    }

    @Override

    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 19099, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        // The shared auto-pay state is cleared before the toast and dialog calls, so it is reset
        // even if those UI calls throw.
        YmtActionHandler.autoPayInProgress = false;
        YmtActionHandler.autoPayStartTime = 0;
        ToastUtil.show("下单服务暂不可用,请稍后重试");
        DialogHelper.dismissProgressDialog();
        try {
            JsonObject jsonObject = new JsonObject();
            // The payload embeds the X-Logid response header; for example, abc gives
            // x_log:abc-request_error：/mstore/order/place.
            jsonObject.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-request_error：/mstore/order/place");
            new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_auto_pay_sku").setBrief("request_error").setPayload(jsonObject).submitTo("com/cyrotec/app/plugin/common/manager/YmtActionHandler$9");
        } catch (Throwable th) {
            LocalLog.log(th, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$9");
            th.printStackTrace();
        }
    }
}
