/*
 * Handles the pay-config response. On a valid response it builds a TcoinPayEntity from the fee
 * data, the response itself and a MerchantSku filled from the constructor arguments and the
 * parameter map. It then starts one of three MerchantBuyManager flows: auto pay or quick pay when
 * the cashier type is "quickpay", otherwise the cashier with back and success URLs taken from the
 * map. An error response is only logged or alarmed and the caller is not called back, whereas a
 * network failure reports code 1002. Each handled path ends by clearing
 * PayUtil.isConfigRequesting.
 */
package com.cyrotec.app.sdk.pay;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.sdk.pay.interfaces.PayResultCallBack;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.TcoinPayEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.sdk.pay.ymtinternal.util.MonitoringAlarmUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.Header;

public final class PayUtil$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String orderId;
    final int amount;
    /**
     * Keys read from this map are cast to String, so a non-String value there throws
     * ClassCastException.
     */
    final Map params;
    /**
     * Stored on the sku as its decimal string form, in merchant_id.
     */
    final int partnerId;
    final String weexNotifyStr;
    final boolean autoPay;
    final String defaultPayWay;
    final PayResultCallBack callback;

    PayUtil$2(String orderId, int amount, Map params, int partnerId, String weexNotifyStr,
              boolean autoPay, String defaultPayWay, PayResultCallBack callback) {
        this.orderId = orderId;
        this.amount = amount;
        this.params = params;
        this.partnerId = partnerId;
        this.weexNotifyStr = weexNotifyStr;
        this.autoPay = autoPay;
        this.defaultPayWay = defaultPayWay;
        this.callback = callback;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleConfigResponse(iAPIRequest, (YMTPayApi.PayConfigResponse) iAPIResponse);
    }

    public void handleConfigResponse(IAPIRequest iAPIRequest, YMTPayApi.PayConfigResponse payConfigResponse) {
        String autoJumpUrl;
        // If an installed patch handles the call, it returns without clearing isConfigRequesting.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, payConfigResponse}, this, changeQuickRedirect, false, 26340, new Class[]{IAPIRequest.class, YMTPayApi.PayConfigResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response, null data or error status counts as failure; status 23001 is only
        // logged as a warning, and any other failure raises alarm "8".
        if (payConfigResponse == null || payConfigResponse.data == null || payConfigResponse.isStatusError()) {
            if (payConfigResponse != null && payConfigResponse.getStatus() == 23001) {
                Log.infoDetailed("PAY_WARN", "logid: " + getHeaders("X-Logid") + "/config接口status异常:" + payConfigResponse.getStatus() + "msg:" + payConfigResponse.getMsg(), "com/cyrotec/app/sdk/pay/PayUtil$2");
            } else {
                MonitoringAlarmUtil.report("8", getHeaders("X-Logid"), "/config返回的参数有误");
            }
        } else {
            payConfigResponse.updateConfig();
            TcoinPayEntity tcoinPayEntity = new TcoinPayEntity();
            tcoinPayEntity.credit_fee_rate = payConfigResponse.data.credit_fee_rate;
            tcoinPayEntity.credit_fee_amt = payConfigResponse.data.credit_fee_amt;
            MerchantSku merchantSku = new MerchantSku();
            merchantSku.order_id = this.orderId;
            merchantSku.price = this.amount;
            // The fields are crossed: desc takes order_name and title takes order_info.
            merchantSku.desc = (String) this.params.get("order_name");
            merchantSku.title = (String) this.params.get("order_info");
            // back_page is the default jump URL; the quickpay branch overwrites it.
            merchantSku.auto_jump_url = (String) this.params.get("back_page");
            merchantSku.business_type = (String) this.params.get("business_type");
            merchantSku.trans_category = (String) this.params.get("trans_category");
            merchantSku.pre_order_id = (String) this.params.get("pre_order_id");
            merchantSku.merchant_id = String.valueOf(this.partnerId);
            // An empty or missing business_type falls back to "service_store".
            if (TextUtils.isEmpty(merchantSku.business_type)) {
                merchantSku.business_type = "service_store";
            }
            tcoinPayEntity.weexNotifyStr = this.weexNotifyStr;
            tcoinPayEntity.merchantSku = merchantSku;
            tcoinPayEntity.response = payConfigResponse;
            // The constant is compared first, so a null cashier_type takes the cashier branch.
            if ("quickpay".equals(payConfigResponse.data.cashier_type)) {
                // target_url wins when non-empty, else back_page: target_url "" with back_page
                // "home" gives "home".
                if (TextUtils.isEmpty((String) this.params.get("target_url"))) {
                    autoJumpUrl = (String) this.params.get("back_page");
                } else {
                    autoJumpUrl = (String) this.params.get("target_url");
                }
                merchantSku.auto_jump_url = autoJumpUrl;
                ArrayList<ConfigEntity> arrayList = payConfigResponse.data.pay_ordered_list;
                // Auto pay needs all three: autoPay set, a non-null pay_ordered_list, and
                // isChannelAvailable true for defaultPayWay at this amount; if any is missing,
                // quick pay starts instead.
                if (!this.autoPay || arrayList == null || !PayUtil.isChannelAvailable(this.defaultPayWay, arrayList, this.amount)) {
                    MerchantBuyManager.getInstance().startQuickPay(tcoinPayEntity, this.callback);
                } else {
                    merchantSku.autopay = this.autoPay;
                    if (!(tcoinPayEntity.response == null || tcoinPayEntity.response.data == null)) {
                        // The caller's default_pay_way overrides the one in the config response
                        // before auto pay starts.
                        tcoinPayEntity.response.data.default_pay_way = this.defaultPayWay;
                    }
                    MerchantBuyManager.getInstance().startAutoPay(tcoinPayEntity, this.callback);
                }
            } else {
                // A non-numeric back_pop makes parseInt throw; values set before that stay set and
                // the cashier still starts.
                try {
                    String url = (String) this.params.get("back_page");
                    String backPage2 = (String) this.params.get("back_page_2");
                    // An empty back_pop becomes "0", so back_pop is 0 unless the map gives a
                    // number.
                    String backPop = TextUtils.isEmpty((String) this.params.get("back_pop")) ? "0" : (String) this.params.get("back_pop");
                    // For back_page "1" and order "A1", backUrl becomes "order_detail?order_id=A1"
                    // and paySucceedUrl stays unset; for back_page "home", paySucceedUrl is "home"
                    // and backUrl takes back_page_2 if it is non-empty.
                    if (TextUtils.isEmpty(url) || !"1".equals(url)) {
                        if (!TextUtils.isEmpty(url)) {
                            tcoinPayEntity.paySucceedUrl = url;
                        }
                        url = backPage2;
                    } else {
                        url = "order_detail?order_id=" + this.orderId;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        tcoinPayEntity.backUrl = url;
                    }
                    if (backPop != null) {
                        tcoinPayEntity.back_pop = Integer.parseInt(backPop);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/pay/PayUtil$2");
                    e.printStackTrace();
                }
                // Optional display values are copied only when non-empty, leaving the entity
                // defaults otherwise.
                if (!TextUtils.isEmpty((CharSequence) this.params.get("origin_cost"))) {
                    tcoinPayEntity.origin_cost = (String) this.params.get("origin_cost");
                }
                if (!TextUtils.isEmpty((CharSequence) this.params.get("coupon_amt_str"))) {
                    tcoinPayEntity.coupon_amt_str = (String) this.params.get("coupon_amt_str");
                }
                MerchantBuyManager.getInstance().startCashierPay(tcoinPayEntity, this.callback);
            }
        }
        // Reached from the success path and the error-response path alike.
        PayUtil.isConfigRequesting = false;
    }

    @Override
    public void failedResponse(int i, String message, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), message, headers}, this,
                changeQuickRedirect,
                false,
                26341,
                new Class[]{Integer.TYPE, String.class, Header[].class},
                Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs before logging the code, message and headers.
        super.failedResponse(i, message, headers);
        Log.errorDetailed("LPF_NET", "failedResponse: i:" + i + " s:" + message + "headers[]:" + Arrays.toString(headers), "com/cyrotec/app/sdk/pay/PayUtil$2");
        // The caller gets code 1002 with empty entities before alarming, so a logging error cannot
        // suppress it.
        this.callback.payCallBack(1002, "支付服务暂不可用，请稍后重试", new YMTPayResultEntity(), new YMTPayLoadEntity());
        // Any throwable from alarming or code logging is caught and only logged locally.
        try {
            // The alarm is sent only when headers exist; the code log is submitted either way.
            if (headers != null) {
                MonitoringAlarmUtil.report("7", getHeaders("X-Logid"), "/config请求failed");
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-request_error：ymtpay_cashierx/config");
            new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource("handle_ymt_pay").setBrief("request_error").setPayload(jsonObject).submitTo("com/cyrotec/app/sdk/pay/PayUtil$2");
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/cyrotec/app/sdk/pay/PayUtil$2");
            throwable.printStackTrace();
        }
        // Cleared last, after the callback and logging, so the next config request can proceed.
        PayUtil.isConfigRequesting = false;
    }
}
