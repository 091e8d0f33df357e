/*
 * Runs a two-stage payment: placeOrder creates a store order from string parameters and, on
 * success, feeds the returned order fields into startPay, which fetches the cashier configuration
 * and hands a filled TcoinPayEntity to MerchantBuyManager for either the quick-pay or the common
 * cashier. Static state guards each stage: isOrdering with orderStartTime for ordering,
 * isConfiguring for the config request, and both are cleared on their completion and failure
 * paths. The initWith* methods store the public key (optionally the app id and config value) and
 * return the shared instance. A sticky bus event can trigger a key refresh, and network failures
 * reach the caller through PayResultCallBack codes 1001 and 1002.
 */
package com.cyrotec.app.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.pay.dialog.LoadingPayDialog;
import com.cyrotec.app.sdk.pay.entity.MerchantSku;
import com.cyrotec.app.sdk.pay.interfaces.PayResultCallBack;
import com.cyrotec.app.sdk.pay.ymtinternal.api.MarketApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MarketCreateOrderSkuInfoEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.TcoinPayEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.KeyManager;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.sdk.pay.ymtinternal.util.CycleSignUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.util.MonitoringAlarmUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PayUtil {

    /**
     * Shared instance returned by each initWith* method.
     */
    public static PayUtil instance = new PayUtil();
    /**
     * Activity captured when placeOrder starts, or in startPay when the business type is not
     * service_store; placeOrder uses it as the host of its progress dialog.
     */
    public static Activity currentActivity;

    /**
     * Start time in milliseconds of the pending placeOrder, 0 when idle; it is both the base of
     * the 30-second duplicate window and, as a string, the tag of the order request.
     */
    private static long orderStartTime;
    /**
     * True from the start of placeOrder until its request completes, fails, or its parameters fail
     * to parse.
     */
    private static boolean isOrdering;

    /**
     * Reached through PayUtil$$EventBinder; only status 201 acts, refreshing the public key
     * through KeyManager, and every other value is ignored.
     */
    @Receive(isSticky = true, tag = "handlerStatus")
    public void onHandlerStatus(Integer status) {
        if(status == 201){
            KeyManager.refreshPublicKey();
        }
    }

    public static String wxAppId = "YOUR_WX_APP_ID";
    public static int configValue = 0;
    public static boolean isConfiguring = false;//startPay 的支付配置请求是否进行中


    /**
     * Returns true only when defaultPayWay matches a channel_id in the list, and for TCOINPAY only
     * when that channel's balance covers amt. No match, or an empty list, gives false.
     * A null defaultPayWay also gives false.
     */
    private static boolean checkChannelBalance(String defaultPayWay, List<ConfigEntity> payableChannels, int amt) {
        // The first channel whose channel_id equals defaultPayWay decides the result. For example,
        // TCOINPAY with amt 500 gives false against a balance of 300 and true against a balance of
        // 800, which falls through to the final return true.
        for (ConfigEntity candidate : payableChannels) {
            if (defaultPayWay != null && defaultPayWay.equals(candidate.channel_id)) {
                if ("TCOINPAY".equals(defaultPayWay)) {
                    if (candidate.balance < amt) {
                        return false;
                    }
                } else if ("LIANLIANQUICKPAY".equals(defaultPayWay)) {
                    return true;
                } else if ("UCFQUICKPAY".equals(defaultPayWay)) {
                    return true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the key and calls MerchantBuyManager.getInstance() only for its side effect; wxAppId
     * and configValue keep whatever values they already had.
     */
    public static PayUtil initWithKey(String mPublicKey) {
        KeyManager.setPublicKey(mPublicKey);
        MerchantBuyManager.getInstance();
        return instance;
    }

    /**
     * Same as initWithKey, but also replaces wxAppId.
     */
    public static PayUtil initWithKeyAndAppId(String mPublicKey, String appId) {
        wxAppId = appId;
        KeyManager.setPublicKey(mPublicKey);
        MerchantBuyManager.getInstance();
        return instance;
    }


    /**
     * Same as initWithKeyAndAppId, but also stores configValue.
     */
    public static PayUtil initWithKeyAppIdAndValue(String mPublicKey, String appId, int withValue) {
        wxAppId = appId;
        configValue = withValue;
        KeyManager.setPublicKey(mPublicKey);
        MerchantBuyManager.getInstance();
        return instance;
    }

    /**
     * 请求支付配置，成功后交给 MerchantBuyManager 继续支付
     */
    public static void startPay(Map<String, String> paraMap, PayResultCallBack payResultCallBack) {
        // While a config request is pending, a second call returns at once, with no dialog,
        // request or callback.
        if (isConfiguring) {
            return;
        }

        isConfiguring = true;

        // order_id and cashier_type fall back to "" when absent, while stag, weexNotifyStr and
        // target_url stay null. An empty related_pay_no becomes null, so the config request never
        // gets an empty string for it.
        String order_id = paraMap.get("order_id") == null ? "" : paraMap.get("order_id");
        String mstag = paraMap.get("stag");
        String weexNotifyStr = paraMap.get("weexNotifyStr");
        String payFrom = paraMap.get("related_pay_no");
        String cashierType = paraMap.get("cashier_type") == null ? "" : paraMap.get("cashier_type");
        String target_url = paraMap.get("target_url");
        payFrom = "".equals(payFrom) ? null : payFrom;

        // Each numeric field keeps its default when missing and logs when unparsable. For example,
        // amt "12.5" leaves amt at 0, which the amt > 0 check below rejects.
        int amt = 0;
        try {
            String amtStr = paraMap.get("amt");
            amt = amtStr != null ? Integer.parseInt(amtStr) : 0;
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
        }

        int partnerId = 0;
        try {
            String partnerStr = paraMap.get("partner");
            partnerId = partnerStr != null ? Integer.parseInt(partnerStr) : 0;
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
        }

        int transCategory = 0;
        try {
            String transCagStr = paraMap.get("trans_category");
            transCategory = transCagStr != null ? Integer.parseInt(transCagStr) : 0;
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
        }

        int payType = -1;
        try {
            String payTypeStr = paraMap.get("pay_type");
            payType = payTypeStr != null ? Integer.parseInt(payTypeStr) : -1;
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
        }

        // pay_type 1 gives CNY, 0 gives ALL, 3 gives YTB, and anything else gives YTN, including
        // -1 when pay_type is missing or not a number.
        String currencyType = payType == 1 ? "CNY" : (payType == 0 ? "ALL" : (payType == 3 ? "YTB" : "YTN"));
        boolean autopay = false;
        try {
            String autopayStr = paraMap.get("autopay");
            autopay = autopayStr != null ? Boolean.parseBoolean(autopayStr) : false;
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
        }
        // The same client_time goes into both the request body and the query string, so the two
        // always match.
        long client_time = System.currentTimeMillis();
        String defaultPayWay = "";
        try {
            defaultPayWay = paraMap.get("default_pay_way");
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
        }

        // Only a positive amount reaches the network. Otherwise a toast is shown, the flag is
        // cleared and alarm "6" is reported, with no callback to the caller.
        if (amt > 0) {
            LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
            String finalOrder_id = order_id;
            final int finalAmt = amt;
            final int finalPartnerId = partnerId;
            final boolean finalAutopay = autopay;
            final String finalDefaultPayWay = defaultPayWay;
            // The request is tagged with the caller's stag when it is non-empty, otherwise with
            // the current page's stag.
            API.fetchWithCallbackAndTag(new YMTPayApi.PayConfigYMTRequest(order_id, amt, partnerId, transCategory, currencyType, client_time, payFrom, cashierType), "ymtpay_cashierx/config?app_key=0&client_time=" + client_time, new APICallback<YMTPayApi.PayConfigResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YMTPayApi.PayConfigResponse response) {
                    StatServiceUtil.trackEventWithParams("sdk_pay", "function", "config_interface", "related_id", finalOrder_id, "source", String.valueOf(response.getStatus()));
                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "config_interface", finalOrder_id, String.valueOf(response.getStatus()));
                    // A null data block or an error status ends the flow: status 23001 is only
                    // logged as a warning and any other status raises alarm "8". The flag is
                    // cleared and the loading dialog dismissed, but payResultCallBack is not
                    // invoked.
                    if (response.data == null || response.isStatusError()) {
                        if (response.getStatus() == 23001) {
                            Log.infoFormatted("PAY_WARN", "logid: "+getHeaders("X-Logid")+"/config接口status异常:" + response.getStatus() + "msg:" + response.getMsg(), "com/cyrotec/app/sdk/pay/PayUtil$2");
                        } else {
                            MonitoringAlarmUtil.reportPayAlarm("8",getHeaders("X-Logid"), "/config返回的参数有误");
                        }
                        isConfiguring = false;
                        LoadingPayDialog.dismissCurrent();
                        return;
                    }
                    response.updateConfig();
                    TcoinPayEntity mTcoinPayEntity = new TcoinPayEntity();
                    mTcoinPayEntity.credit_fee_rate = response.data.credit_fee_rate;
                    mTcoinPayEntity.credit_fee_amt = response.data.credit_fee_amt;

                    // The SKU is built from the caller's map, with price taken from the parsed amt
                    // rather than the raw string.
                    MerchantSku mMerchantSku = new MerchantSku();
                    mMerchantSku.order_id = finalOrder_id;
                    mMerchantSku.price = finalAmt;
                    mMerchantSku.title = paraMap.get("order_info");

                    mMerchantSku.auto_jump_url = paraMap.get("back_page");
                    mMerchantSku.business_type = paraMap.get("business_type");
                    mMerchantSku.trans_category = paraMap.get("trans_category");
                    mMerchantSku.pre_order_id = paraMap.get("pre_order_id");
                    // sign and trans_no default to "" so the entity never holds null for them.
                    mMerchantSku.sign = paraMap.get("sign") != null ? paraMap.get("sign") : String.valueOf("");
                    mMerchantSku.trans_no = paraMap.get("trans_no") != null ? paraMap.get("trans_no") : String.valueOf("");
                    // Order matters inside this block: a non-numeric couponPrice throws after the
                    // three descriptions are set, so they are kept, but isShowCancelDialog is
                    // never read and keeps its default.
                    try {
                        mTcoinPayEntity.marketingButtonDesc = paraMap.get("marketingButtonDesc") != null ? paraMap.get("marketingButtonDesc") : String.valueOf("");
                        mTcoinPayEntity.marketingCouponDesc = paraMap.get("marketingCouponDesc") != null ? paraMap.get("marketingCouponDesc") : String.valueOf("");
                        mTcoinPayEntity.backImg = paraMap.get("backImg") != null ? paraMap.get("backImg") : String.valueOf("");
                        mTcoinPayEntity.couponPrice = Integer.parseInt(paraMap.get("couponPrice") != null ? paraMap.get("couponPrice") : String.valueOf(0));
                        String isShowCancelDialogStr = paraMap.get("is_show_cancel_dialog");
                        if (isShowCancelDialogStr != null) {
                            mMerchantSku.isShowCancelDialog = Boolean.parseBoolean(isShowCancelDialogStr);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/PayUtil$2");
                        Log.warnFormatted("挽留弹窗数据解析异常","异常信息: "+e.getMessage(), "com/cyrotec/app/sdk/pay/PayUtil$2");
                    }

                    mMerchantSku.merchant_id = String.valueOf(finalPartnerId);
                    // An empty business type becomes service_store. Only other types capture the
                    // current activity, and placeOrder always passes service_store.
                    if (TextUtils.isEmpty(mMerchantSku.business_type)) {
                        mMerchantSku.business_type = "service_store";
                    }
                    try {
                        if (!"service_store".equals(mMerchantSku.business_type)) {
                            currentActivity = YMTSupportApp.getInstance2().getCurrentActivity();
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/PayUtil$2");
                    }
                    mTcoinPayEntity.weexNotifyStr = weexNotifyStr;
                    mTcoinPayEntity.merchantSku = mMerchantSku;
                    mTcoinPayEntity.response = response;
                    // A cashier_type of quickpay selects the merchant cashier; any other value,
                    // including null, goes to the common cashier below.
                    if ("quickpay".equals(response.data.cashier_type)) {
                        // For quick pay the jump URL becomes target_url when non-empty, otherwise
                        // back_page, replacing the value set above.
                        mMerchantSku.auto_jump_url = TextUtils.isEmpty(paraMap.get("target_url")) ? paraMap.get("back_page") : paraMap.get("target_url");

                        ArrayList<ConfigEntity> payableChannels = response.data.pay_ordered_list;
                        // Auto-pay needs all three conditions: autopay true, a channel list, and
                        // checkChannelBalance true. For example, autopay "true" with TCOINPAY, amt
                        // 500 and a channel balance of 300 still shows the cashier.
                        if (!finalAutopay || payableChannels == null || !checkChannelBalance(finalDefaultPayWay, payableChannels, finalAmt)) {
                            MerchantBuyManager.getInstance().showMerchantPay(mTcoinPayEntity, payResultCallBack);
                        } else {
                            // The caller's default pay way overwrites the one in the config
                            // response, so startMerchantPayment sees the caller's choice.
                            mMerchantSku.autopay = finalAutopay;
                            if (mTcoinPayEntity.response.data != null) {
                                mTcoinPayEntity.response.data.default_pay_way = finalDefaultPayWay;
                            }
                            MerchantBuyManager.getInstance().startMerchantPayment(mTcoinPayEntity, payResultCallBack);
                        }
                    }
                    //通用支付跳转回调处理
                    else {
                        String paySucceedUrl, backUrl;
                        String back_pop = "0";
                        try {
                            paySucceedUrl = paraMap.get("back_page") != null ? paraMap.get("back_page") : "";
                            backUrl = paraMap.get("back_page_2") != null ? paraMap.get("back_page_2") : "";
                            back_pop = !TextUtils.isEmpty(paraMap.get("back_pop")) ? paraMap.get("back_pop") : "0";
                            // back_page "1" is a marker: it sets backUrl to the order detail page
                            // (for example order_detail?order_id=A1) and leaves paySucceedUrl
                            // unset, while any other non-empty back_page becomes paySucceedUrl.
                            if (!TextUtils.isEmpty(paySucceedUrl) && "1".equals(paySucceedUrl)) {
                                backUrl = "order_detail?order_id=" + finalOrder_id;
                            } else if (!TextUtils.isEmpty(paySucceedUrl)) {
                                mTcoinPayEntity.paySucceedUrl = paySucceedUrl;
                            }
                            if (!TextUtils.isEmpty(backUrl)) {
                                mTcoinPayEntity.backUrl = backUrl;
                            }
                            // back_pop is parsed last, so a non-numeric value throws only after
                            // the URL fields have been set, and those values stay.
                            if (back_pop != null) {
                                mTcoinPayEntity.back_pop = Integer.parseInt(back_pop);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/pay/PayUtil$2");
                            e.printStackTrace();
                        }
                        // origin_cost and coupon_amt_str are copied only when non-empty, so the
                        // entity keeps its own defaults otherwise.
                        if (!TextUtils.isEmpty(paraMap.get("origin_cost"))) {
                            mTcoinPayEntity.origin_cost = paraMap.get("origin_cost");
                        }
                        if (!TextUtils.isEmpty(paraMap.get("coupon_amt_str"))) {
                            mTcoinPayEntity.coupon_amt_str = paraMap.get("coupon_amt_str");
                        }
                        MerchantBuyManager.getInstance().showCommonPay(mTcoinPayEntity, payResultCallBack);
                    }
                    // Reached after either cashier branch hands off; the flag is cleared even
                    // though payment continues inside MerchantBuyManager.
                    isConfiguring = false;
                    LoadingPayDialog.dismissCurrent();
                }
                @Override
                public void failedResponse(int i, String s, Header[] headers) {
                    // The caller hears code 1002 before any logging. Alarm "7" is raised only when
                    // headers are present, while the code log is always attempted, and its
                    // failures are swallowed so the flag reset below still runs.
                    super.failedResponse(i, s, headers);
                    Log.errorFormatted("PAY_NET", "failedResponse: i:" + i + " s:" + s+"headers[]:"+ Arrays.toString(headers), "com/cyrotec/app/sdk/pay/PayUtil$2");
                    payResultCallBack.onPayResult(1002, "支付服务暂不可用，请稍后重试", new YMTPayResultEntity(), new YMTPayLoadEntity());
                    try {
                        if(headers !=null) {
                            MonitoringAlarmUtil.reportPayAlarm("7", getHeaders("X-Logid"), "/config请求failed");
                        }
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-request_error：ymtpay_cashierx/config");
                        new CodeLogBuilder(LogLevel.ERROR)
                                .setEventId("ymt_pay_info")
                                .setSource("handle_ymt_pay")
                                .setBrief("request_error")
                                .setPayload(jsonObject)
                                .setOwnerAndSend("com/cyrotec/app/sdk/pay/PayUtil$2");
                    }catch (Throwable e)
                    {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/PayUtil$2");
                        e.printStackTrace();
                    }
                    isConfiguring = false;
                    LoadingPayDialog.dismissCurrent();
                    StatServiceUtil.trackEventWithParams("sdk_pay", "function", "config_interface_failed", "related_id", finalOrder_id);
                    MonitoringAlarmUtil.reportPayPoint("sdk_pay", "config_interface_failed", finalOrder_id);
                }
            }, TextUtils.isEmpty(mstag) ? YMTSupportApp.getInstance2().getCurrentPage().getMyStag() : mstag);
        } else {
            ToastUtil.show("付款金额需在1~1000万之间");
            isConfiguring = false;
            MonitoringAlarmUtil.reportPayAlarm("6", "", "amt必须大于0");
        }
    }

    /**
     * 商城下单，下单成功后调用 startPay
     */
    public static void placeOrder(final Map<String, String> paraMap, final PayResultCallBack payResultCallBack) {
        // Duplicate guard: a call within 30 seconds of a pending order is dropped. For example, a
        // start at 1000 ms blocks calls up to 31000 ms, and after that a stuck flag no longer
        // blocks.
        if (isOrdering && (System.currentTimeMillis() - orderStartTime) <= 30 * 1000) {
            Log.errorFormatted("pay_debug", "重复发起支付请求", "com/ymt360/app/sdk/pay/PayUtil");
            return;
        }

        // Captured before parsing so the progress dialog further down has a host activity.
        currentActivity = YMTSupportApp.getInstance2().getCurrentActivity();

        Log.infoFormatted("sdk_pay", "商城下单开始时间:" + System.currentTimeMillis(), "com/ymt360/app/sdk/pay/PayUtil");

        // Cancels the previous order request by its tag, which is the old orderStartTime. For
        // example, a request tagged "1000" is cancelled before the new time, say 35000, becomes
        // the next tag.
        API.cancelRequest(String.valueOf(orderStartTime));
        isOrdering = true;
        orderStartTime = System.currentTimeMillis();

        final List<MarketCreateOrderSkuInfoEntity> skuInfos = new ArrayList<>();
        final String couponId = paraMap.get("couponId");
        final String stag = paraMap.get("stag");
        // The page stag is the base, and a non-empty caller stag is merged into it through
        // StagManager.
        String mStag = YMTSupportApp.getInstance2().getCurrentPage().getMyStag();
        if (!TextUtils.isEmpty(stag)) {
            mStag = StagManager.mergeStag(mStag, stag);
        }
        final String payConfigCheckPhone = paraMap.get("cashier_type");
        // Empty back pages become "" and an empty back_pop becomes "0", so startPay receives
        // defined strings.
        final String back_page = TextUtils.isEmpty(paraMap.get("back_page")) ? "" : paraMap.get("back_page");
        final String back_page_2 = TextUtils.isEmpty(paraMap.get("back_page_2")) ? "" : paraMap.get("back_page_2");
        final String back_pop = TextUtils.isEmpty(paraMap.get("back_pop")) ? "0" : paraMap.get("back_pop");
        final long sku_id;
        final String target_url;
        final String target_id;
        final String weexNotifyStr;
        final String default_pay_way;
        final String eee_back_page_2 = back_page_2;
        final String final_back_page = back_page;
        final String back_pop_final = back_pop;
        final boolean autopay;
        final boolean clipCoupons;
        // The final locals are all assigned inside this try. Because the catch returns, they are
        // definitely assigned wherever they are used later.
        try {
            String sku_idStr = paraMap.get("sku_id");
            sku_id = sku_idStr != null ? Long.valueOf(sku_idStr) : 0;
            String target_urltemp = paraMap.get("target_url");
            // target_url is UTF-8 URL-encoded only when non-empty; null or "" passes through
            // unchanged.
            target_url = !TextUtils.isEmpty(target_urltemp) ? URLEncoder.encode(target_urltemp, "utf-8") : target_urltemp;
            target_id = paraMap.get("target_id");
            weexNotifyStr = paraMap.get("weexNotifyStr");
            String autopayStr = paraMap.get("autopay");
            autopay = autopayStr != null ? Boolean.parseBoolean(autopayStr) : false;
            String clipCouponsStr = paraMap.get("clipCoupons");//是否兑换优惠券
            clipCoupons = clipCouponsStr != null ? Boolean.parseBoolean(clipCouponsStr) : false;
            default_pay_way = paraMap.get("default_pay_way");
            Log.infoFormatted("SDK_PAY", "短链传参 paraMap:" + JsonHelper.toJson3(paraMap), "com/ymt360/app/sdk/pay/PayUtil");

            // A single sku_id and a JSON skuInfos array can both contribute. For example, sku_id 7
            // plus a one-item array gives two entries, the first with num 1.
            if (sku_id > 0) {
                MarketCreateOrderSkuInfoEntity skuInfo = new MarketCreateOrderSkuInfoEntity();
                skuInfo.skuId = sku_id;
                skuInfo.num = 1;
                skuInfos.add(skuInfo);
            }
            String temp_skuInfos = paraMap.get("skuInfos");
            if (!TextUtils.isEmpty(temp_skuInfos)) {
                skuInfos.addAll(JSON.parseArray(temp_skuInfos, MarketCreateOrderSkuInfoEntity.class));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayUtil");
            MonitoringAlarmUtil.reportPayAlarm("3", "", "商城下单参数解析异常:" + JsonHelper.toJson3(paraMap));
            Log.errorFormatted("pay_debug", "支付参数解析异常", "com/ymt360/app/sdk/pay/PayUtil");
            isOrdering = false;
            orderStartTime = 0L;
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("default", "param_error：handle_auto_pay_sku");
                new CodeLogBuilder(LogLevel.ERROR)
                        .setEventId("ymt_pay_info")
                        .setSource("handle_auto_pay_sku")
                        .setBrief("param_error")
                        .setPayload(jsonObject)
                        .setOwnerAndSend("com/ymt360/app/sdk/pay/PayUtil");
            } catch (Throwable throwable) {
                LocalLog.log(throwable, "com/ymt360/app/sdk/pay/PayUtil");
                throwable.printStackTrace();
            }
            return;
        }

        DialogHelper.showProgressDialog(currentActivity);

        // A missing default_pay_way is sent to startPay as "".
        final String finalDefaultPayWay = TextUtils.isEmpty(default_pay_way) ? "" : default_pay_way;
        final String finalStag = mStag;

        MarketApi.MarketCreateOrderRequest marketCreateOrderRequest = new MarketApi.MarketCreateOrderRequest(skuInfos, target_id, couponId, clipCoupons);
        // The request is tagged with orderStartTime so a later call can cancel it by that tag.
        API.fetchByTag(String.valueOf(orderStartTime), marketCreateOrderRequest, new APICallback<MarketApi.MarketCreateOrderResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketCreateOrderResponse response) {
                // Only the response to the request built in this call is handled, so a response
                // for any other request object is ignored entirely.
                if (request.equals(marketCreateOrderRequest)) {
                    DialogHelper.dismissProgressDialog();
                    String order_id = "";

                    if (!response.isStatusError() && response.result != null && response.result.order != null) {
                        // When auto_signing is 1, the cycle-signing flow runs instead of startPay,
                        // and order_id stays "" in the stats below.
                        if(response.result.order.auto_signing == 1){ //开通连续支付
                            CycleSignUtil cycleSignUtil = new CycleSignUtil();
                            cycleSignUtil.startCycleSign(sku_id, finalStag, final_back_page);

                            StatServiceUtil.trackEventWithParams("sdk_pay", "function", "cycle_sign",
                                    "related_id", response.result.order.order_id);
                            MonitoringAlarmUtil.reportPayPoint("sdk_pay", "cycle_sign", response.result.order.order_id);
                        } else {
                            // An empty order_id skips payment silently; the state is still reset
                            // below.
                            if (!TextUtils.isEmpty(response.result.order.order_id)) {
                                order_id = response.result.order.order_id;
                                // Order fields are re-encoded as strings for startPay. amt,
                                // couponPrice and autopay are parsed back there, and business_type
                                // is fixed to service_store, so startPay leaves currentActivity as
                                // set here.
                                Map<String, String> cashierParamMap = new HashMap<>();
                                cashierParamMap.put("order_id", order_id);
                                cashierParamMap.put("amt", String.valueOf(response.result.order.price));
                                cashierParamMap.put("order_info", response.result.order.order_info);
                                cashierParamMap.put("partner", response.result.order.merchant_id);
                                cashierParamMap.put("trans_category", response.result.order.trans_category);


                                cashierParamMap.put("target_url", target_url);
                                cashierParamMap.put("auto_jump_result", "1");
                                cashierParamMap.put("pay_type", response.result.order.pay_type);
                                cashierParamMap.put("advance", "-1");
                                cashierParamMap.put("weexNotifyStr", weexNotifyStr);
                                cashierParamMap.put("cashier_type", TextUtils.isEmpty(payConfigCheckPhone) ? "" : payConfigCheckPhone);
                                cashierParamMap.put("business_type", "service_store");
                                cashierParamMap.put("autopay", String.valueOf(autopay));
                                cashierParamMap.put("default_pay_way", finalDefaultPayWay);
                                cashierParamMap.put("back_page_2", eee_back_page_2);
                                cashierParamMap.put("back_page", final_back_page);
                                cashierParamMap.put("back_pop", back_pop_final);
                                // Without a payload, sign and trans_no stay absent, and startPay
                                // turns them into "".
                                if (response.result.payload != null) {
                                    cashierParamMap.put("sign", response.result.payload.sign);
                                    cashierParamMap.put("trans_no", response.result.payload.trans_no);
                                }
                                cashierParamMap.put("marketingButtonDesc",response.result.order.marketingButtonDesc==null?"":response.result.order.marketingButtonDesc);
                                cashierParamMap.put("marketingCouponDesc",response.result.order.marketingCouponDesc == null?"":response.result.order.marketingCouponDesc);
                                cashierParamMap.put("backImg",response.result.order.backImg == null?"":response.result.order.backImg);
                                cashierParamMap.put("couponPrice",String.valueOf(response.result.order.couponPrice));
                                startPay(cashierParamMap, payResultCallBack);
                            }
                        }
                    } else {
                        // Status -1 raises no alarm; any other error status raises alarm "5".
                        if(response.getStatus() != -1) {
                            MonitoringAlarmUtil.reportPayAlarm("5", getHeaders("X-Logid"), "商城下单接口返回的参数有误");
                        }
                    }

                    // Reset after startPay is called; the config stage is guarded separately by
                    // isConfiguring.
                    isOrdering = false;
                    orderStartTime = 0L;

                    // order_id is non-empty here only when startPay was called.
                    StatServiceUtil.trackEventWithParams("sdk_pay", "function", "mstore_interface",
                            "related_id", order_id, "source",String.valueOf(response.getStatus()));
                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "mstore_interface", order_id, String.valueOf(response.getStatus()));
                }
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                super.failedResponse(i, s, headers);
                // Clears the order state so a retry is not blocked by the 30-second guard, then
                // reports code 1001 to the caller.
                isOrdering = false;
                orderStartTime = 0L;

                payResultCallBack.onPayResult(1001, "下单服务暂不可用,请稍后重试", new YMTPayResultEntity(), new YMTPayLoadEntity());
                DialogHelper.dismissProgressDialog();
                try{
                    StatServiceUtil.trackEventWithParams("sdk_pay", "function", "mstore_interface_failed");
                    MonitoringAlarmUtil.reportPayPoint("sdk_pay", "mstore_interface_failed", "");
                    // Alarm "4" is raised only when headers are present; the code log is always
                    // attempted, and its failures are swallowed.
                    if(headers !=null){
                        MonitoringAlarmUtil.reportPayAlarm("4", getHeaders("X-Logid"), "商城下单接口 failed: mstore/order/place");
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("default", "x_log:" + getHeaders("X-Logid") + "-request_error：/mstore/order/place");
                    new CodeLogBuilder(LogLevel.ERROR)
                            .setEventId("ymt_pay_info")
                            .setSource("handle_auto_pay_sku")
                            .setBrief("request_error")
                            .setPayload(jsonObject)
                            .setOwnerAndSend("com/cyrotec/app/sdk/pay/PayUtil$1");
                }catch (Throwable e)
                {
                    LocalLog.log(e, "com/cyrotec/app/sdk/pay/PayUtil$1");
                    e.printStackTrace();
                }
            }
        }, mStag);
    }
}
