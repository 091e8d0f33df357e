/*
 * Turns a pay-config reply plus the caller's order data into a TcoinPayEntity and routes it to the
 * pay plugin. Completion builds a MerchantSku from the captured order fields and the orderInfo
 * map, then sends one of three intents. Any cashier type other than quickpay goes to the common
 * pay page. Quickpay goes to either auto-pay or the tcoin pay page. Completion and failure both
 * clear the shared YmtActionHandler.payConfigInProgress flag as their last step.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.api.YMTPayApi;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.TcoinPayEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

import org.apache.http.Header;

public final class YmtActionHandler$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean val$autoPay;
    final String val$defaultPayWay;
    final String val$orderId;
    /**
     * Order data keyed by names such as order_name, back_page and target_url. Every value read
     * from it is cast to String, so a non-String value throws ClassCastException outside the try
     * block.
     */
    final Map val$orderInfo;
    final int val$price;
    final int val$productId;
    final String val$weexNotifyStr;

    /**
     * Arguments arrive as orderId, price, orderInfo, productId, weexNotifyStr, autoPay,
     * defaultPayWay, which is not the order the fields are declared in.
     */
    YmtActionHandler$4(String str, int i, Map map, int i2, String str2, boolean z, String str3) {
        this.val$orderId = str;
        this.val$price = i;
        this.val$orderInfo = map;
        this.val$productId = i2;
        this.val$weexNotifyStr = str2;
        this.val$autoPay = z;
        this.val$defaultPayWay = str3;
    }

    @Override

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handlePayConfigResponse(request, (YMTPayApi.PayConfigResponse) response);
    }

    public void handlePayConfigResponse(IAPIRequest request, YMTPayApi.PayConfigResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 19090, new Class[]{IAPIRequest.class, YMTPayApi.PayConfigResponse.class}, Void.TYPE).isSupported) {
            // A patched call returns here before payConfigInProgress is reset at the end of the
            // method.
            return;
        }
        // A null response, null data or an error status skips all routing but still falls through
        // to the flag reset.
        if (!(response == null || response.data == null)) {
            if (!response.isStatusError()) {
                response.updateConfig();
                TcoinPayEntity tcoinPayEntity = new TcoinPayEntity();
                MerchantSku merchantSku = new MerchantSku();
                merchantSku.order_id = this.val$orderId;
                merchantSku.price = this.val$price;
                merchantSku.desc = (String) this.val$orderInfo.get("order_name");
                merchantSku.title = (String) this.val$orderInfo.get("order_info");
                merchantSku.auto_jump_url = (String) this.val$orderInfo.get("back_page");
                merchantSku.business_type = (String) this.val$orderInfo.get("business_type");
                merchantSku.trans_category = (String) this.val$orderInfo.get("trans_category");
                merchantSku.pre_order_id = (String) this.val$orderInfo.get("pre_order_id");
                // The captured product id becomes the merchant id as a decimal string; for
                // example, 42 gives "42".
                merchantSku.merchant_id = String.valueOf(this.val$productId);
                // business_type falls back to service_store when the map has no value or an empty
                // one.
                if (TextUtils.isEmpty(merchantSku.business_type)) {
                    merchantSku.business_type = "service_store";
                }
                tcoinPayEntity.weexNotifyStr = this.val$weexNotifyStr;
                tcoinPayEntity.merchantSku = merchantSku;
                tcoinPayEntity.response = response;
                // Any cashier_type other than quickpay, including null, takes the common-pay
                // route.
                if (!"quickpay".equals(response.data.cashier_type)) {
                    try {
                        String str = (String) this.val$orderInfo.get("back_page");
                        String str2 = (String) this.val$orderInfo.get("back_page_2");
                        // back_pop defaults to "0" when it is missing or empty. A non-numeric
                        // value makes parseInt throw. That exception is caught below, leaving
                        // back_pop unassigned while the URLs set earlier in this block are kept.
                        String str3 = TextUtils.isEmpty((CharSequence) this.val$orderInfo.get("back_pop")) ? "0" : (String) this.val$orderInfo.get("back_pop");
                        // A back_page of "1" makes the back URL order_detail?order_id= plus the
                        // order id, replacing back_page_2, and sets no paySucceedUrl. For example,
                        // order A1 gives order_detail?order_id=A1. Any other non-empty back_page
                        // becomes paySucceedUrl.
                        if (!TextUtils.isEmpty(str) && "1".equals(str)) {
                            str2 = "order_detail?order_id=" + this.val$orderId;
                        } else if (!TextUtils.isEmpty(str)) {
                            tcoinPayEntity.paySucceedUrl = str;
                        }
                        // backUrl is left unassigned when neither back_page_2 nor the order-detail
                        // rule supplied a value.
                        if (!TextUtils.isEmpty(str2)) {
                            tcoinPayEntity.backUrl = str2;
                        }
                        tcoinPayEntity.back_pop = Integer.parseInt(str3);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$4");
                        e.printStackTrace();
                    }
                    // The optional origin cost and coupon amount strings are copied only when they
                    // are present and non-empty.
                    if (!TextUtils.isEmpty((CharSequence) this.val$orderInfo.get("origin_cost"))) {
                        tcoinPayEntity.origin_cost = (String) this.val$orderInfo.get("origin_cost");
                    }
                    if (!TextUtils.isEmpty((CharSequence) this.val$orderInfo.get("coupon_amt_str"))) {
                        tcoinPayEntity.coupon_amt_str = (String) this.val$orderInfo.get("coupon_amt_str");
                    }
                    Intent intent = new Intent("pay_with_common_pay");
                    intent.putExtra("payEntity", tcoinPayEntity);
                    YmtRouter.routeToPlugin("com.cyrotec.app.mass.pay", intent);
                } else {
                    // For quickpay, target_url takes precedence over back_page as the auto-jump
                    // URL; an empty target_url falls back to back_page.
                    merchantSku.auto_jump_url = (String) (TextUtils.isEmpty((CharSequence) this.val$orderInfo.get("target_url")) ? this.val$orderInfo.get("back_page") : this.val$orderInfo.get("target_url"));
                    // Auto-pay needs the caller's autoPay flag and also isAutoPayAvailable
                    // accepting the default pay way, the response's ordered pay list and the
                    // price. Otherwise the tcoin pay page is opened.
                    if (this.val$autoPay && YmtActionHandler.isAutoPayAvailable(this.val$defaultPayWay, response.data.pay_ordered_list, this.val$price)) {
                        merchantSku.autopay = this.val$autoPay;
                        // tcoinPayEntity.response is the same response object, so this overwrites
                        // the config's default pay way with the caller's choice before routing.
                        if (!(tcoinPayEntity.response == null || tcoinPayEntity.response.data == null)) {
                            tcoinPayEntity.response.data.default_pay_way = this.val$defaultPayWay;
                        }
                        Intent intent2 = new Intent("auto_pay_with_quickpay");
                        intent2.putExtra("payEntity", tcoinPayEntity);
                        YmtRouter.routeToPlugin("com.cyrotec.app.mass.pay", intent2);
                    } else {
                        Intent intent3 = new Intent("pay_with_tcoin");
                        intent3.putExtra("payEntity", tcoinPayEntity);
                        YmtRouter.routeToPlugin("com.cyrotec.app.mass.pay", intent3);
                    }
                }
            }
        }
        YmtActionHandler.payConfigInProgress = false;
    }

    @Override

    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 19091, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        // A toast is shown for every failure that reaches this point, before the error is logged.
        ToastUtil.show("支付服务暂不可用，请稍后重试");
        try {
            JsonObject jsonObject = new JsonObject();
            // The payload embeds the X-Logid response header; for example, a header value abc
            // gives x_log:abc-request_error：ymtpay_cashierx/config.
            jsonObject.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-request_error：ymtpay_cashierx/config");
            new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_ymt_pay").setBrief("request_error").setPayload(jsonObject).submitTo("com/cyrotec/app/plugin/common/manager/YmtActionHandler$4");
        } catch (Throwable th) {
            LocalLog.log(th, "com/cyrotec/app/plugin/common/manager/YmtActionHandler$4");
            th.printStackTrace();
        }
        YmtActionHandler.payConfigInProgress = false;
    }
}
