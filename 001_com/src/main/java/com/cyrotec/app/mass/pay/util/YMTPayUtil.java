/*
 * Drives an in-app payment from placing the order to a confirmed result, behind one shared
 * instance. startPay checks the payload and the channel, requestPlaceOrder creates the pay order,
 * requestSdkContent fetches the channel parameters, and startSdkPay hands them to one of four SDK
 * handler classes. onSdkPayResult then sends the SDK outcome through verifyPaySign and
 * queryOrderPayResult, which polls the server until it reports success or failure or the retry
 * budget runs out. Wallet, virtual-coin and manual channels branch off earlier with their own
 * requests. All steps share the retry counters, the current pay order number and a main-thread
 * Handler that shows the loading dialog and posts many listener callbacks.
 */
package com.cyrotec.app.mass.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garlevel.base.OnResultListener;
import com.garlevel.securepay.token.SecurePayService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.pay.activity.XFPayDetailActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.mass.pay.view.CardQuickVerificationDialog;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import org.json.JSONObject;

import org.apache.http.Header;

/**
 * Shared payment coordinator, obtained through getInstance. Its counters and currentOrderNo
 * describe one payment at a time, so a new startPay call also resets them for a payment that is
 * still running.
 */
public class YMTPayUtil {
    /**
     * Read by every PatchProxy.proxy call below. When the proxy result reports isSupported, the
     * method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //支付方式列表
    public static final String MANUAL_PAY_CHANNEL = "YMTMANUALPAY";//汇款
    /**
     * Channel ids are compared with the payload's collect_channel_id at each step. startPay
     * accepts nine of them; a payload with APPQUICKPAY or SPLITPAY is rejected as unsupported.
     */
    public static final String ALI_MOBILE_PAY_CHANNEL = "ALIMOBILEPAY";//支付宝
    public static final String GARLEVEL_QUICK_PAY_CHANNEL = "LIANLIANQUICKPAY";//连连支付
    public static final String WECHAT_MOBILE_PAY_CHANNEL = "WECHATMOBILEPAY";//微信支付
    public static final String TALVATIA_QUICK_PAY_CHANNEL = "FUIOUQUICKPAY";//富友
    public static final String WALLET_CHANNEL = "YMTWALLET";//钱包
    public static final String TCOIN_PAY_CHANNEL = "TCOINPAY";//YTN虚拟币
    public static final String UCF_QUICK_PAY_CHANNEL = "UCFQUICKPAY";
    public static final String APP_QUICK_PAY_CHANNEL = "APPQUICKPAY";
    public static final String SPLIT_PAY_CHANNEL = "SPLITPAY";
    public static final String BL_CREDIT_PAY_CHANNEL = "BLCREDITPAY";
    //交易单渠道
    public static final String PAY_TYPE_ONE = "1";
    public static final String PAY_TYPE_THREE = "3";

    /**
     * Listener status codes: STATUS_ONE reports a virtual-coin success, STATUS_TWO is the generic
     * failure for local, parameter and network errors, and STATUS_THREE marks a manual remittance
     * result or the cancel code from LLSDKPay.
     */
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;

    // 自定义支付结果编码

    public static final int PAY_FAILED_CODE = 99;
    public static final int CODE_199 = 199;
    public static final int CODE_299 = 299;
    public static final int CODE_399 = 399;

    /**
     * PAY_SUCCESS_CODE, PAY_PENDING_CODE and PAY_FAILED_CODE serve both as SDK result codes and as
     * the order status values that queryOrderPayResult compares with the server's
     * payResult.status.
     */
    public static final int PAY_SUCCESS_CODE = 1000; //支付成功
    public static final int PAY_PENDING_CODE = 9999; //交易处理中

    //不同位置的支付调起

    public static final int MODE_ONE = 1;
    /**
     * payMode is set to MODE_ONE after place-order and after the wallet check. XFPay opens the
     * detail page only when payMode is 0, which none of these constants equals.
     */
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;


    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static YMTPayUtil instance = null;

    SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener;
    /**
     * Number of result polls made by scheduleRetryQuery. It is reset to 0 only in startPay, so it
     * counts across every query of one payment.
     */
    private int retryCount = 0;
    /**
     * Counts verifyPaySign attempts for retryPayResult and starts at 1 for each startPay call.
     */
    private int attemptCount = 1;
    /**
     * Shared cap for both counters: at most three delayed re-queries of the order result and two
     * delayed re-verifications.
     */
    private final int maxRetries = 3;
    /**
     * Bound to the main looper, so dialogs and posted listener calls run on the UI thread,
     * whatever thread the network or SDK callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pay order number of the SDK payment started most recently; onSdkPayResult ignores results
     * for any other order. It is volatile because SDK callbacks, such as the AliSDKPay worker, may
     * read it from another thread.
     */
    private volatile String currentOrderNo = "";

    /**
     * Private, so code outside this class can get the object only through getInstance.
     */
    private YMTPayUtil() {
    }

    public static YMTPayUtil getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3500, new Class[0], YMTPayUtil.class);
        if (result.isSupported) {
            return (YMTPayUtil) result.result;
        }
        // The first null check skips the lock on most calls. The second check, under the class
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (YMTPayUtil.class) {
                if (instance == null) {
                    instance = new YMTPayUtil();
                }

            }
        }
        return instance;
    }

    public void loadBankConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        API.fetch(new YMTPayApi.BankConfigYMTRequest(), new APICallback<YMTPayApi.BankConfigYMTResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YMTPayApi.BankConfigYMTResponse response) {
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
            }
        }, "");
    }

    /**
     * 支付入口
     */
    public void startPay(YMTPayLoadEntity payLoadEntity, final PayCallBackListener listener) {
        // Resets the counters for a new payment and rejects a null payload, a missing network or
        // an unsupported channel with STATUS_TWO. Otherwise it places the order using a copy of
        // the payload. Every later step is asynchronous, so the caller gets its result only
        // through the listener.
        if (PatchProxy.proxy(new Object[]{payLoadEntity, listener}, this, changeQuickRedirect, false, 3502, new Class[]{YMTPayLoadEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        attemptCount = 1;
        retryCount = 0;
        // A null payload is reported at once on the calling thread, unlike the posted callbacks
        // below, and is also logged as a param_error.
        if (payLoadEntity == null) {
            if (listener != null) {
                listener.payCallBack(YMTPayUtil.STATUS_TWO, "参数错误", null);
            }
            logPayError("ymt_pay", "param_error", "payLoadEntity is null");
            return;
        }
        // A network type of 0 from NetUtil is treated as no connection. The failure is posted to
        // the main thread and no loading dialog is shown.
        if (NetUtil.getNetworkType(BaseYMTApp.getApp().getCurrentActivity()) == 0) {
            //手机没联网
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.payCallBack(YMTPayUtil.STATUS_TWO, "网络不给力，请稍后重试", null);
                    }
                }
            });
            return;
        }
        showLoadingDialog();
        // Later steps and their async callbacks work on this copy, so the caller may change its
        // own payload afterwards. Only the fields copied here reach the requests.
        final YMTPayLoadEntity copy = new YMTPayLoadEntity();
        copy.order_id = payLoadEntity.order_id;
        copy.amt = payLoadEntity.amt;
        copy.order_info = payLoadEntity.order_info;
        copy.partner = payLoadEntity.partner;
        copy.trans_category = payLoadEntity.trans_category;
        copy.business_type = payLoadEntity.business_type;
        copy.order_name = payLoadEntity.order_name;
        copy.collect_channel_id = payLoadEntity.collect_channel_id;
        copy.remittance_pic = payLoadEntity.remittance_pic;
        copy.pay_desk_type = payLoadEntity.pay_desk_type;
        copy.bankcard_id = payLoadEntity.bankcard_id;
        copy.payor_realname = payLoadEntity.payor_realname;
        copy.phone = payLoadEntity.phone;
        copy.advance = payLoadEntity.advance;
        copy.pre_order_id = payLoadEntity.pre_order_id;
        copy.is_split_pay = payLoadEntity.is_split_pay;
        // Only the nine listed channels pass. SPLITPAY, APPQUICKPAY or a null channel id takes
        // this branch, which hides the dialog shown just above and posts the "unsupported"
        // message.
        if (!ALI_MOBILE_PAY_CHANNEL.equals(copy.collect_channel_id) && !WALLET_CHANNEL.equals(copy.collect_channel_id) && !GARLEVEL_QUICK_PAY_CHANNEL.equals(copy.collect_channel_id) && !MANUAL_PAY_CHANNEL.equals(copy.collect_channel_id) && !TALVATIA_QUICK_PAY_CHANNEL.equals(copy.collect_channel_id) && !WECHAT_MOBILE_PAY_CHANNEL.equals(copy.collect_channel_id) && !TCOIN_PAY_CHANNEL.equals(copy.collect_channel_id) && !UCF_QUICK_PAY_CHANNEL.equals(copy.collect_channel_id) && !BL_CREDIT_PAY_CHANNEL.equals(copy.collect_channel_id)) {
            hideLoadingDialog();
            //不支持的支付方式
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.payCallBack(YMTPayUtil.STATUS_TWO, "该支付方式暂不支持", null);
                    }
                }
            });
            return;
        }
        requestPlaceOrder(copy, listener);
    }


    private void requestPlaceOrder(final YMTPayLoadEntity payLoadEntity, final PayCallBackListener listener) {
        if (PatchProxy.proxy(new Object[]{payLoadEntity, listener}, this, changeQuickRedirect, false, 3503, new Class[]{YMTPayLoadEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload's own trans_category is sent as a separate argument next to this currency,
        // which is derived from the channel.
        String trans_category = TCOIN_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id) ? "YTN" : "CNY";//YTN虚拟币用"YTN"，其余支付都为"CNY"

        // The order id and pre-order id are turned into strings with "" +, and getPlaceOrderPath
        // picks the endpoint from business_type.
        API.fetchWithPath(new YMTPayApi.GetPlaceOrderRequest("" + payLoadEntity.order_id, payLoadEntity.amt, "" + payLoadEntity.pre_order_id, payLoadEntity.partner, payLoadEntity.trans_category, trans_category, payLoadEntity.is_split_pay), getPlaceOrderPath(payLoadEntity.business_type), new APICallback<YMTPayApi.GetPlaceOrderResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YMTPayApi.GetPlaceOrderResponse response) {
                if (response != null && response.ret == 0) {
                    // ret 0 alone is not enough: if pay_order_info or its channel id is missing,
                    // the flow stops with STATUS_TWO.
                    if (response.pay_order_info == null || response.pay_order_info.collect_channel_id == null) {
                        hideLoadingDialog();
                        if (listener != null) {
                            listener.payCallBack(YMTPayUtil.STATUS_TWO, "未选择支付方式", null);
                        }
                        return;
                    }

                    // Packs what later steps need. The entity is passed by reference down the
                    // chain, and callbackCode, resultMessage, orderInfo and resultData are filled
                    // in along the way.
                    YMTPayParamEntity entity = new YMTPayParamEntity();
                    entity.loadEntity = payLoadEntity;
                    entity.resultMessage = "";
                    entity.callbackCode = 0;
                    entity.payerId = response.payerId;
                    entity.payOrderNo = response.pay_order_info.pay_order_no;
                    // With MODE_ONE, the UCF handler runs the bank card query instead of opening
                    // the detail page, which needs payMode 0.
                    entity.payMode = MODE_ONE;
                    entity.serialNumber = response.serialNumber;
                    requestSdkContent(entity, listener);
                } else {
                    // A nonzero ret, or no reply at all, is a failure before any SDK is opened.
                    hideLoadingDialog();
                    if (listener != null) {
                        listener.payCallBack(YMTPayUtil.STATUS_TWO, "请求失败，支付未调起", null);
                    }
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                // A transport failure is reported directly from this callback, not through
                // mainHandler.
                hideLoadingDialog();
                if (listener != null) {
                    listener.payCallBack(YMTPayUtil.STATUS_TWO, "网络异常，请检查网络", null);
                }
            }
        }, BaseYMTApp.getApp().getStagHolder().getMyStag());

    }

    /**
     * 请求支付SDK的参数内容
     *
     * @param paramEntity
     */
    void requestSdkContent(final YMTPayParamEntity paramEntity, final PayCallBackListener listener) {
        // Routes by channel: YMTWALLET first checks for a payment password, TCOINPAY settles with
        // one server request, and every other channel fetches its SDK parameters here. If
        // loadEntity is null, the method does nothing.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3504, new Class[]{YMTPayParamEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final YMTPayLoadEntity payLoadEntity = paramEntity.loadEntity;
        if (payLoadEntity != null) {
            if (WALLET_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                checkSetPassword(paramEntity, listener);
                return;
            } else if (TCOIN_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                requestSdkContentDirect(paramEntity, listener);
                return;
            }
            YMTPayApi.GetSDKContentRequest request;
            // The "" + prefix stops the string switch from throwing on a null channel id. A null
            // id becomes "null" and falls to default.
            switch ("" + payLoadEntity.collect_channel_id) {
                // Every SDK channel sends an empty payer name. Only MANUAL differs, so these cases
                // build the same request as default.
                case ALI_MOBILE_PAY_CHANNEL:
                case BL_CREDIT_PAY_CHANNEL:
                case WECHAT_MOBILE_PAY_CHANNEL:
                case TALVATIA_QUICK_PAY_CHANNEL:
                case UCF_QUICK_PAY_CHANNEL:
                case GARLEVEL_QUICK_PAY_CHANNEL:
                    request = new YMTPayApi.GetSDKContentRequest("", "" + paramEntity.payOrderNo, payLoadEntity, "" + paramEntity.merchantInfo);
                    break;
                case MANUAL_PAY_CHANNEL:
                    //汇款需要带上付款人姓名
                    request = new YMTPayApi.GetSDKContentRequest("" + payLoadEntity.payor_realname, "" + paramEntity.payOrderNo, payLoadEntity, "" + paramEntity.merchantInfo);
                    break;
                default:
                    request = new YMTPayApi.GetSDKContentRequest("", "" + paramEntity.payOrderNo, payLoadEntity, "" + paramEntity.merchantInfo);
                    break;
            }
            // On success, the manual remittance skips the SDK: callbackCode becomes STATUS_THREE,
            // and verifyPaySign, which builds no notify request for that channel, passes it
            // straight to the listener. Other channels store orderInfo and open their SDK.
            API.fetch(request, new APICallback<YMTPayApi.GetSDKContentResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YMTPayApi.GetSDKContentResponse getSDKContentResponse) {
                    if (getSDKContentResponse != null && getSDKContentResponse.ret == 0) {
                        if (MANUAL_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                            paramEntity.callbackCode = YMTPayUtil.STATUS_THREE;
                            verifyPaySign(paramEntity, listener);
                        } else {
                            paramEntity.orderInfo = getSDKContentResponse.orderInfo;
                            startSdkPay(paramEntity, listener);
                        }
                    } else {
                        hideLoadingDialog();
                        if (listener != null) {
                            listener.payCallBack(YMTPayUtil.STATUS_TWO, "请求参数失败", null);
                        }
                    }
                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    hideLoadingDialog();
                    if (listener != null) {
                        listener.payCallBack(YMTPayUtil.STATUS_TWO, "网络异常，请检查网络", null);
                    }
                }
            }, BaseYMTApp.getApp().getStagHolder().getMyStag());

        }
    }

    /**
     * YTN虚拟币支付，无需调起支付SDK
     */
    private void requestSdkContentDirect(final YMTPayParamEntity paramEntity, final PayCallBackListener listener) {
        // A virtual-coin payment needs no SDK. One SDK-content request decides the outcome: ret 0
        // is reported as STATUS_ONE, and anything else as STATUS_TWO with the server message, or
        // "请求失败" when the reply is null.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3505, new Class[]{YMTPayParamEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final YMTPayLoadEntity payLoadEntity = paramEntity.loadEntity;
        if (payLoadEntity != null) {
            API.fetch(new YMTPayApi.GetSDKContentRequest("", "" + paramEntity.payOrderNo, payLoadEntity, "" + paramEntity.merchantInfo), new APICallback<YMTPayApi.GetSDKContentResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, YMTPayApi.GetSDKContentResponse getSDKContentResponse) {
                    hideLoadingDialog();
                    // The dialog is hidden before this return, so it does not stay on screen when
                    // there is no listener.
                    if (listener == null) {
                        return;
                    }
                    if (getSDKContentResponse != null && getSDKContentResponse.ret == 0) {
                        listener.payCallBack(YMTPayUtil.STATUS_ONE, "支付成功", null);
                    } else {
                        listener.payCallBack(YMTPayUtil.STATUS_TWO, getSDKContentResponse == null ? "请求失败" : getSDKContentResponse.server_message, null);
                    }
                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    hideLoadingDialog();
                    if (listener != null) {
                        listener.payCallBack(YMTPayUtil.STATUS_TWO, "网络异常，请检查网络", null);
                    }
                }
            }, BaseYMTApp.getApp().getStagHolder().getMyStag());
        }
    }

    /**
     * 通知支付失败
     */
    void notifyPayError(String message, final PayCallBackListener listener) {
        // The detailed message reaches the listener only in debug builds. Release builds get
        // STATUS_TWO with an empty message.
        if (PatchProxy.proxy(new Object[]{message, listener}, this, changeQuickRedirect, false, 3506, new Class[]{String.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismisses the dialog directly rather than through mainHandler, and only while an
        // activity is in front.
        if (BaseYMTApp.getApp().getCurrentActivity() != null) {
            DialogHelper.dismissDialog();
        }
        if (listener != null) {
            listener.payCallBack(YMTPayUtil.STATUS_TWO, BaseYMTApp.getApp().isDebug() ? message : "", null);
        }
    }

    /**
     * 重试
     */
    private void retryPayResult(final YMTPayParamEntity paramEntity, final PayCallBackListener listener) {
        // Trace with maxRetries 3: startPay leaves attemptCount at 1. The first call raises it to
        // 2 and the second to 3, and each re-runs verifyPaySign after 1500 ms. The third call
        // raises it to 4 and reports "支付网关异常". A null paramEntity fails at once.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3507, new Class[]{YMTPayParamEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        attemptCount++;
        if (attemptCount > maxRetries || paramEntity == null) {
            notifyPayError("支付网关异常", listener);
        } else {
            //等待一定的时间再重新发起支付结果确认请求
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyPaySign(paramEntity, listener);
                }
            }, 1500);
        }
    }

    /**
     * 以下为调起支付的部分 封装
     */
    private interface PaySDKHandler {
        /**
         * Starts one channel's payment with the server-provided orderInfo and reports the outcome
         * through callBack. The callback may come on a background thread.
         */
        void pay(String orderInfo, PaySDKCallBack callBack);
    }

    interface PaySDKCallBack {
        /**
         * resultCode uses this class's STATUS_* and PAY_* codes. paramInfo carries the SDK's raw
         * data, which becomes resultData in the verify request.
         */
        void payCallBack(int resultCode, String resultInfo, String paramInfo);
    }

    /**
     * 单独封装 调起支付的部分
     * 回调时判断本次通知是否是需要被回调的交易
     */
    final void startSdkPay(final YMTPayParamEntity payParamEntity, final PayCallBackListener listener) {
        // Picks a handler by channel and starts it. Only GARLEVEL_QUICK_PAY_CHANNEL,
        // ALI_MOBILE_PAY_CHANNEL, WECHAT_MOBILE_PAY_CHANNEL and UCF_QUICK_PAY_CHANNEL have a
        // handler. Any other channel id is logged as a param_error, and the method returns.
        if (PatchProxy.proxy(new Object[]{payParamEntity, listener}, this, changeQuickRedirect, false, 3508, new Class[]{YMTPayParamEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        showLoadingDialog();
        // Recorded before the handler runs, so starting another payment makes this payment's
        // results stale in onSdkPayResult.
        currentOrderNo = payParamEntity.payOrderNo;
        final YMTPayLoadEntity payLoadEntity = payParamEntity.loadEntity;
        if (payLoadEntity == null) {
            return;
        }
        PaySDKHandler handler;
        if (GARLEVEL_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
            handler = new LLSDKPay();

        } else if (ALI_MOBILE_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
            handler = new AliSDKPay();
        } else if (WECHAT_MOBILE_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
            handler = new WXSDKPay();
        } else if (UCF_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
            // XFPay takes the whole param entity for payMode, serialNumber and the bank card id;
            // the other handlers use only orderInfo.
            handler = new XFPay(payParamEntity);
        } else {
            logPayError("to_sdk", "param_error", "param_error:collect_channel_id:" + payLoadEntity.collect_channel_id);
            return;
        }
        // The lambda keeps this call's entity, so onSdkPayResult compares the order number of the
        // payment that produced the result.
        handler.pay("" + payParamEntity.orderInfo, (resultCode, resultInfo, paramInfo) ->
                onSdkPayResult(payParamEntity, payLoadEntity, listener, resultCode, resultInfo, paramInfo));

    }

    /**
     * 处理支付SDK的回调结果
     */
    private void onSdkPayResult(final YMTPayParamEntity payParamEntity, YMTPayLoadEntity payLoadEntity, final PayCallBackListener listener, final int resultCode, String resultInfo, String paramInfo) {
        // Rewrites the message where needed and stores the raw SDK data. Every recognised code
        // then goes to server verification, while any other code goes straight to the listener as
        // "支付失败".
        if (PatchProxy.proxy(new Object[]{payParamEntity, payLoadEntity, listener, new Integer(resultCode), resultInfo, paramInfo}, this, changeQuickRedirect, false, 3521, new Class[]{YMTPayParamEntity.class, YMTPayLoadEntity.class, PayCallBackListener.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        hideLoadingDialog();
        // Example: payment A starts, then payment B sets currentOrderNo to B's number. When A's
        // SDK finally answers, its payOrderNo differs and the result is dropped, though the
        // loading dialog is still hidden first.
        if (currentOrderNo == null || !currentOrderNo.equals(payParamEntity.payOrderNo)) {
            return;//在返回消息时判断 支付的orderNo 与当前的orderNo 一致
        }
        // Only Garlevel messages are rewritten. The raw SDK data is kept as resultData for the
        // notify request.
        resultInfo = resolveSdkResult("" + payLoadEntity.collect_channel_id, resultInfo, paramInfo);
        payParamEntity.resultMessage = resultInfo;
        payParamEntity.resultData = paramInfo;
        // PAY_SUCCESS_CODE falls through to the other listed cases, so success, pending, failure,
        // STATUS_THREE and STATUS_TWO are all checked by the server before they are reported. Any
        // other code, such as STATUS_ONE, is posted as a failure that carries that code.
        switch (resultCode) {
            case YMTPayUtil.PAY_SUCCESS_CODE:

            case YMTPayUtil.PAY_PENDING_CODE:
            case YMTPayUtil.PAY_FAILED_CODE:
            case YMTPayUtil.STATUS_THREE:
            case YMTPayUtil.STATUS_TWO:
                payParamEntity.callbackCode = resultCode;
                verifyPaySign(payParamEntity, listener);
                break;
            default:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.payCallBack(resultCode, "支付失败", null);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 解析不同的支付通道SDK返回的结果信息
     *
     * @param mode          支付渠道
     * @param defaultResult SDK返回的提示信息
     * @param paramInfo     SDK返回的原始数据
     * @return 提示信息
     */
    private String resolveSdkResult(String mode, String defaultResult, String paramInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mode, defaultResult, paramInfo}, this, changeQuickRedirect, false, 3509, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // mode.equals would throw on null. The only caller builds mode with "" +, so it is never
        // null there.
        if (mode.equals(GARLEVEL_QUICK_PAY_CHANNEL)) {
            if (TextUtils.isEmpty(paramInfo)) {
                return defaultResult;
            }
            JSONObject obj;
            try {
                obj = new JSONObject(paramInfo);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/pay/util/YMTPayUtil");
                return defaultResult;
            }
            // optString yields "" when ret_code is missing. That matches none of the prefixes or
            // codes below, so a payload without ret_code gets the string resource.
            String retCode = obj.optString("ret_code");
            // Garlevel codes starting with 11, 12 or 19, or equal to 1014, 1016, 1019 or 2005,
            // keep the SDK's own message. Every other code, e.g. "0000" or "1006", is replaced by
            // the string resource. An empty or unparsable payload also keeps the SDK message.
            if (retCode.startsWith("11") || retCode.startsWith("12") || retCode.startsWith("19")
                    || "1014".equals(retCode) || "1016".equals(retCode) || "1019".equals(retCode) || "2005".equals(retCode)) {
                return defaultResult;
            } else {
                return getStringById(2131690939);//获取字符串资源
            }
        }
        return defaultResult;//目前只有连连支付的 错误信息需要定制解析
    }

    /**
     * 后台二次验证
     */
    private void verifyPaySign(final YMTPayParamEntity paramEntity, final PayCallBackListener listener) {
        // Second check with the backend after an SDK result. The five SDK channels post the raw
        // SDK data to a channel-specific verify_sign path and then query the order result whatever
        // the reply. UCFQUICKPAY and BLCREDITPAY skip the notify step, and any channel without a
        // request reports the stored callbackCode and resultMessage.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3510, new Class[]{YMTPayParamEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        showLoadingDialog();
        YMTPayLoadEntity payLoadEntity = paramEntity.loadEntity;
        if (payLoadEntity != null) {
            YMTPayApi.MobileNotityYMTRequest request = null;
            String path = "";
            // Only these five channels get a notify request. It carries the channel id, pay order
            // number, order id, payer id and the raw resultData.
            if (GARLEVEL_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id) || UCF_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id) || ALI_MOBILE_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id) || TALVATIA_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id) || WECHAT_MOBILE_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                String collect_channel_id = payLoadEntity.collect_channel_id == null ? "" : payLoadEntity.collect_channel_id;
                String payOrderNo = paramEntity.payOrderNo == null ? "" : paramEntity.payOrderNo;
                request = new YMTPayApi.MobileNotityYMTRequest(collect_channel_id, payOrderNo, "" + payLoadEntity.order_id, "" + paramEntity.payerId, paramEntity.resultData);
            }

            if (GARLEVEL_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                path = "ymtpay_clearing/lianlianpay/verify_sign/lianlianquickpay";
            } else if (ALI_MOBILE_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                path = "ymtpay_clearing/alipay/verify_sign/alimobilepay";
            } else if (TALVATIA_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                path = "ymtpay_clearing/fuioupay/verify_sign/fuiouquickpay";
            } else if (WECHAT_MOBILE_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                path = "ymtpay_clearing/wechatpay/verify_sign/wechatmobilepay";
            } else if (UCF_QUICK_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                // For UCF, a STATUS_THREE result goes to the listener as it is, without asking the
                // server; any other code goes on to the order-result query.
                if (paramEntity.callbackCode == YMTPayUtil.STATUS_THREE) {
                    hideLoadingDialog();
                    if (listener != null) {
                        listener.payCallBack(paramEntity.callbackCode, paramEntity.resultMessage, null);
                    }
                } else {
                    queryOrderPayResult(paramEntity, listener);
                }
                return;
            } else if (BL_CREDIT_PAY_CHANNEL.equals(payLoadEntity.collect_channel_id)) {
                queryOrderPayResult(paramEntity, listener);
                return;
            }
            // request stays null for channels outside the five above, such as YMTMANUALPAY. The
            // listener then gets callbackCode and resultMessage as stored: STATUS_THREE with an
            // empty message for a remittance.
            if (request != null) {

                API.fetchWithPath(request, path, new APICallback<YMTPayApi.MobileNotityYMTResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, YMTPayApi.MobileNotityYMTResponse response) {
                        // Both branches query the order result, so the server's order status, not
                        // this notify reply, decides what the listener finally receives.
                        if (response == null || response.ret != 0) {
                            paramEntity.callbackCode = YMTPayUtil.STATUS_TWO;
                            paramEntity.resultMessage = "请求失败";
                            //后台验证失败的话 我们要查询订单结果
                            queryOrderPayResult(paramEntity, listener);
                        } else {
                            queryOrderPayResult(paramEntity, listener);
                        }
                    }

                    @Override
                    public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                        paramEntity.callbackCode = YMTPayUtil.STATUS_TWO;
                        paramEntity.resultMessage = "网络异常，请检查网络";
                        queryOrderPayResult(paramEntity, listener);//onError的情况也请求结果接口

                    }
                }, BaseYMTApp.getApp().getStagHolder().getMyStag());
            } else {
                hideLoadingDialog();
                if (listener != null) {
                    listener.payCallBack(paramEntity.callbackCode, paramEntity.resultMessage, null);
                }
            }
        }
    }

    /**
     * 订单结果调用
     * 根据不同的业务类型进行路由
     */
    final void queryOrderPayResult(final YMTPayParamEntity paramEntity, final YMTPayUtil.PayCallBackListener listener) {
        // Asks the server for the order's pay status and reports success or failure. A pending,
        // unknown or failed reply is handed to scheduleRetryQuery for polling. If loadEntity is
        // null, nothing is sent.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3511, new Class[]{YMTPayParamEntity.class, YMTPayUtil.PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        showLoadingDialog();
        if (paramEntity.loadEntity != null) {
            String payOrderNo = paramEntity.payOrderNo == null ? "" : paramEntity.payOrderNo;
            API.fetchWithPath(new TransactionOrderApi.OrderPayResultRequest("" + paramEntity.loadEntity.order_id, payOrderNo, paramEntity.loadEntity.pay_desk_type), getPayResultPath(paramEntity.loadEntity.business_type), new APICallback<TransactionOrderApi.OrderPayResultResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, TransactionOrderApi.OrderPayResultResponse response) {
                    YMTPayResultEntity payResult = response == null ? null : response.orderPayResult;
                    if (response != null && response.ret == 0 && payResult != null) {
                        // Status 1000 ends as success and 99 as failure, with the server msg or
                        // "支付失败". 9999 only updates the message before polling, and any other
                        // status, a nonzero ret or a missing payResult also leads to polling.
                        if (YMTPayUtil.PAY_SUCCESS_CODE == payResult.status) {
                            paramEntity.resultMessage = "支付成功";
                            paramEntity.callbackCode = YMTPayUtil.PAY_SUCCESS_CODE;
                            hideLoadingDialog();
                            if (listener != null) {
                                listener.payCallBack(YMTPayUtil.PAY_SUCCESS_CODE, "", payResult);
                            }
                            return;
                        } else if (YMTPayUtil.PAY_FAILED_CODE == payResult.status) {
                            paramEntity.resultMessage = payResult.msg;
                            if (TextUtils.isEmpty(paramEntity.resultMessage)) {
                                paramEntity.resultMessage = "支付失败";
                            }
                            paramEntity.callbackCode = YMTPayUtil.PAY_FAILED_CODE;
                            hideLoadingDialog();
                            if (listener != null) {
                                listener.payCallBack(YMTPayUtil.PAY_FAILED_CODE, paramEntity.resultMessage, payResult);
                            }
                            return;
                        } else if (YMTPayUtil.PAY_PENDING_CODE == payResult.status) {
                            paramEntity.resultMessage = "正在处理中，请稍后";
                            paramEntity.callbackCode = YMTPayUtil.PAY_PENDING_CODE;
                        }
                    }
                    scheduleRetryQuery(paramEntity, payResult, listener);
                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    // A transport failure counts as one poll, with no result entity to pass on.
                    scheduleRetryQuery(paramEntity, null, listener);
                }
            }, BaseYMTApp.getApp().getStagHolder().getMyStag());
        }
    }

    /**
     * 结果轮询
     */
    void scheduleRetryQuery(final YMTPayParamEntity paramEntity, final YMTPayResultEntity response, final YMTPayUtil.PayCallBackListener listener) {
        // retryCount is not reset between the queries of one payment. Trace with maxRetries 3:
        // calls 1 to 3 re-query after (retryCount + 1) seconds, that is 2 s, 3 s and 4 s. The
        // fourth call gives up and reports PAY_PENDING_CODE with the last result entity, which may
        // be null.
        if (PatchProxy.proxy(new Object[]{paramEntity, response, listener}, this, changeQuickRedirect, false, 3512, new Class[]{YMTPayParamEntity.class, YMTPayResultEntity.class, YMTPayUtil.PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        retryCount++;
        if (retryCount > maxRetries) {
            // Dismissed directly rather than through hideLoadingDialog, and only while an activity
            // is in front.
            if (BaseYMTApp.getApp().getCurrentActivity() != null) {
                DialogHelper.dismissDialog();
            }
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.payCallBack(YMTPayUtil.PAY_PENDING_CODE, "交易处理中", response);
                    }
                });
            }
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryQueryOrderResult(paramEntity, listener);
                }
            }, (retryCount + 1) * 1000);
        }
    }

    /**
     * 结果任务调度执行
     */
    private void retryQueryOrderResult(YMTPayParamEntity paramEntity, YMTPayUtil.PayCallBackListener listener) {
        // Wrapper run by the delayed task, so every poll goes through the same queryOrderPayResult
        // path.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3520, new Class[]{YMTPayParamEntity.class, YMTPayUtil.PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        queryOrderPayResult(paramEntity, listener);
    }

    /**
     * 钱包 支付前是否设置过支付密码
     */
    private void checkSetPassword(final YMTPayParamEntity paramEntity, final PayCallBackListener listener) {
        // Wallet payments first ask whether a payment password is set. The same client time goes
        // into both the request object and the query string.
        if (PatchProxy.proxy(new Object[]{paramEntity, listener}, this, changeQuickRedirect, false, 3513, new Class[]{YMTPayParamEntity.class, PayCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final long datatime = System.currentTimeMillis();
        API.fetchWithPath(new PayPswApi.IsSetPswRequest(datatime), "ymtpay_account/is_set_passwordx" + "?client_time=" + datatime + "&app_key=0", new APICallback<PayPswApi.IsSetPswResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PayPswApi.IsSetPswResponse response) {
                if (response != null && response.ret == 0) {
                    // Only the exact value "是" counts as set. The flow then clears orderInfo, sets
                    // MODE_ONE and hands over to startSdkPay; any other value gets STATUS_TWO.
                    if (response.is_set_pwd != null && "是".equals(response.is_set_pwd)) {
                        paramEntity.orderInfo = null;
                        paramEntity.payMode = MODE_ONE;
                        startSdkPay(paramEntity, listener);
                    } else {
                        hideLoadingDialog();
                        if (listener != null) {
                            listener.payCallBack(STATUS_TWO, "请切换到电脑端进行设置密码", null);
                        }
                    }
                } else {
                    hideLoadingDialog();
                    if (listener != null) {
                        // A failed reply passes its server_message on, or "请求失败" when there is no
                        // reply at all.
                        listener.payCallBack(STATUS_TWO, response == null ? "请求失败" : response.server_message, null);
                    }
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                hideLoadingDialog();
                if (listener != null) {
                    listener.payCallBack(STATUS_TWO, "网络异常，请检查网络", null);
                }
            }
        }, BaseYMTApp.getApp().getStagHolder().getMyStag());
    }

    /**
     * Resolves an app string resource by id through the application object.
     */
    String getStringById(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 3514, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return BaseYMTApp.getApp().getString(id);
    }

    /**
     * Example: null or "" gives /order/v3/place_order, while "abc" gives
     * /orderv3_pay/place_order/abc.
     */
    private String getPlaceOrderPath(String busiType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{busiType}, this, changeQuickRedirect, false, 3515, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(busiType)) {
            return "/order/v3/place_order";
        }
        return "/orderv3_pay/place_order/" + busiType;
    }

    /**
     * Same rule for the result endpoint: null or "" gives /order/v3/pay_result, while "abc" gives
     * /orderv3_pay/pay_result/abc.
     */
    private String getPayResultPath(String busiType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{busiType}, this, changeQuickRedirect, false, 3516, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(busiType)) {
            return "/order/v3/pay_result";
        }
        return "/orderv3_pay/pay_result/" + busiType;
    }

    /**
     * Posting lets background callbacks, such as the AliSDKPay worker, call this too. Show and
     * hide posts run in the order they were queued.
     */
    final void showLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showLoadingDialog("支付中...");
            }
        });
    }

    /**
     * Queued behind any earlier show, so a show followed by a hide, from any threads, ends with
     * the dialog gone.
     */
    final void hideLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissDialog();
            }
        });
    }

    /**
     * 发现客户端支付SDK调用中部分异常需要记录时使用
     *
     * @param type    日志类型
     * @param subType 日志子类型
     * @param message 日志内容
     */
    final void logPayError(String type, String subType, String message) {
        // Builds an ERROR code log under event ymt_pay_info, with the message as the "default"
        // extra. Any Throwable raised while logging is caught, so the caller's flow goes on.
        if (PatchProxy.proxy(new Object[]{type, subType, message}, this, changeQuickRedirect, false, 3519, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("default", message);
            new CodeLogBuilder(LogLevel.ERROR).setEvent("ymt_pay_info").setType(type).setBrief(subType).setExtra(jsonObject).commit("com/ymt360/app/mass/pay/util/YMTPayUtil");
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/util/YMTPayUtil");
            e.printStackTrace();
        }
    }

    /**
     * Mutable state of one payment, passed by reference through every step and updated by the
     * callbacks. It is a non-static inner class, so each instance belongs to a YMTPayUtil
     * instance.
     */
    public class YMTPayParamEntity {
        //支付单号
        public String payOrderNo;
        public String orderInfo;//支付SDK所需的参数内容
        public String payerId;//支付者ID
        public String merchantInfo;//下单时透传的数据

        //当前状态
        public int payStatus = 0;
        public int callbackCode = 0;//SDK回调的结果码
        public String resultMessage = "";//结果提示信息
        public String resultData = "";//SDK返回的原始数据
        public YMTPayLoadEntity loadEntity;
        public int payMode = -1; //为0时跳转支付详情页
        /**
         * Taken from the place-order response and sent with the detail page, the SMS resend and
         * the pay confirm requests.
         */
        public int serialNumber;
    }

    /**
     * Handler for ALI_MOBILE_PAY_CHANNEL. It extends PayTask, built on the current activity, and
     * the two-argument pay call inside the runnable resolves to PayTask's own method, not to this
     * interface method.
     */
    class AliSDKPay extends PayTask implements PaySDKHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * resultStatus mapping: RESULT_SUCCESS gives PAY_SUCCESS_CODE, RESULT_PROCESSING gives
         * PAY_PENDING_CODE, RESULT_CANCELLED gives PAY_FAILED_CODE, and RESULT_NETWORK_ERROR or
         * any other status gives STATUS_TWO.
         */
        private static final String RESULT_PROCESSING = "8000";//正在处理
        private static final String RESULT_CANCELLED = "6001";
        private static final String RESULT_SUCCESS = "9000";
        private static final String RESULT_NETWORK_ERROR = "6002";

        public AliSDKPay() {
            super(BaseYMTApp.getApp().getCurrentActivity());
        }

        @Override
        public void pay(final String orderInfo, final PaySDKCallBack callBack) {
            if (PatchProxy.proxy(new Object[]{orderInfo, callBack}, this, changeQuickRedirect, false, 3544, new Class[]{String.class, PaySDKCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 调用支付接口，获取支付结果
                    String result = "";
                    // An exception from the SDK is logged and reported, and ends the run with
                    // STATUS_TWO and "请求失败".
                    try {
                        result = pay(orderInfo, true);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/util/YMTPayUtil$AliSDKPay");
                        Log.report("alipay_err", "" + e.getMessage(), "com/cyrotec/app/mass/pay/util/YMTPayUtil$AliSDKPay");
                        if (callBack != null) {
                            callBack.payCallBack(STATUS_TWO, "请求失败", null);
                        }
                        return;
                    }
                    // Both values are cut from the same raw result string. resultData becomes
                    // paramInfo and, from there, the notify request's resultData.
                    String resultStatus = extractSdkValue(result, "resultStatus");
                    String resultData = extractSdkValue(result, "result");
                    switch (resultStatus) {
                        case RESULT_SUCCESS:
                            if (callBack != null) {
                                callBack.payCallBack(PAY_SUCCESS_CODE, "支付成功", resultData);
                            }
                            break;
                        case RESULT_CANCELLED:
                            if (callBack != null) {
                                callBack.payCallBack(PAY_FAILED_CODE, "用户取消", resultData);
                            }
                            break;
                        case RESULT_NETWORK_ERROR:
                            if (callBack != null) {
                                callBack.payCallBack(STATUS_TWO, "网络异常", resultData);
                            }
                            break;
                        case RESULT_PROCESSING:
                            if (callBack != null) {
                                callBack.payCallBack(PAY_PENDING_CODE, "正在处理中", resultData);
                            }
                            break;
                        default:
                            if (callBack != null) {
                                callBack.payCallBack(STATUS_TWO, "支付失败", resultData);
                            }
                            break;
                    }
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable, "YMTPayUtil-pay");
            // The SDK call and its callback run wherever the background executor runs them, so
            // onSdkPayResult may be entered off the main thread.
            YMTExecutors.getBackgroundExecutor().execute(payThread);
        }

        /**
         * Returns the text after the first "key={" up to the next "};" that closes the field, or to
         * the last "}" of the whole string when none follows. Empty
         * input returns the literal "key={}", which matches no result status and so ends in the
         * default failure branch.
         */
        private String extractSdkValue(String extractProgress, String key) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{extractProgress, key}, this, changeQuickRedirect, false, 3545, new Class[]{String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            if (TextUtils.isEmpty(extractProgress)) {
                return key + "={}";
            }
            Log.report("alipay_err", "key " + key + "is empty", "com/cyrotec/app/mass/pay/util/YMTPayUtil$AliSDKPay");
            // Example: for "resultStatus={9000};memo={};result={abc}" and key resultStatus, start
            // lands after the first brace and "};" ends the value, giving "9000". For key result,
            // the search finds "result={", but no "};" follows, so the last "}" ends it, giving
            // "abc".
            String m = key + "={";
            int start = extractProgress.indexOf(m) + m.length();
            int end = extractProgress.indexOf("};", start);
            return extractProgress.substring(start, end >= 0 ? end : extractProgress.lastIndexOf("}"));
        }
    }
    /**
     * Handler for WECHAT_MOBILE_PAY_CHANNEL. orderInfo is parsed from JSON into a PayReq and sent
     * through IWXAPI, and the outcome arrives later as a local broadcast whose action comes from
     * the app config.
     */
    class WXSDKPay implements PaySDKHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
        private IWXAPI wxApi = WXAPIFactory.createWXAPI(BaseYMTApp.getApp(), WX_APP_ID);

        final BaseResp wxResp = new BaseResp() {

            @Override
            public int getType() {
                return 0;
            }

            @Override
            public boolean checkArgs() {
                return true;
            }
        };

        private WXSDKPay() {
        }

        @Override
        public void pay(String orderInfo, final PaySDKCallBack callBack) {
            if (PatchProxy.proxy(new Object[]{orderInfo, callBack}, this, changeQuickRedirect, false, 3550, new Class[]{String.class, PaySDKCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(orderInfo)) {
                String jsString = orderInfo;
                Gson gson = new Gson();
                // gson is always a Gson, so the NBSGsonInstrumentation branch is the one that
                // runs. The result is null for input such as "null", which leads to "支付信息错误".
                PayReq request = (PayReq) (!(gson instanceof Gson) ? gson.fromJson(jsString, PayReq.class) : NBSGsonInstrumentation.fromJson(gson, jsString, PayReq.class));

                if (request != null) {
                    // The app id is registered before each send.
                    wxApi.registerApp(WX_APP_ID);

                    // One-shot receiver: it unregisters itself first. It then maps errCode 0 to
                    // PAY_SUCCESS_CODE and -2, a cancel, to PAY_FAILED_CODE; -1, a missing extra
                    // or any other value gives STATUS_TWO.
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).unregisterReceiver(this);
                            if (callBack == null) {
                                return;
                            }
                            switch (intent.getIntExtra("errCode", -1)) {
                                case 0:
                                    callBack.payCallBack(PAY_SUCCESS_CODE, "支付成功", null);
                                    break;
                                case -2:
                                    callBack.payCallBack(PAY_FAILED_CODE, "用户取消", null);
                                    break;
                                case -1:
                                default:
                                    callBack.payCallBack(STATUS_TWO, "支付失败", null);
                                    break;
                            }
                        }
                    };
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction(BaseYMTApp.getApp().getAppConfig().getWxPayAction());
                    // Registered before the request is sent. If sendReq returns false, the
                    // receiver is removed again and STATUS_TWO is reported.
                    LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).registerReceiver(receiver, filter);
                    if (!wxApi.sendReq(request)) {
                        LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).unregisterReceiver(receiver);
                        if (callBack != null) {
                            callBack.payCallBack(STATUS_TWO, "支付失败", null);
                        }
                    }
                } else {
                    // Here the raw orderInfo is passed back as paramInfo, and the failure is
                    // logged only inside the non-null callback check.
                    if (callBack != null) {
                        callBack.payCallBack(STATUS_TWO, "支付信息错误", orderInfo);
                        logPayError("wx_pay", "param_error", "param_error is null");
                    }
                }
            } else {
                if (callBack != null) {
                    callBack.payCallBack(STATUS_TWO, "支付信息错误", "" + orderInfo);
                    logPayError("wx_pay", "param_error", "orderinfo is null");
                }
            }
        }

    }

    /**
     * Handler for GARLEVEL_QUICK_PAY_CHANNEL, built on SecurePayService. The SDK answers with a
     * JSON object, which handleSdkResult turns into a result code.
     */
    class LLSDKPay implements PaySDKHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        Integer statusFlag = 0;//防止连连多次回调
        private static final String RET_CANCELLED = "1006";
        private static final String RET_SUCCESS = "0000";//付款成功
        private static final String RET_PROCESSING = "2008";//正在处理
        private volatile boolean isRunning = false;

        private LLSDKPay() {
        }

        @Override
        public void pay(String orderInfo, final PaySDKCallBack callBack) {
            if (PatchProxy.proxy(new Object[]{orderInfo, callBack}, this, changeQuickRedirect, false, 3547, new Class[]{String.class, PaySDKCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
            // While isRunning is set, a second call is refused with STATUS_TWO instead of starting
            // another SDK session.
            if (isRunning) {
                if (callBack != null) {
                    callBack.payCallBack(STATUS_TWO, "等待上次支付完成", null);
                }
                return;
            }

            isRunning = true;
            SecurePayService.securePay(BaseYMTApp.getApp().getCurrentActivity(), orderInfo, 1, new OnResultListener() {

                @Override
                public void onResult(JSONObject result) {
                    // A null result becomes a null string, which handleSdkResult reports as a bad
                    // SDK reply.
                    handleSdkResult(result == null ? null : result.toString(), callBack);
                }
            }, false);
            isRunning = false;
        }

        /**
         * ret_code mapping: RET_SUCCESS gives PAY_SUCCESS_CODE, RET_PROCESSING gives
         * PAY_PENDING_CODE, RET_CANCELLED gives STATUS_THREE, and any other code gives
         * PAY_FAILED_CODE. Each passes ret_msg as the message and the raw JSON as paramInfo.
         * Example: ret_code 1006 gives STATUS_THREE, and resolveSdkResult then replaces ret_msg
         * with the string resource, since 1006 is not in its keep list.
         */
        final void handleSdkResult(String paramString, PaySDKCallBack callBack) {
            if (PatchProxy.proxy(new Object[]{paramString, callBack}, this, changeQuickRedirect, false, 3548, new Class[]{String.class, PaySDKCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
            // Without a callback, nothing is reported, and even a bad payload is not logged.
            if (callBack == null) {
                return;
            }
            if (TextUtils.isEmpty(paramString)) {
                callBack.payCallBack(STATUS_TWO, "支付SDK返回参数异常", null);
                logPayError("handler_ret", "param_error", "param_error is null");
                return;
            }
            String paramInfo = paramString;
            JSONObject obj = new JSONObject();
            try {
                obj = new JSONObject(paramString);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/pay/util/YMTPayUtil$LLSDKPay");
                callBack.payCallBack(STATUS_TWO, "支付SDK返回参数异常", null);
                logPayError("handler_ret", "param_error", "param_error:" + paramString);
                return;
            }
            String retCode = obj.optString("ret_code");
            String retMsg = obj.optString("ret_msg");
            String agreementno = obj.optString("agreementno", "");
            // 协议号与原始返回数据不写入日志
            LogUtil.debug("  agreementno:  " + (TextUtils.isEmpty(agreementno) ? "" : "***"));
            LogUtil.debug("  ret_msg:  " + retMsg);
            LogUtil.debug("  ret_code:  " + retCode);
            if (RET_SUCCESS.equals(retCode)) {
                callBack.payCallBack(PAY_SUCCESS_CODE, retMsg, paramInfo);

            } else if (RET_PROCESSING.equals(retCode)) {
                callBack.payCallBack(PAY_PENDING_CODE, retMsg, paramInfo);
            } else if (RET_CANCELLED.equals(retCode)) {
                callBack.payCallBack(STATUS_THREE, retMsg, paramInfo);
            } else {
                callBack.payCallBack(PAY_FAILED_CODE, retMsg, paramInfo);
            }

        }
    }

    /**
     * Handler for UCF_QUICK_PAY_CHANNEL. With payMode 0, it opens the detail activity and waits
     * for a pay_first_result broadcast; otherwise it looks up the bank card and reports the
     * outcome of that lookup. It also implements the verification dialog's listener for SMS resend
     * and code input.
     */
    class XFPay implements PaySDKHandler, CardQuickVerificationDialog.CardQuickVerificationDialogLisitener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set while a payment is in progress; cleared by the broadcast receiver or by the bank
         * card callbacks.
         */
        volatile boolean isPaying = false;
        YMTPayParamEntity payParamEntity;
        CardQuickVerificationDialog verificationDialog;

        public XFPay(YMTPayParamEntity payParamEntity) {
            super();
            this.payParamEntity = payParamEntity;
        }

        @Override
        public void pay(final String strOrderInfo, final PaySDKCallBack callBack) {
            if (PatchProxy.proxy(new Object[]{strOrderInfo, callBack}, this, changeQuickRedirect, false, 3552, new Class[]{String.class, PaySDKCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
            //防止多次支付
            if (isPaying && callBack != null) {
                callBack.payCallBack(STATUS_TWO, "等待上次支付完成", null);
                return;
            }
            isPaying = true;
            showLoadingDialog();
            try {
                final YMTPayLoadEntity loadEntity = payParamEntity.loadEntity;
                if (loadEntity != null) {
                    // The flows in this class set payMode to MODE_ONE before reaching here, so
                    // they take the bank card branch.
                    if (payParamEntity.payMode == 0) {
                        //跳转支付详情页面
                        final String payOrderNo = TextUtils.isEmpty(payParamEntity.payOrderNo) ? "" : payParamEntity.payOrderNo;
                        String merchantInfo = TextUtils.isEmpty(payParamEntity.merchantInfo) ? "" : payParamEntity.merchantInfo;

                        Intent intent = XFPayDetailActivity.createIntent(loadEntity, payOrderNo, payParamEntity.serialNumber, merchantInfo);
                        BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
                    } else {
                        queryBankCardDetail(loadEntity.bankcard_id, loadEntity.trans_category, callBack);
                    }
                }
                showLoadingDialog();

                // Registered for the detail page only. The first "pay_first_result" broadcast unregisters
                // it, clears isPaying and reports its resultCode, which defaults to STATUS_TWO
                // when the extra is absent.
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).unregisterReceiver(this);
                        isPaying = false;
                        hideLoadingDialog();
                        if (callBack != null) {
                            callBack.payCallBack(intent.getIntExtra("resultCode", STATUS_TWO), intent.getStringExtra("resultInfo"), strOrderInfo);
                        }
                    }
                };
                if (payParamEntity.payMode == 0) {
                    LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).registerReceiver(receiver, new IntentFilter("pay_first_result"));
                }
            } catch (NullPointerException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/pay/util/YMTPayUtil$XFPay");
                if (callBack != null) {
                    callBack.payCallBack(STATUS_TWO, "支付信息错误", "" + strOrderInfo);
                    logPayError("xf_pay", "param_error", "strOrderInfo:" + strOrderInfo);
                }
            }
        }

        @Override
        public void onResendRequested(final CardQuickVerificationDialog.ResendVerification resendVerification) {
            if (PatchProxy.proxy(new Object[]{resendVerification}, this, changeQuickRedirect, false, 3553, new Class[]{CardQuickVerificationDialog.ResendVerification.class}, Void.TYPE).isSupported) {
                return;
            }
            showLoadingDialog();
            long currentTime = System.currentTimeMillis();
            final String payOrderNo = TextUtils.isEmpty(payParamEntity.payOrderNo) ? "" : payParamEntity.payOrderNo;
            // client_time is the current time in milliseconds, and app_key is fixed at 0 in the
            // query string, as in the other account and paycore requests here.
            API.fetchWithPath(new YMTPayApi.SendMessageRequest(payOrderNo, payParamEntity.serialNumber), "ymtpay_paycorex/sendmessage" + "?app_key=0&client_time=" + currentTime, new APICallback<YMTPayApi.SendMessageResponse>() {

                @Override
                public void completedResponse(IAPIRequest request, YMTPayApi.SendMessageResponse response) {
                    // Resend counts as success only when ret is 0 and resultCode is "success".
                    if (response != null && response.ret == 0 && "success".equals(response.resultCode)) {
                        resendVerification.onResendSucceeded();
                    } else {
                        ToastUtil.show(response == null ? "请求失败" : response.server_message);
                        resendVerification.onResendFailed();
                    }
                    hideLoadingDialog();
                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    ToastUtil.show("网络异常，请重试");
                    resendVerification.onResendFailed();
                    hideLoadingDialog();
                }
            }, BaseYMTApp.getApp().getStagHolder().getMyStag());
        }

        @Override
        public void onCodeInput(String smsCode) {
            if (PatchProxy.proxy(new Object[]{smsCode}, this, changeQuickRedirect, false, 3554, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            showLoadingDialog();
            long currentTime = System.currentTimeMillis();
            final String payOrderNo = TextUtils.isEmpty(payParamEntity.payOrderNo) ? "" : payParamEntity.payOrderNo;
            //输入验证码进行确认
            API.fetchWithPath(new YMTPayApi.PayConfirmRequest(payOrderNo, smsCode, payParamEntity.serialNumber),
                    "ymtpay_paycorex/payconfirm" + "?app_key=0&client_time=" + currentTime, new APICallback<YMTPayApi.PayConfirmResponse>() {

                        @Override
                        public void completedResponse(IAPIRequest request, YMTPayApi.PayConfirmResponse response) {
                            hideLoadingDialog();
                        }

                        @Override
                        public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                            hideLoadingDialog();
                        }
                    }, BaseYMTApp.getApp().getStagHolder().getMyStag());
        }

        /**
         * 查询银行卡信息
         *
         * @param bankCardId     银行卡ID
         * @param trans_category 交易类别
         * @param callBack       支付回调
         */
        private void queryBankCardDetail(long bankCardId, final int trans_category, final PaySDKCallBack callBack) {
            // Looks up the selected card. A reply with bankAccount is reported as
            // PAY_SUCCESS_CODE, which onSdkPayResult sends to verifyPaySign and, for UCF, on to
            // the order-result query; anything else gives STATUS_TWO. isPaying is cleared on every
            // reply.
            if (PatchProxy.proxy(new Object[]{new Long(bankCardId), new Integer(trans_category), callBack}, this, changeQuickRedirect, false, 3555, new Class[]{Long.TYPE, Integer.TYPE, PaySDKCallBack.class}, Void.TYPE).isSupported) {
                return;
            }
            showLoadingDialog();
            long currentTime = System.currentTimeMillis();
            API.fetchWithPath(new YMTPayApi.BankCardRequest(bankCardId, trans_category), "ymtpay_bankcard/bank_account_detail" + "?app_key=0&client_time=" + currentTime, new APICallback<YMTPayApi.BankCardResponse>() {

                @Override
                public void completedResponse(IAPIRequest request, YMTPayApi.BankCardResponse response) {
                    isPaying = false;
                    if (response != null && response.bankAccount != null) {
                        if (callBack != null) {
                            callBack.payCallBack(PAY_SUCCESS_CODE, "支付成功", null);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.payCallBack(STATUS_TWO, response == null ? "请求失败" : response.server_message, null);
                        }
                    }
                    hideLoadingDialog();
                }

                @Override
                public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                    isPaying = false;
                    if (callBack != null) {
                        callBack.payCallBack(STATUS_TWO, "请求失败", null);
                    }
                    hideLoadingDialog();
                }
            }, BaseYMTApp.getApp().getStagHolder().getMyStag());
        }
    }
    /**
     * Final result for callers. status is a STATUS_* or PAY_* code. entity is the server's pay
     * result only when queryOrderPayResult or the polling timeout reports, and null on every other
     * path, including a timeout after failed queries.
     */
    public interface PayCallBackListener {
        /**
         * 支付结果回调
         */
        void payCallBack(int status, String message, YMTPayResultEntity entity);
    }

}
