/*
 * Entry point through which other components reach the pay plugin by action name. handleIntent
 * reads its action and extras from an Intent and starts one of these: order pay, order placement,
 * wallet pay with an optional order re-check, the password page by deep link, or a tcoin account
 * refresh. invoke takes a string map and either refreshes the payment bank list or runs an order
 * status action. Payment results from the pay paths all end in PayResultUtil.handlePayResult. Both
 * methods return status 0, except that handleIntent returns -1 for an unknown action.
 */
package com.cyrotec.app.mass.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.api.BaseResponse;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.mass.pay.manager.TradingOrderBtnActionManager;
import com.cyrotec.app.mass.pay.util.PayResultUtil;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.sdk.pay.PaymentManager;
import com.cyrotec.app.sdk.pay.dialog.LoadingPayDialog;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.util.JsonHelper;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

@Component(name = "com.cyrotec.app.mass.pay")
public class PluginActionRouter implements IComponent {
    @Override
    public YmtResult handleIntent(Intent intent) {
        YmtResult ymtResult = new YmtResult();
        ymtResult.status = 0;
        // A null action makes the string switch throw NullPointerException, so callers must set
        // one.
        String action = intent.getAction();
        switch (action) {
            case "start_do_pay_with_tcoin":
                final MerchantSku merchantSku = (MerchantSku) intent.getSerializableExtra("merchantSku"); //统一接口调起方式
                // goOrderPay runs on the main thread: it is called directly when already there,
                // and otherwise posted to a main-looper Handler, in which case the result returns
                // before goOrderPay runs.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The empty string and service_store are fixed arguments; the others come from
                    // the serialized MerchantSku extra.
                    PluginWorkHelper.goOrderPay(merchantSku.order_id, merchantSku.price, merchantSku.desc,
                            merchantSku.title, merchantSku.trans_category, merchantSku.merchant_id,
                            "", merchantSku.price_type, "service_store");
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PluginWorkHelper.goOrderPay(merchantSku.order_id, merchantSku.price, merchantSku.desc,
                                    merchantSku.title, merchantSku.trans_category, merchantSku.merchant_id,
                                    "", merchantSku.price_type, "service_store");
                        }
                    });

                }
                break;
            case "auto_pay_sku":

                // Without a bound phone number, the user is sent to verification and the method
                // returns status 0 with no order placed.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManager.getInstance().verifyPhoneNumber("", BaseYMTApp.getInstance(), false);
                    return ymtResult;
                }
                // paraMap is a JSON object string parsed with fastjson; the cast to a string map
                // is unchecked, so a non-string value only fails where it is read as a String.
                Map<String, String> params = (Map<String, String>) JSON.parse(intent.getStringExtra("paraMap"));
                // The callback receives the params, so the result handler sees the original
                // request.
                PayUtil.placeOrder(params,
                        (code, statusMsg, resultEntity, payLoadEntity) -> handlePayResult(params, code, statusMsg, resultEntity, payLoadEntity));
                break;
            case "input_password":
                /**
                 * 输入支付密码页面
                 */
                Map<String, String> map = (Map<String, String>) JSON.parse(intent.getStringExtra("paraMap"));
                String link = "ymtpage://com.cyrotec.app.mass/input_password?";
                Set<String> keys = map.keySet();
                // Builds the query from every map entry: the first pair follows the question mark
                // and later ones get an ampersand, with values passed through Uri.encode and keys
                // left as they are. For example, {a: "1", b: "x y"} gives
                // input_password?a=1&b=x%20y, in the map's iteration order.
                for (String key : keys) {
                    String value = map.get(key);
                    if (link.endsWith("?")) {
                        link += key + "=" + Uri.encode(value);
                    } else {
                        link += "&" + key + "=" + Uri.encode(value);
                    }
                }
                PluginWorkHelper.jump(link);
                break;
            case "wallet_pay":
                /**
                 * 支付页面
                 */
                Map<String, String> paymentParams = (Map<String, String>) JSON.parse(intent.getStringExtra("paraMap"));
                String businessType = paymentParams.get("business_type");
                // order_id defaults to the empty string when absent, and is used only by the
                // service_order check.
                String orderId = "";
                if (paymentParams.get("order_id") != null) {
                    orderId = paymentParams.get("order_id");
                }
                // For service orders a loading dialog shows while the order is checked; payment
                // starts only when that check has no status error, and the dialog is dismissed on
                // both success and failure.
                if ("service_order".equals(businessType)) { //二次校验订单状态
                    LoadingPayDialog.showLoading(YMTSupportApp.getApp().getCurrentActivity());
                    API.fetchInPage(new TransactionOrderApi.CheckOrderRequest(orderId),
                            new APICallback<YmtResponse>() {
                                @Override
                                public void completedResponse(IAPIRequest request, YmtResponse response) {
                                    if (!response.isStatusError()) {
                                        PayUtil.startPay(paymentParams, (code, statusMsg, resultEntity, payLoadEntity) ->
                                                handlePayResult(paymentParams, code, statusMsg, resultEntity, payLoadEntity));
                                    }
                                    LoadingPayDialog.dismissCurrent();
                                }

                                @Override
                                public void failedResponse(int state, String content, Header[] headers) {
                                    super.failedResponse(state, content, headers);
                                    LoadingPayDialog.dismissCurrent();
                                }
                            }, BaseYMTApp.getInstance().getCurrentPage());
                } else {
                    // Other business types start payment at once and report through
                    // handleWalletPayResult.
                    PayUtil.startPay(paymentParams, (code, statusMsg, resultEntity, payLoadEntity) ->
                            handleWalletPayResult(paymentParams, code, statusMsg, resultEntity, payLoadEntity));
                }
                break;
            case "update_tcion":
                /**
                 * 更新 tcoin 后跳转 tcoin 主页
                 */
                API.fetchWithCallback(new AccountDetailsApi.EntryUpdateTcoinRequest(), new APICallback<BaseResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest req, BaseResponse response) {
                        if (!response.isStatusError()) {
                            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=tcoin_main");
                        }
                    }
                }, "");
                break;
            default:
                ymtResult.status = -1;
                break;
        }
        return ymtResult;
    }

    /**
     * Both result handlers forward their arguments unchanged to PayResultUtil.handlePayResult.
     */
    private static void handleWalletPayResult(Map<String, String> paramMap, int code, String statusMsg, YMTPayResultEntity resultEntity, YMTPayLoadEntity payLoadEntity) {
        PayResultUtil.handlePayResult(paramMap, code, statusMsg, resultEntity, payLoadEntity);
    }

    private static void handlePayResult(Map<String, String> paramMap, int code, String statusMsg, YMTPayResultEntity resultEntity, YMTPayLoadEntity payLoadEntity) {
        PayResultUtil.handlePayResult(paramMap, code, statusMsg, resultEntity, payLoadEntity);
    }

    @Override
    public YmtResult invoke(String action, Map<String, String> arguments) {
        YmtResult result = new YmtResult();
        result.status = 0;
        switch (action) {
            case "updateYMTBankInfo":
                String version = arguments.get("bank_version");
                // A missing or empty version returns status 0 without a refresh, and a non-numeric
                // one makes parseInt throw NumberFormatException out of invoke; for example, "12"
                // refreshes with 12.
                if (version == null || TextUtils.isEmpty(version)) return result;
                int bankVersion = Integer.parseInt(version);
                PaymentManager.getInstance().refreshPaymentBankList(bankVersion);
                break;
            case "doOrderAction":
                String statusActionParams = arguments.get("entity");
                // entity carries a StatusActionParamsEntity as JSON, and its callback is set
                // before handleAction runs.
                StatusActionParamsEntity statusActionParamsEntity = JsonHelper.fromJsonString(statusActionParams, StatusActionParamsEntity.class);
                statusActionParamsEntity.callBack = new SimpleEventCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean extra) {
                        // Posted whatever Boolean is reported, with an empty Object as the
                        // payload.
                        RxEvents.getInstance().post("chat_refresh_order_list", new Object());
                    }
                };
                TradingOrderBtnActionManager.getInstance().handleAction(statusActionParamsEntity);
                break;
        }
        // Unknown actions fall through with status 0, unlike in handleIntent.
        return result;
    }
}
