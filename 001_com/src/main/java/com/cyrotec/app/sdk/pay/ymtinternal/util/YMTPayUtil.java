/*
 * Runs an in-app payment from placing the order to a final result reported through
 * PayCallBackListener. startPay checks the channel, then either places an order or reuses an
 * already signed trans_no, and startSignedPay sends the payment to a mini-program jump
 * (payMiniApp) or to dispatchPay. dispatchPay handles the wallet, bean and coin channels with
 * server calls only; for other channels it fetches gateway content and hands it to a WeChat,
 * Alipay or secure-pay handler, whose result passes through onSdkResult, verifySign and
 * queryPayResult. queryPayResult polls the order status with spaced retries and races the polls
 * against a 5-second timer. All per-payment state lives in fields of the singleton (listener,
 * current trans_no, retry counters, last query result), and startPay resets the counters before
 * each payment.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garlevel.base.OnResultListener;
import com.garlevel.securepay.token.SecurePayService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.pay.ActivityPayLifecycleCallbacks;
import com.cyrotec.app.sdk.pay.AppConstants;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.sdk.pay.activity.InputPswActivity;
import com.cyrotec.app.sdk.pay.dialog.LoadingPayDialog;
import com.cyrotec.app.sdk.pay.dialog.LoadingQueryResultDialog;
import com.cyrotec.app.sdk.pay.dialog.SurePayDialog;
import com.cyrotec.app.sdk.pay.entity.OrderSignEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PayPswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.TransactionOrderApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayParamEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.PackageUtil;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付工具类
 *
 */

public class YMTPayUtil {
    /**
     * Trade-order pay statuses that are only logged as warnings instead of being reported as
     * failures. dispatchPay and payTCoin look up the boxed int status with contains, so the
     * elements must stay Integer values.
     */
    private static Set WARN_STATUS_CODES = new HashSet<Integer>() {{
        add(24001);
        add(24201);
        add(24401);
    }
    };
    public static final String PAY_TYPE_DEFAULT = "1";
    public static final String PAY_TYPE_ALT = "3";
    /**
     * Channel ids compared against collect_channel_id throughout the flow. The same strings are
     * the keys of AppConstants.configEntities and choose the SDK handler in startSdkPay and the
     * verify-sign path in verifySign.
     */
    public static final String CHANNEL_ALI_MOBILE = "ALIMOBILEPAY";
    public static final String CHANNEL_GARLEVEL_QUICK = "LIANLIANQUICKPAY";//连连支付
    public static final String CHANNEL_ALI_HUABEI = "ALIHUABEIPAY";
    public static final String CHANNEL_ALI_HBFQ = "ALIHBFQPAY";
    public static final String CHANNEL_TALVATIA_QUICK = "FUIOUQUICKPAY";
    public static final String CHANNEL_WECHAT_MOBILE = "WECHATMOBILEPAY";
    public static final String CHANNEL_BL_CREDIT = "BLCREDITPAY";
    public static final String CHANNEL_YMT_WALLET = "YMTWALLET";
    public static final String CHANNEL_YMT_MANUAL = "YMTMANUALPAY";
    public static final String CHANNEL_YMT = "YMT";
    public static final String CHANNEL_TCOIN = "TCOINPAY";
    public static final String CHANNEL_APP_QUICK = "APPQUICKPAY";
    public static final String CHANNEL_SPLIT = "SPLITPAY";


    /**
     * Result codes passed as status to PayCallBackListener. SDK handlers also report them to
     * onSdkResult, and only SUCCESS, PROCESSING, CHANNEL_ERROR, CANCEL and FAIL go on to
     * verifySign from there.
     */
    public final static int RESULT_SUCCESS = 1000;//支付成功,订单支付成功,查询订单返回该值
    public final static int RESULT_PROCESSING = 9999; //处理中
    public final static int RESULT_FAIL = 2;//配置错误或支付插件返回失败
    public final static int RESULT_CANCEL = 3;//用户取消支付操作
    public final static int RESULT_CHANNEL_ERROR = 99;//渠道支付失败
    public final static int RESULT_PAY_FAILED = 299;//支付失败，查询订单支付失败
    /**
     * WXSDKPay reports this code when WeChat is missing. onSdkResult then gives the listener
     * RESULT_FAIL, but it skips the alarm and the error log that other unknown codes get.
     */
    public final static int RESULT_WECHAT_NOT_INSTALLED = 1_000_001;//微信未安装

    /**
     * Order status values in the pay-result payload. pollOrderResult maps PAID to RESULT_SUCCESS,
     * PENDING to another scheduled query and FAILED to RESULT_PAY_FAILED; any other value is
     * handled like processing.
     */
    public final static int STATUS_PAID = 1;//订单已支付
    public final static int STATUS_PENDING = 2;
    public final static int STATUS_FAILED = 3;//支付失败

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile YMTPayUtil instance;

    /**
     * 支付参数实体类
     */
    protected YMTPayParamEntity paramEntity;
    /**
     * Set by WXSDKPay for contract pay. The callback unregisters itself and nulls this field on
     * the first resume, so the status query for that payment starts only once.
     */
    private ActivityPayLifecycleCallbacks wxLifecycleCallbacks;
    //支付结果
    public interface PayCallBackListener { // 支付结果回调
        /**
         * status is one of the RESULT_ constants or 1002 from payMiniApp. data is null on most
         * failure paths, and on success it is the query payload with order_id and order_pay_no
         * filled in.
         */
        void onPayResult(int status, String statusMsg, YMTPayResultEntity data);
    }

    /**
     * Set by payMiniApp from the current page. resumeCallbacks acts only when the current page
     * comes back with this same name.
     */
    private String pageName;//标记进入支付页面前的页面
    /**
     * Set just before the Alipay mini-program intent starts. resumeQuery compares it with the time
     * of return to decide whether to log a jump-back event.
     */
    private long lastJumpTime;//上次跳转时间, 用于统计是否为回来的状态

    @Nullable
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * 判断用户如果从小程序返回，就去查询一下支付结果
     */

    private final ActivityPayLifecycleCallbacks resumeCallbacks = new ActivityPayLifecycleCallbacks() {
        // Runs on every activity resume while registered, until the page that started the
        // mini-program payment is current again.
        @Override
        public void onActivityResumed(Activity activity) {
            // Reads the app's current activity rather than the activity argument and casts it to
            // IYmtPage, so every resumed page must implement that interface.
            IYmtPage page = (IYmtPage) BaseYMTApp.getInstance().getCurrentActivity();
            // Resumes of any other page leave the callback registered and do nothing, so the query
            // waits until the user is back on the starting page.
            if (pageName == null || !pageName.equals(page.getAllPageName())) {
                return;
            }
            // Unregisters before querying so that later resumes of the same page do not start a
            // second query for the same payment.
            if (resumeCallbacks != null) {
                BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(resumeCallbacks);
            }

            super.onActivityResumed(activity);
            // Only wx_content_pay_type 2 or 3 triggers the query. These are the same types for
            // which startSignedPay calls payMiniApp, which registers this callback.
            if (MerchantBuyManager.getInstance().getSelectedConfig() != null && (MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 3 || MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 2)) {
                resumeQuery();//从小程序返回
            }
        }
    };

    /**
     * The listener used by startSignedPay, payMiniApp, resumeQuery and the WeChat contract-pay
     * resume. startPay and placeOrder overwrite it only when they are given a non-null listener.
     */
    private PayCallBackListener payCallBackListener;

    /**
     * Counts the pay-result queries scheduled since startPay reset it. scheduleRetry stops
     * scheduling once this passes MAX_ATTEMPTS.
     */
    private int retryCount = 0;
    private final int MAX_ATTEMPTS = 2;
    /**
     * Posts to the main looper so that dialog changes and some listener calls run on the UI thread
     * even when they start from network or worker threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The 5-second timer from the latest queryPayResult. The wrapped listener cancels it when the
     * poll reports first.
     */
    private CountDownTimer queryTimer;
    /**
     * Guarded by the YMTPayUtil class lock. Whichever of the poll result and the timer sets it
     * first is the only one that reports to the listener in queryPayResult.
     */
    private boolean isFinished;
    private int payState = 1;
    /**
     * Stays 0 until the user confirms SurePayDialog. Once it is 1, neither the timer nor the poll
     * shows that dialog again for this payment.
     */
    private int retryFlag = 0;
    /**
     * The last non-error pay-result response. queryPayResult clears it before polling, and the
     * timer reads it when the 5 seconds run out.
     */
    private TransactionOrderApi.OrderPayResultResponse orderPayResult;
    private SurePayDialog surePayDialog;
    @Nullable
    private volatile String currentTransNo = "";//最新交易流水号
    private boolean isPaying;

    /**
     * The activity captured by startPay, and again by LLSDKPay. queryPayResult shows the query
     * dialog on it instead of on whatever activity is current.
     */
    private Activity payActivity;

    private YMTPayUtil() {
        // Binds this instance to RxEvents so that @Receive methods such as onWechatResp get bus
        // events. The singleton is bound once, when getInstance first creates it.
        RxEvents.getInstance().binding(this);
    }

    /**
     * Posts to the main handler, so it can be called from network callback threads.
     */
    private void showProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            }
        });
    }

    /**
     * Posted like showProgress, so a dismiss queued after a show runs after it on the main thread.
     */
    private void dismissProgress() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * WeChat responses posted on the bus under "onWechatResp" (bound in the constructor). App pay
     * gets its result through the local broadcast of WXSDKPay, and contract pay through the query
     * on resume, so the response is only logged here.
     */
    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp resp) {
        // Only logs the type and errCode of the WeChat response.
        if (resp != null) {
            com.cyrotec.app.log.codelog.Log.infoFormatted("sdk-pay", "微信回调: type=" + resp.getType() + " errCode=" + resp.errCode, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil");
        }
    }

    /**
     * 获取支付实例
     */
    public static YMTPayUtil getInstance() {
        // Double-checked locking: the unsynchronized check avoids the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (YMTPayUtil.class) {
                if (instance == null) {
                    instance = new YMTPayUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 分发支付
     *
     * @param paramEntity
     * @param configEntity
     * @param payCallBackListener
     */
    private void dispatchPay(final YMTPayParamEntity paramEntity, final ConfigEntity configEntity, final PayCallBackListener payCallBackListener) {
        // The wallet, YMT and coin channels use no third-party SDK. Each starts its own server
        // flow, and the method returns before the gateway-content request below.
        if (paramEntity.entity.collect_channel_id.equals(CHANNEL_YMT_WALLET)) {//钱包支付
            payWallet(paramEntity, payCallBackListener);
            // The shared loading dialog closes as soon as the asynchronous channel call has
            // started. The channel methods show their own progress or password screens.
            LoadingPayDialog.dismissCurrent();
            StatServiceUtil.trackEvent("sdk_pay", "function", "before_go_pay", "related_id", paramEntity.entity.order_id, "source", "余额");
            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "before_go_pay", paramEntity.entity.order_id, "余额");
            return;
        }

        // YMT channel payments follow the same password flow as the wallet, but payTianDou sends
        // the final call to the ledger endpoint.
        if (paramEntity.entity.collect_channel_id.equals(CHANNEL_YMT)) {//田豆支付
            payTianDou(paramEntity, payCallBackListener);
            LoadingPayDialog.dismissCurrent();
            StatServiceUtil.trackEvent("sdk_pay", "function", "before_go_pay", "related_id", paramEntity.entity.order_id, "source", "田豆");
            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "before_go_pay", paramEntity.entity.order_id, "田豆");
            return;
        }
        // Coin payments need no password and go straight to the gateway pay call.
        if (paramEntity.entity.collect_channel_id.equals(CHANNEL_TCOIN)) {
            payTCoin(paramEntity, payCallBackListener);
            LoadingPayDialog.dismissCurrent();
            StatServiceUtil.trackEvent("sdk_pay", "function", "before_go_pay", "related_id", paramEntity.entity.order_id, "source", "田币");
            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "before_go_pay", paramEntity.entity.order_id, "田币");
            return;
        }

        // Only the two Huabei channels pass configEntity.periods, so configEntity must be non-null
        // for them. The manual channel passes payor_realname where the other channels pass an
        // empty string.
        YMTPayApi.GetSDKContentRequest sdkContentRequest;
        switch (paramEntity.entity.collect_channel_id) {
            case CHANNEL_ALI_MOBILE:
            case CHANNEL_BL_CREDIT:
            case CHANNEL_WECHAT_MOBILE:
            case CHANNEL_GARLEVEL_QUICK:
                sdkContentRequest = new YMTPayApi.GetSDKContentRequest("", paramEntity.trans_no, paramEntity.entity, paramEntity.sign);
                break;
            case CHANNEL_ALI_HUABEI:
            case CHANNEL_ALI_HBFQ:
                sdkContentRequest = new YMTPayApi.GetSDKContentRequest("", paramEntity.trans_no, paramEntity.entity, paramEntity.sign, configEntity.periods);
                break;
            case CHANNEL_YMT_MANUAL:
                sdkContentRequest = new YMTPayApi.GetSDKContentRequest(paramEntity.entity.payor_realname, paramEntity.trans_no, paramEntity.entity, paramEntity.sign);
                break;
            default:
                sdkContentRequest = new YMTPayApi.GetSDKContentRequest("", paramEntity.trans_no, paramEntity.entity, paramEntity.sign);
                break;
        }

        // A response is either a status error, a payload with a non-empty pay_no, or anything
        // else; the last case is treated as a gateway failure.
        API.fetchWithCallback(sdkContentRequest, new APICallback() {//获取支付网关和支付参数
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {

                YMTPayApi.GetSDKContentResponse responseData = (YMTPayApi.GetSDKContentResponse) response;

                // The status is tracked before it is checked, so failed pay calls also show up in
                // the trade_order stats.
                StatServiceUtil.trackEvent("sdk_pay", "function", "trade_order", "related_id", paramEntity.entity.order_id, "source", responseData.getStatus() + "");
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "trade_order", paramEntity.entity.order_id, responseData.getStatus() + "");
                if (responseData.isStatusError()) {
                    // Warning statuses close the dialog and log the status and message only. No
                    // failure result or alarm is sent on this branch.
                    if (WARN_STATUS_CODES.contains(responseData.getStatus())){
                        LoadingPayDialog.dismissCurrent();
                        Log.infoFormatted("PAY_WARN" ,"logid: " + getHeaders("X-Logid") + "tradeorder/pay接口status异常:" + responseData.getStatus() + "msg:" + responseData.getMsg(), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$6");
                        return;
                    }
                    // Every other status error reports RESULT_FAIL through notifyFailure. The
                    // message is shown only in debug mode, and alarm 14 records the status and
                    // message.
                    LoadingPayDialog.dismissCurrent();
                    notifyFailure("支付网关异常", payCallBackListener);
                    MonitoringAlarmUtil.reportPayAlarm("14", getHeaders("X-Logid"), "tradeorder/pay接口status异常:" + responseData.getStatus() + "msg:" + responseData.getMsg());
                    logPayError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + (response != null ? JsonHelper.toJson3(response) : "response == null"));
                } else if (responseData.payload != null && !TextUtils.isEmpty(responseData.payload.pay_no)) {
                    // Copies the SDK content, the contract id and mpg_id into the param entity.
                    // pollOrderResult later uses mpg_id as order_pay_no, and verifySign sends it
                    // to the server.
                    paramEntity.sdk_content = responseData.payload.content_pay;
                    paramEntity.pre_entrustweb_id = responseData.payload.pre_entrustweb_id;
                    paramEntity.mpg_id = responseData.payload.mpg_id;
                    if (!TextUtils.isEmpty(responseData.payload.channel_id)) {
                        // The server can move the payment to another channel, and only these five
                        // SDK channels overwrite collect_channel_id. For example, a request sent
                        // as ALIHBFQPAY whose payload says WECHATMOBILEPAY is handed to WXSDKPay
                        // by startSdkPay.
                        if (responseData.payload.channel_id.equals(CHANNEL_ALI_MOBILE)
                                || responseData.payload.channel_id.equals(CHANNEL_GARLEVEL_QUICK)
                                || responseData.payload.channel_id.equals(CHANNEL_ALI_HBFQ)
                                || responseData.payload.channel_id.equals(CHANNEL_ALI_HUABEI)
                                || responseData.payload.channel_id.equals(CHANNEL_WECHAT_MOBILE)) {
                            paramEntity.entity.collect_channel_id = responseData.payload.channel_id;
                        }
                        // The cached config of the channel actually returned gets its supplier and
                        // collect channel from the payload. This local variable hides the
                        // configEntity parameter.
                        final ConfigEntity configEntity = AppConstants.configEntities.get("" + responseData.payload.channel_id);//真实下单通道与最终的支付通道，可能不一致
                        if (configEntity != null) {
                            configEntity.channel_supplier = responseData.payload.channel_supplier;
                            configEntity.collect_channel = responseData.payload.collect_channel;
                        }
                    }
                    // Manual pay reports RESULT_PROCESSING at once, with the gateway trans_no as
                    // order_pay_no, and starts no SDK and no status query.
                    if (paramEntity.entity.collect_channel_id.equals(CHANNEL_YMT_MANUAL)) {//人工代付
                        if (payCallBackListener != null) {
                            LoadingPayDialog.dismissCurrent();
                            YMTPayResultEntity result = new YMTPayResultEntity();
                            result.order_pay_no = responseData.payload.trans_no;
                            result.msg = "订单支付中";
                            result.order_status = RESULT_PROCESSING;
                            payCallBackListener.onPayResult(RESULT_PROCESSING, "财务mm正在加班加点核实财务信息,\n请耐心等待。客服热线：400-555-0100.", result);
                        }
                    } else if (!TextUtils.isEmpty(responseData.payload.content_pay)
                            || !TextUtils.isEmpty(responseData.payload.pre_entrustweb_id)) {
                        // Either app-pay content or a contract id is enough here: WXSDKPay uses
                        // pre_entrustweb_id when content_pay is empty.
                        startSdkPay(paramEntity, payCallBackListener);
                    } else {
                        // A pay_no without any content or contract id leaves nothing to pay with,
                        // so it is reported as a gateway failure with alarm 16.
                        LoadingPayDialog.dismissCurrent();
                        notifyFailure("支付网关异常", payCallBackListener);
                        MonitoringAlarmUtil.reportPayAlarm("16", getHeaders("X-Logid"), "tradeorder/pay接口参数异常");
                        logPayError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson3(responseData));
                    }

                } else {
                    // A response without a payload or pay_no is reported as a gateway failure with
                    // alarm 15.
                    LoadingPayDialog.dismissCurrent();
                    notifyFailure("支付网关异常", payCallBackListener);
                    MonitoringAlarmUtil.reportPayAlarm("15", getHeaders("X-Logid"), "tradeorder/pay接口参数异常");
                    logPayError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + (responseData != null ? JsonHelper.toJson3(responseData) : ""));
                }
            }


            @Override
            public void failedResponse(int statusCode, String clientError, Header[] headers) {
                // A transport failure always reports RESULT_FAIL and writes the error log.
                LoadingPayDialog.dismissCurrent();
                notifyFailure("支付网关异常", payCallBackListener);
                // Alarm 17 is raised only when the failure carries headers. The error log and the
                // failure stats are written either way.
                if (headers != null){
                    MonitoringAlarmUtil.reportPayAlarm("17", getHeaders("X-Logid"), "tradeorder/pay接口failed");
                }
                logPayError("get_pay_content", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:order/v3/place_order:httpCode:" + statusCode + "--clientError:" + clientError);
                StatServiceUtil.trackEvent("sdk_pay", "function", "trade_order_failed", "related_id", paramEntity.entity.order_id);
                MonitoringAlarmUtil.reportPayPoint("sdk_pay", "trade_order_failed", paramEntity.entity.order_id);

            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    /**
     * 下单
     *
     * @param payLoadEntity
     * @param payCallBackListener
     */
    private void placeOrder(final YMTPayLoadEntity payLoadEntity, final PayCallBackListener payCallBackListener) {
        // The currency follows the channel: YTN for the coin channel, YTB for the YMT channel and
        // CNY for every other channel.
        String currency = "CNY";
        if (CHANNEL_TCOIN.equals(payLoadEntity.collect_channel_id)) {
            currency = "YTN";
        } else if (CHANNEL_YMT.equals(payLoadEntity.collect_channel_id)) {
            currency = "YTB";
        }
        // Kept in the field because startSignedPay reads the field rather than a parameter; a null
        // listener leaves the previous one in place.
        if (payCallBackListener != null) {
            this.payCallBackListener = payCallBackListener;
        }
        // order_id and pre_order_id are sent as strings; concatenating with "" turns a null into
        // the text "null".
        YMTPayApi.GetPlaceOrderRequest request = new YMTPayApi.GetPlaceOrderRequest("" + payLoadEntity.order_id,
                payLoadEntity.amt, "" + payLoadEntity.pre_order_id, payLoadEntity.partner,
                payLoadEntity.trans_category, currency, payLoadEntity.is_split_pay);
        // The loading dialog opened here is closed by each failure branch below, or later by
        // dispatchPay, payMiniApp or an SDK handler.
        LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
        // getPlaceOrderPath derives the endpoint from business_type, so the request body is the
        // same for every business type and only the path changes.
        API.fetchWithCallbackAndTag(request, getPlaceOrderPath(payLoadEntity.business_type), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // The tracking below records "null" as the source when the response itself is
                // null.
                YMTPayApi.GetSignResponse responseData = (YMTPayApi.GetSignResponse) response;

                StatServiceUtil.trackEvent("sdk_pay", "function", "place_order", "related_id", payLoadEntity.order_id, "source", (responseData == null ? null : responseData.getStatus()) + "");
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "place_order", payLoadEntity.order_id, (responseData == null ? null : responseData.getStatus()) + "");
                if (responseData != null && responseData.isStatusError()) {
                    // Status 503 sends the user to the order detail page for this order_id and
                    // returns without calling the listener.
                    if (responseData.getStatus() == 503) {
                        LoadingPayDialog.dismissCurrent();
                        String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + payLoadEntity.order_id;
                        PluginWorkHelper.jump(url);
                        LoadingPayDialog.dismissCurrent();
                        return;
                    }
                    // Status -1 only closes the dialog; the listener is not called.
                    if (responseData.getStatus() == -1) {
                        LoadingPayDialog.dismissCurrent();
                        return;
                    }
                    // Every other status error reports RESULT_FAIL with a fixed message and raises
                    // alarm 11.
                    LoadingPayDialog.dismissCurrent();
                    if (payCallBackListener != null) {
                        payCallBackListener.onPayResult(RESULT_FAIL, "获取预下单号失败", null);
                    }
                    MonitoringAlarmUtil.reportPayAlarm("11", getHeaders("X-Logid"), "/place_order接口返回状态 status:" + responseData.getStatus() + "Msg:" + responseData.getMsg());
                    logPayError("get_sign", "request_error", getHeaders("X-Logid") + "request_error:order/v3/place_order:" + JsonHelper.toJson3(response));
                } else if (responseData != null && responseData.payload != null && !TextUtils.isEmpty(responseData.payload.trans_no)) {
                    // Sign and trans_no go into orderSignInfo, which is created when missing.
                    // startPay checks the same object when it decides whether a service_store
                    // order can skip this call.
                    if (payLoadEntity.orderSignInfo == null) {
                        payLoadEntity.orderSignInfo = new OrderSignEntity();
                    }
                    payLoadEntity.orderSignInfo.sign = responseData.payload.sign;
                    payLoadEntity.orderSignInfo.trans_no = responseData.payload.trans_no;
                    // The signed pay runs with the listener field, which the check above already
                    // set.
                    startSignedPay(payLoadEntity);
                } else {
                    // A success status without a trans_no cannot be paid, so it is reported as
                    // RESULT_FAIL with alarm 12.
                    LoadingPayDialog.dismissCurrent();
                    if (payCallBackListener != null) {
                        payCallBackListener.onPayResult(RESULT_FAIL, "获取预下单号失败", null);
                    }
                    MonitoringAlarmUtil.reportPayAlarm("12", getHeaders("X-Logid"), "/place_order接口返回数据异常");
                    logPayError("get_sign", "request_error", getHeaders("X-Logid") + "request_error:order/v3/place_order:" + JsonHelper.toJson3(responseData));

                }
            }

            @Override
            public void failedResponse(int statusCode, String clientError, Header[] headers) {
                // Transport failure: RESULT_FAIL is always reported, but alarm 13 is raised only
                // when headers are present.
                LoadingPayDialog.dismissCurrent();
                if (payCallBackListener != null) {
                    payCallBackListener.onPayResult(RESULT_FAIL, "获取预下单号失败", null);
                }
                if (headers != null){
                    MonitoringAlarmUtil.reportPayAlarm("13", getHeaders("X-Logid"), "/place_order接口failed");
                }
                logPayError("get_sign", "request_error", "log_id" + getHeaders("X-Logid") + "-request_error:order/v3/place_order:httpCode:" + statusCode + "--clientError:" + clientError);
                StatServiceUtil.trackEvent("sdk_pay", "function", "place_order_failed", "related_id", payLoadEntity.order_id);
                MonitoringAlarmUtil.reportPayPoint("sdk_pay", "place_order_failed", payLoadEntity.order_id);
            }
        }, BaseYMTApp.getInstance().getCurrentPage().getMyStag());
    }

    /**
     * Needs payLoadEntity.orderSignInfo to be non-null and MerchantBuyManager to have a selected
     * config; it dereferences both without checks.
     */
    private void startSignedPay(final YMTPayLoadEntity payLoadEntity) {
        final YMTPayParamEntity paramEntity = new YMTPayParamEntity();
        paramEntity.entity = payLoadEntity;
        paramEntity.sign = payLoadEntity.orderSignInfo.sign;
        paramEntity.trans_no = payLoadEntity.orderSignInfo.trans_no;
        // Pay types 2 and 3 of the selected config go to the mini-program flow. Every other type
        // goes through dispatchPay with the listener field.
        if (MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 2 || MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 3) {
            payMiniApp(payLoadEntity.order_id, MerchantBuyManager.getInstance().getSelectedConfig(), paramEntity);
        } else
            dispatchPay(paramEntity, MerchantBuyManager.getInstance().getSelectedConfig(), payCallBackListener);
    }

    /**
     * Returns defaultValue unless the channel is the GARLEVEL quick channel and strRet parses as
     * JSON with a ret_code outside the listed set. For example, ret_code "1201" or "2005" keeps
     * the SDK message, while "3001" switches to a string resource.
     */
    private String resolveGarlevelMessage(String channel, String defaultValue, String strRet) {
        // Every other channel keeps its SDK message as it is.
        if (!channel.equals(CHANNEL_GARLEVEL_QUICK)) {
            return defaultValue;
        }
        // Empty or unparseable raw output keeps the default message; a parse error is logged
        // locally.
        if (TextUtils.isEmpty(strRet)) {
            return defaultValue;
        }
        JSONObject jsonRet;
        try {
            jsonRet = new JSONObject(strRet);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/YMTPayUtil");
            return defaultValue;
        }
        // optString returns an empty string when ret_code is missing. No prefix or listed code
        // matches an empty string, so a JSON object without ret_code ends in the string resource.
        String retCode = jsonRet.optString("ret_code");
        if (retCode.startsWith("11") || retCode.startsWith("12") || retCode.startsWith("19")
                || "1014".equals(retCode) || "1016".equals(retCode) || "1019".equals(retCode) || "2005".equals(retCode)) {
            return defaultValue;
        }
        // Loaded through the current activity, so an activity must be present.
        return getStringRes(2131691022);
    }

    /**
     * Runs one more status query with the same listener.
     */
    private void retryQuery(YMTPayParamEntity paramEntity, PayCallBackListener payCallBackListener) {
        pollOrderResult(paramEntity, payCallBackListener);
    }


    /**
     * Bridge from every SDK handler back into the flow. The handler result is kept in paramEntity
     * and either passed to sign verification or turned into a failure report.
     */
    private void onSdkResult(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener, final int result, final String succResultMsg, final String strRet) {
        // Closed first, so the dialog goes away even when the result is dropped below.
        LoadingPayDialog.dismissCurrent();
        // Results whose trans_no no longer matches currentTransNo are dropped without any report.
        if (currentTransNo.equals(paramEntity.trans_no)) {
            // ret_msg keeps the handler message except for some GARLEVEL codes, and ret_raw keeps
            // the raw output that verifySign sends to the server.
            paramEntity.ret_msg = resolveGarlevelMessage(paramEntity.entity.collect_channel_id, succResultMsg, strRet);
            paramEntity.ret_raw = strRet;

            // sdk_ret stores the handler code, and pollOrderResult later uses it to decide between
            // retrying and reporting.
            if (result == RESULT_SUCCESS || result == RESULT_PROCESSING || result == RESULT_CHANNEL_ERROR || result == RESULT_CANCEL || result == RESULT_FAIL) {
                paramEntity.sdk_ret = result;

                verifySign(paramEntity, payCallBackListener);

            } else {
                // Any other code, such as RESULT_WECHAT_NOT_INSTALLED, is reported as RESULT_FAIL
                // on the main thread and never reaches a status query.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payCallBackListener != null) {
                            payCallBackListener.onPayResult(RESULT_FAIL, "支付SDK异常，支付无法进行", null);
                            // Not-installed is skipped here because WXSDKPay already tracked it
                            // and showed a toast.
                            if (result != YMTPayUtil.RESULT_WECHAT_NOT_INSTALLED) {
                                MonitoringAlarmUtil.reportPayAlarm("19", "", "支付SDK异常,结果码resultCode:" + result);
                                logPayError("to_sdk", "other_error", "resultCode:" + result + "param:" + JsonHelper.toJson3(paramEntity));
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Sends the raw SDK result to a per-channel verify endpoint and then queries the order status,
     * whatever the verify call returns. A cancelled SDK result is reported straight back instead
     * of being queried.
     */
    private void verifySign(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener) {
        YMTPayApi.MobileNotityYMTRequest _payApi = null;
        String path = "";
        // The request is built only for the five SDK channels that have a verify endpoint.
        if (paramEntity.entity.collect_channel_id.equals(CHANNEL_GARLEVEL_QUICK)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_MOBILE)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_WECHAT_MOBILE)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_HUABEI)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_HBFQ)) {

            _payApi = new YMTPayApi.MobileNotityYMTRequest(paramEntity.entity.collect_channel_id, paramEntity.trans_no, "" + paramEntity.entity.order_id, paramEntity.mpg_id, paramEntity.ret_raw);
        }
        // Alipay and both Huabei channels share the alipay verify path. WeChat and the GARLEVEL
        // quick channel each have their own.
        if (paramEntity.entity.collect_channel_id.equals(CHANNEL_GARLEVEL_QUICK)) {
            path = "ymtpay_clearing/lianlianpay/verify_sign/lianlianquickpay";
        } else if (paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_MOBILE)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_HUABEI)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_HBFQ)) {
            path = "ymtpay_clearing/alipay/verify_sign/alimobilepay";
        } else if (paramEntity.entity.collect_channel_id.equals(CHANNEL_WECHAT_MOBILE)) {
            path = "ymtpay_clearing/wechatpay/verify_sign/wechatmobilepay";
        } else if (paramEntity.entity.collect_channel_id.equals(CHANNEL_BL_CREDIT)) {
            // The BL credit channel has no verify call and goes straight to the status query.
            LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
            queryPayResult(paramEntity, payCallBackListener);
            return;
        }


        // The response type is not used to choose the outcome: a success status and a status error
        // both lead to queryPayResult.
        API.fetchWithCallbackAndTag(_payApi, path, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {

                // An SDK cancel reports RESULT_CANCEL with the stored message and null data, and
                // no query is made.
                if (paramEntity.sdk_ret == YMTPayUtil.RESULT_CANCEL) {
                    if (payCallBackListener != null) {
                        payCallBackListener.onPayResult(paramEntity.sdk_ret, paramEntity.ret_msg, null);
                    }
                } else if (!response.isStatusError()) {
                    // The cast response is not read further; only the status matters on this
                    // branch.
                    YMTPayApi.MobileNotityResponse responseData = (YMTPayApi.MobileNotityResponse) response;
                    LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
                    queryPayResult(paramEntity, payCallBackListener);
                } else {
                    // A verify status error still queries the order, because the order status is
                    // what decides the result.
                    LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
                    queryPayResult(paramEntity, payCallBackListener);
                }
            }

            @Override
            public void failedResponse(int statusCode, String clientError, Header[] headers) {
                // The same rule holds when the verify call fails at transport level: a cancel is
                // reported directly, and anything else is queried.
                if (paramEntity.sdk_ret == YMTPayUtil.RESULT_CANCEL) {
                    if (payCallBackListener != null) {
                        if (paramEntity.sdk_ret == RESULT_PROCESSING) {
                            paramEntity.ret_msg = "支付结果处理中，请稍后～";
                        }
                        payCallBackListener.onPayResult(paramEntity.sdk_ret, paramEntity.ret_msg, null);
                    }
                } else {
                    // A transport failure of verify-sign does not fail the payment; the order
                    // status query decides it.
                    LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
                    queryPayResult(paramEntity, payCallBackListener);
                }

            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());

    }

    /**
     * Sends an ERROR-level code log with event id ymt_pay_info, source, brief and the detail under
     * the key "default".
     */
    private void logPayError(String source, String brief, String detail) {
        try{
            // Wrapped in a catch of Throwable so that a logging failure can never interrupt the
            // payment flow; the error is only logged locally.
            JsonObject jo = new JsonObject();
            jo.addProperty("default", detail);
            new CodeLogBuilder(LogLevel.ERROR).setEventId("ymt_pay_info").setSource(source).setBrief(brief).setPayload(jo).setOwnerAndSend("com/ymt360/app/sdk/pay/ymtinternal/util/YMTPayUtil");
        }catch (Throwable throwable){
            LocalLog.log(throwable, "com/ymt360/app/sdk/pay/ymtinternal/util/YMTPayUtil");
            throwable.printStackTrace();
        }
    }


    /**
     * 查询支付结果
     *
     * @param paramEntity
     * @param payCallBackListener
     */
    private void queryPayResult(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener) {
        // show query result dialog
        LoadingQueryResultDialog.showLoading(payActivity == null ? YMTSupportApp.getInstance2().getCurrentActivity() : payActivity);

        // Cleared before the poll and the timer start, so a result from an earlier payment cannot
        // be read by this timer.
        orderPayResult = null;
        isFinished = false;
        // The wrapper lets the poll and the timer race: the first one to set isFinished under the
        // class lock reports, and the wrapper also cancels the timer. Retries scheduled by
        // pollOrderResult reuse this wrapper, so they go through the same guard.
        pollOrderResult(paramEntity, new PayCallBackListener() {

            @Override
            public void onPayResult(int status, String statusMsg, YMTPayResultEntity data) {
                // The class lock is shared with the timer's onFinish, which reads and sets the
                // same flag.
                synchronized (YMTPayUtil.class) {
                    if (!isFinished) {
                        isFinished = true;
                        payCallBackListener.onPayResult(status, statusMsg, data);

                        if (queryTimer != null) {
                            queryTimer.cancel();
                        }
                    }
                }
            }
        });

        // Fires onFinish once after 5000 ms; onTick does nothing.
        queryTimer = new CountDownTimer(5000, 1000 * 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Both dialogs close at timeout, even when the poll already reported.
                LoadingPayDialog.dismissCurrent();
                LoadingQueryResultDialog.dismissCurrent();
                // 如果这时弹出保证框，等到确认后才知道是否支付成功
                synchronized (YMTPayUtil.class) {
                    // While SurePayDialog is showing, the timer leaves the decision to the
                    // dialog's buttons.
                    if (isFinished || (surePayDialog != null && surePayDialog.isShowing())) {
                        return;
                    }
                    // Marked finished before reporting, so a poll result that arrives later is
                    // dropped by the wrapper.
                    isFinished = true;

                    // Reports from the last stored poll response. For example, a poll that saw
                    // PENDING at 1 s, with its retry not back yet at 5 s, ends here as
                    // RESULT_PROCESSING with the processing message.
                    if (orderPayResult != null && orderPayResult.payload.order_status == STATUS_PAID) {
                        orderPayResult.payload.msg = paramEntity.ret_msg;
                        payCallBackListener.onPayResult(RESULT_SUCCESS, getStringRes(2131691026), orderPayResult.payload);
                    } else if (orderPayResult != null && orderPayResult.payload.order_status == STATUS_PENDING) {
                        // A pending order falls through to the report at the end of the block with
                        // RESULT_PROCESSING.
                        paramEntity.ret_msg = "支付结果处理中，请稍后～";
                        paramEntity.ymt_ret = RESULT_PROCESSING;
                    } else {
                        // No stored response, or a status other than PAID or PENDING, counts as
                        // RESULT_PAY_FAILED.
                        paramEntity.ret_msg = "支付失败";
                        paramEntity.ymt_ret = RESULT_PAY_FAILED;
                        // For pay type 3 or a WeChat selected channel, the first failure shows the
                        // confirm dialog instead of reporting. Confirm calls retryPay with the
                        // unwrapped listener, and cancel reports RESULT_CANCEL.
                        if (MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 3 || CHANNEL_WECHAT_MOBILE.equals(MerchantBuyManager.getInstance().getSelectedConfig().channel_id)) {
                            // retryFlag limits the dialog to one showing per payment.
                            if (retryFlag == 0) {
                                surePayDialog = SurePayDialog.show(YMTSupportApp.getInstance2().getCurrentActivity());
                                if (surePayDialog != null) {
                                    surePayDialog.setConfirmListener((v) -> retryPay(paramEntity, payCallBackListener, v));
                                    surePayDialog.setCancelListener((v) -> cancelPay(payCallBackListener, v));
                                }
                                return;
                            }
                        }
                    }
                    // Sends the result chosen above; data is the stored payload, or null when no
                    // poll came back.
                    payCallBackListener.onPayResult(paramEntity.ymt_ret, paramEntity.ret_msg, orderPayResult != null ? orderPayResult.payload : null);
                }
            }

        }.start();
    }

    /**
     * Confirm action of SurePayDialog.
     */
    private void retryPay(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener, View v) {
        // Set first, so neither queryPayResult nor pollOrderResult shows the dialog again.
        retryFlag = 1;
        // retryCount is not reset here, so the retries left after this poll depend on how many
        // have already run.
        pollOrderResult(paramEntity, payCallBackListener);
    }

    /**
     * Cancel action of SurePayDialog; reports RESULT_CANCEL with a fixed message and null data.
     */
    private static void cancelPay(final PayCallBackListener payCallBackListener, View v) {
        payCallBackListener.onPayResult(RESULT_CANCEL, "取消支付", null);
    }


    /**
     * 查询订单支付结果
     */
    private void pollOrderResult(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener) {
        // With no entity there is nothing to query, so it logs the entity as JSON and returns
        // without calling the listener.
        if (paramEntity == null || paramEntity.entity == null) {
            Log.errorFormatted("==查询支付结果==", "YMTPayParamEntity:" + JSON.toJSONString(paramEntity), "com/ymt360/app/sdk/pay/ymtinternal/util/YMTPayUtil");
            return;
        }
        // The order id, trans_no and pay_desk_type identify the payment, and getPayResultPath
        // picks the endpoint from business_type.
        API.fetchWithCallbackAndTag(new TransactionOrderApi.OrderPayResultRequest(paramEntity.entity.order_id, paramEntity.trans_no, paramEntity.entity.pay_desk_type), getPayResultPath(paramEntity.entity.business_type), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // A status error, or a response without a payload, falls through to the
                // failure-and-retry block at the end.
                if (!response.isStatusError()) {
                    // Kept in the shared field so that queryPayResult's timer can report from it.
                    orderPayResult = (TransactionOrderApi.OrderPayResultResponse) response;
                    if (orderPayResult != null && orderPayResult.payload != null) {
                        // The payload gets the order id and mpg_id as order_pay_no before any
                        // report.
                        orderPayResult.payload.order_id = paramEntity.entity.order_id;
                        orderPayResult.payload.order_pay_no = paramEntity.mpg_id;
                        // PAID closes both dialogs and reports RESULT_SUCCESS with the SDK message
                        // in payload.msg.
                        if (orderPayResult.payload.order_status == STATUS_PAID) {
                            // hide query result dialog
                            LoadingPayDialog.dismissCurrent();
                            LoadingQueryResultDialog.dismissCurrent();
                            orderPayResult.payload.msg = paramEntity.ret_msg;
                            payCallBackListener.onPayResult(RESULT_SUCCESS, getStringRes(2131691026), orderPayResult.payload);
                        } else if (orderPayResult.payload.order_status == STATUS_PENDING) {
                            // PENDING marks the result as processing and schedules another query
                            // after a delay.
                            paramEntity.ymt_ret = RESULT_PROCESSING;
                            scheduleRetry(paramEntity, orderPayResult.payload, payCallBackListener);
                        } else if ((MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 3 || CHANNEL_WECHAT_MOBILE.equals(MerchantBuyManager.getInstance().getSelectedConfig().channel_id)) && retryFlag == 0) {
                            // For pay type 3 or a WeChat selected channel, with retryFlag 0, any
                            // status other than PAID or PENDING shows the confirm dialog. Nothing
                            // is reported until the user presses a button.
                            surePayDialog = SurePayDialog.show(YMTSupportApp.getInstance2().getCurrentActivity());
                            if (surePayDialog != null) {
                                surePayDialog.setConfirmListener((v) -> retryPay(paramEntity, payCallBackListener, v));
                                surePayDialog.setCancelListener((v) -> {
                                    LoadingPayDialog.dismissCurrent();
                                    LoadingQueryResultDialog.dismissCurrent();
                                    cancelPay(payCallBackListener, v);
                                });
                            }
                        } else {
                            // FAILED becomes RESULT_PAY_FAILED and is reported at once with the
                            // server message. Any other status is treated as processing and then
                            // decided by the SDK result below.
                            paramEntity.ymt_ret = orderPayResult.payload.order_status == STATUS_FAILED ? RESULT_PAY_FAILED : RESULT_PROCESSING;
                            if (paramEntity.ymt_ret == RESULT_PAY_FAILED) {
                                LoadingPayDialog.dismissCurrent();
                                LoadingQueryResultDialog.dismissCurrent();
                                payCallBackListener.onPayResult(paramEntity.ymt_ret, orderPayResult.payload.msg, orderPayResult.payload);
                                return;
                            }
                            // The SDK said success but the order is not yet paid, so a string
                            // resource replaces the message and another query is scheduled. For
                            // example, Alipay returned 9000 while the server still shows an
                            // unknown status.
                            if (paramEntity.sdk_ret == RESULT_SUCCESS) {
                                orderPayResult.payload.msg = paramEntity.ret_msg;
                                paramEntity.ret_msg = getStringRes(2131691020);
                                scheduleRetry(paramEntity, orderPayResult.payload, payCallBackListener);
                            } else if (paramEntity.sdk_ret == RESULT_CHANNEL_ERROR) {
                                // A channel error from the SDK is reported as processing, with the
                                // SDK message.
                                orderPayResult.payload.msg = paramEntity.ret_msg;
                                LoadingPayDialog.dismissCurrent();
                                LoadingQueryResultDialog.dismissCurrent();
                                payCallBackListener.onPayResult(paramEntity.ymt_ret, paramEntity.ret_msg, orderPayResult.payload);
                            } else {
                                // Every other SDK result, including cancel, fail and processing,
                                // reports processing at once; an SDK processing result gets the
                                // fixed processing message.
                                LoadingPayDialog.dismissCurrent();
                                LoadingQueryResultDialog.dismissCurrent();
                                if (paramEntity.sdk_ret == RESULT_PROCESSING) {
                                    paramEntity.ret_msg = "支付结果处理中，请稍后～";
                                }
                                orderPayResult.payload.msg = paramEntity.ret_msg;
                                payCallBackListener.onPayResult(paramEntity.ymt_ret, orderPayResult.payload.msg, orderPayResult.payload);
                            }
                        }
                        return;
                    }
                }
                // A status error or an empty payload marks the payment failed with a resource
                // message and schedules a retry with null data. Once retries run out,
                // scheduleRetry reports RESULT_PROCESSING rather than this failure.
                paramEntity.ret_msg = getStringRes(2131691017);
                paramEntity.ymt_ret = RESULT_PAY_FAILED;
                scheduleRetry(paramEntity, null, payCallBackListener);
            }


            @Override
            public void failedResponse(int statusCode, String clientError, Header[] headers) {
                // A transport failure is handled like a status error: it schedules a retry, not a
                // failure report.
                paramEntity.ret_msg = getStringRes(2131691017);
                paramEntity.ymt_ret = RESULT_PAY_FAILED;
                scheduleRetry(paramEntity, null, payCallBackListener);
            }

        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    /**
     * Spaces out the status queries with a linearly growing delay and gives up with a processing
     * result. With MAX_ATTEMPTS 2: the first call waits 1000 ms, the second waits 2000 ms and the
     * third reports processing, so there are at most three queries per startPay.
     */
    private void scheduleRetry(final YMTPayParamEntity paramEntity, final YMTPayResultEntity data, final PayCallBackListener payCallBackListener) {
        // The counter is shared by the whole payment and reset only by startPay.
        retryCount++;
        // Once past the limit it closes both dialogs and reports RESULT_PROCESSING with the given
        // data on the main thread, whatever the last query returned.
        if (retryCount > MAX_ATTEMPTS) {
            // hide query result dialog
            LoadingPayDialog.dismissCurrent();
            LoadingQueryResultDialog.dismissCurrent();
            if (payCallBackListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        paramEntity.ret_msg = "支付结果处理中，请稍后～";
                        payCallBackListener.onPayResult(RESULT_PROCESSING, "支付结果处理中，请稍后～", data);
                    }
                });
            }
        } else {
            // The delay is retryCount seconds: 1000 ms after the first attempt and 2000 ms after
            // the second.
            mainHandler.postDelayed(() -> retryQuery(paramEntity, payCallBackListener), retryCount * 1000);
        }

    }

    /**
     * Checks READ_PHONE_STATE and asks for it with an explanation dialog when missing. The
     * callback gets true if the permission is held or granted, and false if the dialog is
     * cancelled.
     */
    private void requestPhonePermission(IMRequestPermissionCallBack callBack) {
        // The result of the check is logged before any dialog appears.
        boolean hasPermission = YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.READ_PHONE_STATE);
        com.cyrotec.app.log.codelog.Log.infoFormatted("sdk-pay","检查[READ_PHONE_STATE]权限: "+hasPermission +"", "com/ymt360/app/sdk/pay/ymtinternal/util/YMTPayUtil");

        // When the permission is already held, the callback runs right away on the calling thread.
        if (hasPermission) {
            callBack.onPermissionResult(true);
        } else {
            YMTPeimissionDialog.startRequestPermissiononChick("银行卡支付需要您的手机状态权限", "请在“权限”设置中开启电话权限,才可以使用银行卡支付", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    callBack.onPermissionResult(true);
                }

                // The ymt2Menu path delivers no result to the callback.
                @Override
                public void ymt2Menu() {
                }

                @Override
                public void ymtCancel() {
                    callBack.onPermissionResult(false);
                }

            }, "银行卡支付需要您的手机状态权限,才可以继续支付", Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Closes any open dialog, then reports RESULT_FAIL with null data. The error text is passed
     * only in debug mode, and release builds send an empty message.
     */
    private void notifyFailure(final String error, final PayCallBackListener listener) {
        DialogHelper.dismissDialog();
        if (listener != null) {
            listener.onPayResult(RESULT_FAIL, BaseYMTApp.getInstance().isDebugMode() ? error : "", null);
        }
    }

    /**
     * Resolves through the current activity, so it fails if no activity is current.
     */
    private String getStringRes(int id) {
        return BaseYMTApp.getInstance().getCurrentActivity().getString(id);
    }


    /**
     * Picks the SDK handler for collect_channel_id and starts it. The handler's callback goes back
     * through onSdkResult.
     */
    private void startSdkPay(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener) {
        // Set before the handler starts, so onSdkResult accepts only results for this trans_no.
        currentTransNo = paramEntity.trans_no;
        PaySDKHandler sdkHandler;
        // The GARLEVEL quick channel goes to LLSDKPay, the three Alipay channels go to AliSDKPay
        // and WeChat goes to WXSDKPay with the contract id.
        if (paramEntity.entity.collect_channel_id.equals(CHANNEL_GARLEVEL_QUICK)) {
            sdkHandler = new LLSDKPay();
        } else if (paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_MOBILE)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_HBFQ)
                || paramEntity.entity.collect_channel_id.equals(CHANNEL_ALI_HUABEI)) {
            sdkHandler = new AliSDKPay();
        } else if (paramEntity.entity.collect_channel_id.equals(CHANNEL_WECHAT_MOBILE)) {
            sdkHandler = new WXSDKPay(paramEntity.pre_entrustweb_id);
        } else {
            // Any other channel, such as one the server did not remap, is reported as a gateway
            // failure with alarm 18.
            MonitoringAlarmUtil.reportPayAlarm("18", "", "未知的支付方式collect_channel_id:" + paramEntity.entity.collect_channel_id);
            logPayError("to_sdk", "param_error", "param_error:collect_channel_id:" + paramEntity.entity.collect_channel_id);
            LoadingPayDialog.dismissCurrent();
            notifyFailure("支付网关异常", payCallBackListener);
            return;
        }
        // The handlers read this field for the order id in their stats, and WXSDKPay also uses it
        // for contract-pay queries, so it is assigned before handlePay.
        this.paramEntity = paramEntity;
        // The lambda holds this payment's entity and listener, so a result is checked against
        // currentTransNo when it arrives, not when the pay started.
        sdkHandler.handlePay(paramEntity.sdk_content, (result, succResultMsg, strRet) -> {
            onSdkResult(paramEntity, payCallBackListener, result, succResultMsg, strRet);
        });
    }

    //钱包支付
    private void payWallet(final YMTPayParamEntity mPayParamEntity, final PayCallBackListener payCallBackListener) {
        // The same client time goes into the request and into the query string.
        long clientTime = System.currentTimeMillis();
        API.fetchWithCallbackAndTag(new PayPswApi.IsSetPswRequest(clientTime), "ymtpay_account/is_set_passwordx?client_time=" + clientTime + "&app_key=0", new IAPICallback() {
            // Nothing happens here; this callback type delivers results through receivedResponse.
            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {

            }

            // Called from InputPswActivity with a result code and data. Code 0 pays with data,
            // -7229 is a user cancel, and any other code reports RESULT_PAY_FAILED.
            private void handlePswResult(final YMTPayParamEntity paramEntity, final Activity activity, final PayCallBackListener payCallBackListener, PayPswApi.IsSetPswBaseResponse responseData, final DataResponse response, int code, String data) {
                // Code 0 sends data as the first argument of the gateway request, the slot the
                // manual channel uses for the payer name.
                if (code == 0) {
                    showProgress();
                    API.fetchWithCallback(new YMTPayApi.GetSDKContentRequest(data, paramEntity.trans_no, paramEntity.entity, paramEntity.sign), new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                            dismissProgress();
                            if (!response.isStatusError()) {
                                // After a successful gateway call, the "ActivityFinish" broadcast
                                // goes out and sdk_ret is set to success. In pollOrderResult, a
                                // status that is neither paid nor failed then leads to another
                                // query instead of a report.
                                LocalBroadcastManager.getInstance(BaseYMTApp.getInstance())
                                        .sendBroadcast(new YMTIntent("ActivityFinish"));
                                paramEntity.sdk_ret = RESULT_SUCCESS;
                                LoadingPayDialog.showLoading(activity);
                                queryPayResult(paramEntity, payCallBackListener);
                            } else {
                                notifyFailure("支付网关异常,请重试", payCallBackListener);
                                MonitoringAlarmUtil.reportPayAlarm("25", getHeaders("X-Logid"), "tradeorder/pay接口status异常:" + ((YmtResponse) response).getStatus() + " msg:" + ((YmtResponse) response).getMsg());
                                logPayError("wallet_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson3(response));
                            }
                            // The status is cast and tracked in both branches.
                            YmtResponse statusResponse = (YmtResponse) response;
                            StatServiceUtil.trackEvent("sdk_pay", "function", "trade_order", "related_id", paramEntity.entity.order_id, "source", String.valueOf(statusResponse.getStatus()));
                            MonitoringAlarmUtil.reportPayPoint("sdk_pay", "trade_order", String.valueOf(statusResponse.getStatus()));
                        }

                        @Override
                        public void failedResponse(int statusCode, String clientError, Header[] headers) {
                            dismissProgress();
                            notifyFailure("支付网关异常,请重试", payCallBackListener);
                            if (headers != null){
                                MonitoringAlarmUtil.reportPayAlarm("26", getHeaders("X-Logid"), "tradeorder/pay接口failed异常");
                            }
                            logPayError("wallet_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:httpCode:" + statusCode + "--clientError:" + clientError);
                            StatServiceUtil.trackEvent("sdk_pay", "function", "trade_order_failed", "related_id", paramEntity.entity.order_id);
                            MonitoringAlarmUtil.reportPayPoint("sdk_pay", "trade_order_failed", paramEntity.entity.order_id);

                        }
                    }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
                } else if (code == -7229) {//取消支付
                    // -7229 closes the dialog and reports RESULT_CANCEL.
                    DialogHelper.dismissDialog();
                    payCallBackListener.onPayResult(RESULT_CANCEL, "取消支付", null);
                    return;
                } else {
                    // Any other code also broadcasts "ActivityFinish" and reports
                    // RESULT_PAY_FAILED with an empty message; the log id comes from the
                    // password-check response headers.
                    DialogHelper.dismissDialog();
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance())
                            .sendBroadcast(new YMTIntent("ActivityFinish"));
                    payCallBackListener.onPayResult(RESULT_PAY_FAILED, "", null);
                    String errorMsg = "";
                    if (response != null) {
                        errorMsg = response.getHeader("X-Logid");
                    } else {
                        errorMsg = "empty";
                    }
                    logPayError("wallet_pay", "request_error", "log_id:" + errorMsg + "-request_error:ymtpay_account/change_passwordx:status:" + code);
                }

            }

            @Override
            public void receivedResponse(final IAPIRequest request, final DataResponse response) {
                // A missing or unsuccessful response raises an alarm and reports a failure to the
                // listener.
                if (response == null || response.responseData == null || !response.success) {
                    // A missing response, missing data or success=false reports a failure with
                    // alarm 23 and returns before the password step.
                    notifyFailure("支付网关异常,请重试", payCallBackListener);
                    MonitoringAlarmUtil.reportPayAlarm("23", response != null ? response.getHeader("X-Logid") : "empty", "ymtpay_account/is_set_password接口返回dataResponse数据异常");
                    return;
                }
                // The password-check result only decides the next step; the listener is not called
                // here on success.
                dismissProgress();
                // A null or error result reports failure with alarm 24.
                final PayPswApi.IsSetPswBaseResponse responseData = (PayPswApi.IsSetPswBaseResponse) response.responseData;
                if (responseData == null || responseData.isStatusError()) {//失败
                    notifyFailure("支付网关异常,请重试", payCallBackListener);
                    String logId = response.getHeader("X-Logid");
                    MonitoringAlarmUtil.reportPayAlarm("24", logId, "ymtpay_account/is_set_password接口返回数据异常");
                    logPayError("wallet_pay", "request_error", "log_id:" + logId + "-request_error:ymtpay_account/is_set_passwordx:" + (responseData != null ? JsonHelper.toJson3(responseData) : ""));
                } else {
                    // result 1 opens the password screen, whose callback carries the payment
                    // entity and this activity into handlePswResult.
                    if (responseData.data.result == 1) {
                        // The activity is captured now so that the loading dialog opens on it
                        // after the password screen closes.
                        final Activity activity = YMTSupportApp.getInstance2().getCurrentActivity();
                        activity.startActivity(InputPswActivity.buildIntentWithCallback(BaseYMTApp.getInstance(),
                                "钱包支付", "请输入支付密码，以验证身份", "确认支付",
                                (code, data) -> handlePswResult(mPayParamEntity, activity, payCallBackListener, responseData, response, code, data)));

                    } else {//未设置支付密码
                        // Without a password it starts the set-password page with request code
                        // 0x465 and does not call the listener.
                        PluginWorkHelper.jumpForResult("set_psw?action=ACTION_SET_PSW", 0x465);
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    //田豆支付
    private void payTianDou(final YMTPayParamEntity mPayParamEntity, final PayCallBackListener payCallBackListener) {
        // Same password check as payWallet, including its alarm codes 23 and 24.
        long clientTime = System.currentTimeMillis();
        API.fetchWithCallbackAndTag(new PayPswApi.IsSetPswRequest(clientTime), "ymtpay_account/is_set_passwordx?client_time=" + clientTime + "&app_key=0", new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
            }

            // Code 0 pays through the ledger endpoint, not the gateway, with pay type TBEANPAY and
            // currency YTB; the password data goes in the last argument.
            private void handlePswResult(final YMTPayParamEntity paramEntity, final PayCallBackListener payCallBackListener, PayPswApi.IsSetPswBaseResponse responseData, final DataResponse response, int code, String data) {
                if (code == 0) {
                    showProgress();
                    long clientTime2 = System.currentTimeMillis();
                    // The trans_no links this ledger call to the order created by placeOrder.
                    YMTPayApi.TradeOrderPayRequest request = new YMTPayApi.TradeOrderPayRequest("TBEANPAY",
                            paramEntity.entity.collect_channel_id,
                            "YTB",
                            paramEntity.trans_no,
                            data);
                    // The client time in this query string is taken when the password is
                    // confirmed, not when the password check ran.
                    API.fetchWithCallbackAndTag(request, "npp-virtual-ledger/ledger/tradeorder_pay?client_time=" + clientTime2 + "&app_key=0", new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest request, IAPIResponse response) {
                            dismissProgress();
                            if (!response.isStatusError()) {
                                LocalBroadcastManager.getInstance(BaseYMTApp.getInstance())
                                        .sendBroadcast(new YMTIntent("ActivityFinish"));
                                // On success, as for the wallet, the "ActivityFinish" broadcast
                                // goes out and the order status is queried with the SDK result set
                                // to success.
                                paramEntity.sdk_ret = RESULT_SUCCESS;
                                LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
                                queryPayResult(paramEntity, payCallBackListener);
                            } else {
                                notifyFailure("支付网关异常,请重试", payCallBackListener);
                                MonitoringAlarmUtil.reportPayAlarm("td-25", getHeaders("X-Logid"), "tradeorder/pay接口status异常:" + ((YmtResponse) response).getStatus() + " msg:" + ((YmtResponse) response).getMsg());
                                logPayError("wallet_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:" + JsonHelper.toJson3(response));
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String clientError, Header[] headers) {
                            dismissProgress();
                            notifyFailure("支付网关异常,请重试", payCallBackListener);
                            if (headers != null){
                                MonitoringAlarmUtil.reportPayAlarm("td-26", getHeaders("X-Logid"), "tradeorder/pay接口failed异常");
                            }
                            logPayError("wallet_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error:ymtpay_paycorex/tradeorder/pay:httpCode:" + statusCode + "--clientError:" + clientError);
                        }

                    }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());

                } else if (code == -7229) {//取消支付
                    // Cancel and other codes behave as in payWallet.
                    DialogHelper.dismissDialog();
                    payCallBackListener.onPayResult(RESULT_CANCEL, "取消支付", null);
                    return;
                } else {
                    DialogHelper.dismissDialog();
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance())
                            .sendBroadcast(new YMTIntent("ActivityFinish"));
                    payCallBackListener.onPayResult(RESULT_PAY_FAILED, "", null);
                    String errorMsg = "";
                    if (response != null) {
                        errorMsg = response.getHeader("X-Logid");
                    } else {
                        errorMsg = "empty";
                    }
                    logPayError("wallet_pay", "request_error", "log_id:" + errorMsg + "-request_error:ymtpay_account/change_passwordx:status:" + code);
                }

            }

            @Override
            public void receivedResponse(final IAPIRequest request, final DataResponse response) {
                if (response == null || response.responseData == null || !response.success) {
                    notifyFailure("支付网关异常,请重试", payCallBackListener);
                    MonitoringAlarmUtil.reportPayAlarm("23", response != null ? response.getHeader("X-Logid") : "empty", "ymtpay_account/is_set_password接口返回dataResponse数据异常");
                    return;
                }
                dismissProgress();
                final PayPswApi.IsSetPswBaseResponse responseData = (PayPswApi.IsSetPswBaseResponse) response.responseData;
                if (responseData == null || responseData.isStatusError()) {//失败
                    notifyFailure("支付网关异常,请重试", payCallBackListener);
                    String logId = response.getHeader("X-Logid");
                    MonitoringAlarmUtil.reportPayAlarm("24", logId, "ymtpay_account/is_set_password接口返回数据异常");
                    logPayError("wallet_pay", "request_error", "log_id:" + logId + "-request_error:ymtpay_account/is_set_passwordx:" + (responseData != null ? JsonHelper.toJson3(responseData) : ""));
                } else {
                    // The password screen is shown on the current activity; later dialogs use the
                    // activity that is current when the ledger call returns.
                    if (responseData.data.result == 1) {
                        YMTSupportApp.getInstance2().getCurrentActivity().startActivity(InputPswActivity.buildIntentWithCallback(BaseYMTApp.getInstance(),
                                "田豆支付", "请输入支付密码，以验证身份", "确认支付",
                                (code, data) -> handlePswResult(mPayParamEntity, payCallBackListener, responseData, response, code, data)));
                    } else {//未设置支付密码
                        // Without a password it starts the same set-password page with request
                        // code 0x465, and the listener is not called.
                        PluginWorkHelper.jumpForResult("set_psw?action=ACTION_SET_PSW", 0x465);
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());

    }

    //田币支付
    private void payTCoin(final YMTPayParamEntity mPayParamEntity, final PayCallBackListener payCallBackListener) {

        // Sends the gateway pay call with an empty first argument; there is no password step.
        API.fetchWithCallback(new YMTPayApi.GetSDKContentRequest("", mPayParamEntity.trans_no, mPayParamEntity.entity, mPayParamEntity.sign), new APICallback() {

            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // Success broadcasts "ActivityFinish", marks the SDK result as success and queries
                // the order status.
                if (!response.isStatusError()) {
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance().getCurrentActivity()).sendBroadcast(new YMTIntent("ActivityFinish"));
                    mPayParamEntity.sdk_ret = RESULT_SUCCESS;
                    LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());
                    queryPayResult(mPayParamEntity, payCallBackListener);
                } else {
                    YmtResponse basePayResponse = (YmtResponse) response;
                    // Warning statuses are only logged, and other status errors report failure
                    // with alarm 21.
                    if (WARN_STATUS_CODES.contains(basePayResponse.getStatus())){
                        Log.infoFormatted("PAY_WARN" ,"logid: " + getHeaders("X-Logid") + "tradeorder/pay接口status异常:" + basePayResponse.getStatus() + "msg:" + basePayResponse.getMsg(), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$7");
                    } else {
                        notifyFailure("支付网关异常,请重试", payCallBackListener);
                        MonitoringAlarmUtil.reportPayAlarm("21", getHeaders("X-Logid"), "tradeorder/pay接口status:" + basePayResponse.getStatus() + "msg:" + basePayResponse.getMsg());
                        logPayError("t_coin_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error：ymtpay_paycorex/tradeorder/pay:" + (response != null ? JsonHelper.toJson3(response) : ""));
                    }
                }
                // Tracking runs after both branches and casts the response to YmtResponse.
                YmtResponse statusResponse = (YmtResponse) response;
                StatServiceUtil.trackEvent("sdk_pay", "function", "trade_order", "related_id", mPayParamEntity.entity.order_id, "source", String.valueOf(statusResponse.getStatus()));
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "trade_order", mPayParamEntity.entity.order_id, String.valueOf(statusResponse.getStatus()));
            }

            @Override
            public void failedResponse(int statusCode, String clientError, Header[] headers) {
                // A transport failure reports failure; alarm 22 is raised only when headers are
                // present.
                notifyFailure("支付网关异常,请重试", payCallBackListener);
                if (headers != null){
                    MonitoringAlarmUtil.reportPayAlarm("22", getHeaders("X-Logid"), "tradeorder/pay接口failed");
                }
                logPayError("t_coin_pay", "request_error", "log_id:" + getHeaders("X-Logid") + "-request_error：ymtpay_paycorex/tradeorder/pay:httpCode:" + statusCode + "--clientError:" + clientError);
                StatServiceUtil.trackEvent("sdk_pay", "function", "trade_order_failed", "related_id", mPayParamEntity.entity.order_id);
                MonitoringAlarmUtil.reportPayPoint("sdk_pay", "trade_order_failed", mPayParamEntity.entity.order_id);

            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    /**
     * result is a RESULT_ code, succResultMsg is the user-facing text, and strRet is the raw
     * channel output that verifySign later sends to the server.
     */
    private interface PaySDKCallBack {
        void onResult2(int result, String succResultMsg, String strRet);
    }

    /**
     * orderInfo is the gateway sdk_content; it is empty for WeChat contract pay.
     */
    private interface PaySDKHandler {
        void handlePay(String orderInfo, PaySDKCallBack payCall);
    }

    /**
     * With content, parses a PayReq and sends it, and a local broadcast receiver maps the result
     * to a RESULT_ code. Without content but with a contract id, opens a business webview and
     * leaves the result to a status query on the next activity resume.
     */
    private class WXSDKPay implements PaySDKHandler {
        private String appId = PayUtil.wxAppId;
        private IWXAPI wxApi = WXAPIFactory.createWXAPI(YMTSupportApp.getInstance2(), appId);

        /**
         * Holder used only to read errCode from the broadcast extras through fromBundle. The
         * overrides return fixed values, so the object can be built without a real response.
         */
        private final BaseResp wxResp = new BaseResp() {
            @Override
            public boolean checkArgs() {
                return true;
            }

            @Override
            public int getType() {
                return 5;
            }
        };

        /**
         * The gateway's pre_entrustweb_id, used only when orderInfo is empty.
         */
        private String preEntrustwebId;

        public WXSDKPay(String preEntrustwebId) {
            this.preEntrustwebId = preEntrustwebId;
        }

        @Override
        public void handlePay(final String orderInfo, final PaySDKCallBack callBack) {
            // A fresh API instance is made for each pay, and its registration below uses the appId
            // field.
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(YMTSupportApp.getInstance2(), PayUtil.wxAppId);
            // When WeChat is missing, the handler reports RESULT_WECHAT_NOT_INSTALLED and shows a
            // toast. onSdkResult turns that into RESULT_FAIL without an alarm.
            if (!msgApi.isWXAppInstalled()) {//未安装微信
                LoadingPayDialog.dismissCurrent();
                StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "未安装微信");
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "未安装微信");
                callBack.onResult2(YMTPayUtil.RESULT_WECHAT_NOT_INSTALLED, "用户未安装微信客户端", "");
                ToastUtil.showInCenter("请先安装微信APP");
                return;
            }
            StatServiceUtil.trackEvent("sdk_pay", "function", "before_go_pay", "related_id", paramEntity.entity.order_id, "source", "微信");
            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "before_go_pay", paramEntity.entity.order_id, "微信");
            // Non-empty content is treated as app pay, and its JSON must map onto PayReq fields.
            if (!TextUtils.isEmpty(orderInfo)) {
                final PayReq req = new Gson().fromJson(orderInfo, PayReq.class);//json数据解析
                if (req != null) {
                    msgApi.registerApp(appId);

                    // The receiver turns the result broadcast into a callback: errCode 0 gives
                    // success, -2 gives cancel, and any other code gives a channel error with
                    // alarm 34.
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent != null) {
                                // Unregistered on the first intent, so each pay produces at most
                                // one callback.
                                LocalBroadcastManager.getInstance(BaseYMTApp.getInstance().getCurrentActivity())
                                        .unregisterReceiver(this);
                                // Preset to -6, a code outside 0 and -2, so the failure branch is
                                // taken unless the extras give another value.
                                wxResp.errCode = -6;
                                wxResp.fromBundle(intent.getExtras());
                                if (wxResp.errCode == 0) {
                                    if (callBack != null) {
                                        callBack.onResult2(YMTPayUtil.RESULT_SUCCESS, getStringRes(2131691026), wxResp.errCode + "");
                                    }
                                    StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "微信成功");
                                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "微信成功");
                                } else if (wxResp.errCode == -2) {
                                    // Cancel is tracked before the callback; the other branches
                                    // track after it.
                                    StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "微信取消");
                                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "微信取消");
                                    if (callBack != null) {
                                        callBack.onResult2(YMTPayUtil.RESULT_CANCEL,
                                                "用户取消", wxResp.errCode + "");
                                    }
                                } else {
                                    StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "微信失败");
                                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "微信失败");
                                    if (callBack != null) {
                                        MonitoringAlarmUtil.reportPayAlarm("34", "", "微信支付信息错误:resp.errCode=" + wxResp.errCode);
                                        callBack.onResult2(YMTPayUtil.RESULT_CHANNEL_ERROR, getStringRes(2131691018), wxResp.errCode + "");
                                    }
                                }
                            }
                        }
                    };
                    // Registered before sendReq so that the result broadcast cannot arrive before
                    // a receiver exists; the action string comes from the app config provider.
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance().getCurrentActivity())
                            .registerReceiver(receiver,
                                    new IntentFilter(BaseYMTApp.getInstance().getConfigProvider().getWxPayAction()));
                    // The return value of sendReq is only logged; a false result does not stop the
                    // flow.
                    com.cyrotec.app.log.codelog.Log.infoFormatted("sdk-pay", "微信:" + "sendReq: " + msgApi.sendReq(req), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$WXSDKPay");

                    try {
                        com.cyrotec.app.log.codelog.Log.infoFormatted("sdk_pay", "微信支付参数orderInfo:" + orderInfo, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$WXSDKPay");
                        // checkArgs is only tracked for stats, after the request was already sent.
                        if (!req.checkArgs()) {
                            StatServiceUtil.trackEvent("sdk_pay_param", "function", "微信sdk参数", "related_id", paramEntity.entity.order_id);
                            MonitoringAlarmUtil.reportPayPoint("sdk_pay_param", "微信sdk参数", paramEntity.entity.order_id);
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$WXSDKPay");
                    }

                    // Closes the loading dialog after 3 seconds, whether or not a result has
                    // arrived.
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // pay dismiss
                            LoadingPayDialog.dismissCurrent();
                        }
                    }.start();
                } else {
                    // Content that Gson turns into null reports RESULT_FAIL with alarm 32.
                    LoadingPayDialog.dismissCurrent();
                    if (callBack != null) {
                        callBack.onResult2(YMTPayUtil.RESULT_FAIL, "支付信息错误", orderInfo);
                        MonitoringAlarmUtil.reportPayAlarm("32", "", "微信支付信息错误:orderInfo=" + orderInfo);
                        logPayError("wx_pay", "param_error", "param_error is null");
                    }
                }
            } else {
                // Contract pay: the result is not read from the SDK but from a status query when
                // any activity resumes.
                if (!TextUtils.isEmpty(preEntrustwebId)) {
                    // 签约支付
                    wxLifecycleCallbacks = new ActivityPayLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            // Unregisters and nulls itself on the first resume of any activity, so
                            // exactly one query follows.
                            if (wxLifecycleCallbacks != null) {
                                BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(wxLifecycleCallbacks);
                                wxLifecycleCallbacks = null;
                            }
                            super.onActivityResumed(activity);
                            StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "微信签约支付,状态未知");
                            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "微信签约支付,状态未知");
                            // Queries with the paramEntity field and the stored listener, not the
                            // callBack argument, so this path skips onSdkResult and verifySign.
                            if (MerchantBuyManager.getInstance().getSelectedConfig() != null)
                                queryPayResult(paramEntity, payCallBackListener);
                        }
                    };
                    // Registered before the request is sent so that the return to the app is not
                    // missed.
                    BaseYMTApp.getInstance().registerActivityLifecycleCallbacks(wxLifecycleCallbacks);

                    // businessType 12 with the contract id in queryInfo opens the signing webview.
                    WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    req.businessType = 12;
                    HashMap<String, String> extraData = new HashMap<>();
                    extraData.put("pre_entrustweb_id", preEntrustwebId);
                    req.queryInfo = extraData;
                    msgApi.sendReq(req);
                } else {
                    // Empty content with no contract id reports RESULT_FAIL with alarm 31.
                    LoadingPayDialog.dismissCurrent();
                    if (callBack != null) {
                        callBack.onResult2(YMTPayUtil.RESULT_FAIL, "支付信息错误", "" + orderInfo);
                        MonitoringAlarmUtil.reportPayAlarm("31", "", "微信支付信息错误:orderInfo=" + orderInfo);
                        logPayError("wx_pay", "param_error", "orderinfo is null");
                    }
                }
            }
        }

    }

    /**
     * Wraps the Alipay PayTask, built on the current activity. pay blocks until the user finishes,
     * so handlePay runs it on a new thread and delivers the callback on that thread.
     */
    private class AliSDKPay extends PayTask implements PaySDKHandler {

        /**
         * resultStatus mapping: 9000 gives success, 8000 processing, 6001 cancel, 6002 a channel
         * error with a network message, and any other value a channel error.
         */
        private static final String STATUS_SUCCESS_CODE = "9000";
        private static final String STATUS_PROCESSING_CODE = "8000";
        private static final String STATUS_CANCEL_CODE = "6001";
        private static final String STATUS_NETWORK_ERROR_CODE = "6002";
        private static final String STATUS_REPEAT_CODE = "5000";

        public AliSDKPay() {
            super(BaseYMTApp.getInstance().getCurrentActivity());
        }

        /**
         * Returns the text between "key={" and the last "}". For example, with
         * "resultStatus={9000}" and key "resultStatus" (12 characters), start is 0+12+2=14 and end
         * is 18, which yields "9000".
         */
        private String procResult(String param, String key) {
            // An empty item gives the literal "key={}".
            if (TextUtils.isEmpty(param)) return key + "={}";
            Log.infoFormatted("alipay_err" , "key " + key + "is empty" , "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$AliSDKPay");
            // Assumes the item holds "key={"; the offset adds the key length plus two for "={".
            int start = param.indexOf(String.format("%s={", key)) + key.length() + 2;
            int end = param.lastIndexOf("}");
            String res = param.substring(start, end);
            return res;
        }

        /**
         * The callback is made from the worker thread, so onSdkResult and the verify request also
         * start on it.
         */
        @Override
        public void handlePay(final String orderInfo, final PaySDKCallBack payCall) {
            // Runs on a separate thread because PayTask.pay blocks and must stay off the main
            // thread.
            YMTExecutors.getNewThreadExecutor().execute(new YmtTask("YMTPayUtil-pay") {

                @Override
                public void execute() {
                    // pay dismiss
                    LoadingPayDialog.dismissCurrent();
                    StatServiceUtil.trackEvent("sdk_pay", "function", "before_go_pay", "related_id", paramEntity.entity.order_id, "source", "支付宝");
                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "before_go_pay", paramEntity.entity.order_id, "支付宝");
                    // The second argument asks the SDK to show its own loading view; the result is
                    // a string of "key={value}" parts joined by ";".
                    String resultParams = AliSDKPay.this.pay(orderInfo, true);
                    com.cyrotec.app.log.codelog.Log.infoFormatted("aplipay result" , resultParams , "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$AliSDKPay$1");
                    // Without a callback, the result is only logged.
                    if (null == payCall) return;
                    // Split on ";", so each item is one "key={value}" part.
                    String[] resArr = resultParams.split(";");
                    com.cyrotec.app.log.codelog.Log.infoFormatted("支付宝：" ,Arrays.toString(resArr) , "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$AliSDKPay$1");
                    String statusCode = "";
                    if (resArr != null && resArr.length > 0) {
                        for (String item : resArr) {
                            // Only resultStatus decides the outcome. The result and memo parts are
                            // parsed but their values are not kept, and the resultStatus item also
                            // starts with "result", so it passes the second check too.
                            if (item.startsWith("resultStatus")) {
                                statusCode = procResult(item, "resultStatus");
                            }
                            if (item.startsWith("result")) {
                                procResult(item, "result");
                            }
                            if (item.startsWith("memo")) {
                                procResult(item, "memo");
                            }
                        }

                        // Success passes the full result string as strRet, which verifySign sends
                        // to the alipay verify endpoint.
                        if (STATUS_SUCCESS_CODE.equals(statusCode)) {
                            payCall.onResult2(YMTPayUtil.RESULT_SUCCESS, getStringRes(2131691026), resultParams);
                            StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "支付宝成功");
                            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "支付宝成功");
                        } else if (STATUS_PROCESSING_CODE.equals(statusCode)) {
                            payCall.onResult2(YMTPayUtil.RESULT_PROCESSING,
                                    getStringRes(2131691009), resultParams);
                            StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "支付宝成功");
                            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "支付宝成功");
                        } else if (STATUS_CANCEL_CODE.equals(statusCode)) {//取消支付
                            // Cancel uses the whole result string as the message too; verifySign
                            // then reports the cancel without a query.
                            payCall.onResult2(YMTPayUtil.RESULT_CANCEL, resultParams, resultParams);
                            StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "支付宝取消");
                            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "支付宝取消");
                        } else if (STATUS_NETWORK_ERROR_CODE.equals(statusCode)) {
                            // 6002 and every unlisted status both become RESULT_CHANNEL_ERROR, but
                            // with different string resources.
                            payCall.onResult2(YMTPayUtil.RESULT_CHANNEL_ERROR,
                                    getStringRes(2131691016), resultParams);
                            StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "支付宝网络异常");
                            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "支付宝网络异常");
                        } else {
                            //其他状态值则为支付失败
                            StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "支付宝失败");
                            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "支付宝失败");
                            payCall.onResult2(YMTPayUtil.RESULT_CHANNEL_ERROR,
                                    getStringRes(2131691018), resultParams);
                        }
                    } else {
                        // This branch reports RESULT_FAIL with alarm 29.
                        payCall.onResult2(YMTPayUtil.RESULT_FAIL, "支付SDK返回参数异常", "");
                        MonitoringAlarmUtil.reportPayAlarm("29", "", "支付宝返回参数resultParams为空");
                        logPayError("ali_pay", "param_error", "param_error is null");
                        StatServiceUtil.trackEvent("sdk_pay_param", "function", "支付宝sdk参数", "related_id", paramEntity.entity.order_id);
                        MonitoringAlarmUtil.reportPayPoint("sdk_pay_param", "支付宝sdk参数", paramEntity.entity.order_id);
                    }
                }
            });
        }
    }

    /**
     * Asks for the phone-state permission, then runs SecurePayService.securePay on the current
     * activity. The JSON result is mapped to a RESULT_ code by its ret_code.
     */
    private class LLSDKPay implements PaySDKHandler {
        /**
         * ret_code mapping: "0000" gives success, "2008" processing, "LE1006" cancel, and "6001"
         * or any other code a channel error; 6001 also shows the message as a toast.
         */
        private static final String STATUS_SUCCESS_CODE = "0000";
        private static final String STATUS_BANK_CODE = "2008";
        private static final String STATUS_LE_CODE = "LE1006";
        private static final String STATUS_CANCEL_CODE = "6001";
        Integer resultCode = 0;
        @Nullable
        private volatile boolean isHandling = false;

        /**
         * Turns the secure-pay JSON string into a callback. An empty or unparseable string reports
         * RESULT_FAIL with null raw output and alarm 27 or 28.
         */
        private void handleResult(String strRet, PaySDKCallBack back) {
            if (null == back) {
                return;
            }
            if (TextUtils.isEmpty(strRet)) {
                back.onResult2(YMTPayUtil.RESULT_FAIL, "支付SDK返回参数异常", null);
                MonitoringAlarmUtil.reportPayAlarm("27", "", "连连支付返回的参数strRet为空");
                logPayError("handler_ret", "param_error", "param_error is null");
                return;
            }
            JSONObject jsonRet = new JSONObject();
            try {
                jsonRet = new JSONObject(strRet);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$LLSDKPay");
                back.onResult2(YMTPayUtil.RESULT_FAIL, "支付SDK返回参数异常", null);
                MonitoringAlarmUtil.reportPayAlarm("28", "", "连连支付返回的参数strRet解析异常,strRet:" + strRet);
                logPayError("handler_ret", "param_error", "param_error:" + strRet);
                return;
            }
            // optString gives empty strings for missing keys, so a JSON object without ret_code
            // ends in the channel-error branch.
            String retCode = jsonRet.optString("ret_code");
            String retMsg = jsonRet.optString("ret_msg");
            LogUtil.logDevOnly("  agreementno:  " + jsonRet.optString("agreementno", ""));
            LogUtil.logDevOnly("  ret_msg:  " + retMsg);
            LogUtil.logDevOnly("  ret_json:  " + strRet);


            // The raw JSON goes on as strRet, and resolveGarlevelMessage later reads its ret_code
            // again to pick the message.
            if (STATUS_SUCCESS_CODE.equals(retCode)) {
                back.onResult2(YMTPayUtil.RESULT_SUCCESS, retMsg, strRet);
                StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "银行卡成功");
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "银行卡成功");
            } else if (STATUS_BANK_CODE.equals(retCode)) {
                // Code 2008 is tracked with the same success tag as 0000 but reported as
                // processing.
                back.onResult2(YMTPayUtil.RESULT_PROCESSING, retMsg, strRet);
                StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "银行卡成功");
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "银行卡成功");
            } else if (STATUS_LE_CODE.equals(retCode)) {
                // LE1006 reports a cancel and is not tracked.
                back.onResult2(YMTPayUtil.RESULT_CANCEL, retMsg, strRet);
            } else {
                // 6001 shows the channel message as a toast and is tracked separately; other codes
                // raise alarm LL001.
                if (STATUS_CANCEL_CODE.equals(retCode)) {//余额不足
                    ToastUtil.showInCenter(retMsg);
                    StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "银行卡余额不足");
                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "银行卡余额不足");
                } else {
                    StatServiceUtil.trackEvent("sdk_pay", "function", "after_pay", "related_id", paramEntity.entity.order_id, "source", "银行卡失败");
                    MonitoringAlarmUtil.reportPayAlarm("LL001", "", "连连sdk支付失败,retMsg:" + retMsg + " strRet:" + strRet);
                    MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "after_pay", paramEntity.entity.order_id, "银行卡失败");
                }
                // Both sub-branches end in RESULT_CHANNEL_ERROR with the channel message.
                back.onResult2(YMTPayUtil.RESULT_CHANNEL_ERROR, retMsg, strRet);
            }
        }

        /**
         * Runs on the caller's thread and returns once the permission request and secure pay have
         * been started.
         */
        @Override
        public void handlePay(final String orderInfo, final PaySDKCallBack callBack) {
            // pay dismiss
            LoadingPayDialog.dismissCurrent();
            // A call made while the flag is set reports RESULT_FAIL and starts nothing.
            if (isHandling) {
                if (null != callBack) {
                    callBack.onResult2(YMTPayUtil.RESULT_FAIL, "等待上次支付完成", null);
                }
                return;
            }
            isHandling = true;
            // Updates payActivity so that the later query dialog opens on the activity that ran
            // the secure pay.
            payActivity = YMTSupportApp.getInstance2().getCurrentActivity();
            StatServiceUtil.trackEvent("sdk_pay", "function", "before_go_pay", "related_id", paramEntity.entity.order_id, "source", "银行卡");
            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "before_go_pay", paramEntity.entity.order_id, "银行卡");
            // The payment starts only after the permission callback reports true.
            requestPhonePermission(new IMRequestPermissionCallBack() {
                @Override
                public void onPermissionResult(boolean isSuccess) {
                    if (isSuccess) {
                        // The listener's JSON object is turned back into a string for
                        // handleResult.
                        SecurePayService.securePay(payActivity, orderInfo, 1, new OnResultListener() {
                            @Override
                            public void onResult(final JSONObject jsonObject) {
                                handleResult(jsonObject.toString(), callBack);
                            }
                        }, false);
                    } else {
                        ToastUtil.showInCenter("请先允许权限请求");
                        // A denied permission reports a cancel with empty texts; verifySign then
                        // reports it without querying.
                        callBack.onResult2(YMTPayUtil.RESULT_CANCEL, "", "");
                    }
                }
            });

            isHandling = false;
        }
    }

    /**
     * Starts mini-program payment: gets a pay token for the order, then opens the WeChat mini
     * program or the Alipay app page with the param entity as JSON. The result is found by
     * resumeCallbacks querying the order when the starting page resumes.
     */
    public void payMiniApp(final String order_id, final ConfigEntity configEntity, final YMTPayParamEntity payParamEntry) {
        // The current activity must implement IYmtPage; its page name is what resumeCallbacks
        // later waits for.
        pageName = ((IYmtPage) BaseYMTApp.getInstance().getCurrentActivity()).getAllPageName();
        Log.infoFormatted("YMTPayUtil", "goMiniAppPay: order_id" + order_id, "com/ymt360/app/sdk/pay/ymtinternal/util/YMTPayUtil");
        // Registered before the token request, and unregistered on every token or WeChat-missing
        // failure below.
        BaseYMTApp.getInstance().registerActivityLifecycleCallbacks(resumeCallbacks);
        // Stored so that resumeQuery can query this payment.
        this.paramEntity = payParamEntry;

        final long clientTime = System.currentTimeMillis();

        // The same client time goes into the token request and into the query string.
        YMTPayApi.GetTokenRequest _payApi = new YMTPayApi.GetTokenRequest(order_id, clientTime);

        // The app_key in the path comes from PayUtil.configValue.
        API.fetchWithCallbackAndTag(_payApi, "ymtpay_paycorex/tradeorder/pay_access_token?app_key=" + PayUtil.configValue + "&client_time=" + clientTime, new APICallback<YMTPayApi.GetTokenResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YMTPayApi.GetTokenResponse responseData) {
                // The token is written into payParamEntry, so the JSON sent to the mini program
                // carries it.
                if (responseData != null && !responseData.isStatusError()) {
                    payParamEntry.pay_token = responseData.data.pay_token;
                    com.cyrotec.app.log.codelog.Log.infoFormatted("sdk-pay", "payParamEntry: " + JSON.toJSONString(payParamEntry), "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$18");

                    if (CHANNEL_WECHAT_MOBILE.equals(payParamEntry.entity.collect_channel_id)) {
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(YMTSupportApp.getInstance2(), PayUtil.wxAppId);
                        // When WeChat is missing, the callback is unregistered and
                        // RESULT_WECHAT_NOT_INSTALLED goes straight to the listener.
                        if (!wxapi.isWXAppInstalled()) {
                            BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(resumeCallbacks);
                            LoadingPayDialog.dismissCurrent();
                            payCallBackListener.onPayResult(RESULT_WECHAT_NOT_INSTALLED, "用户未安装微信客户端", null);
                            com.cyrotec.app.log.codelog.Log.infoFormatted("sdk-pay", "用户未安装微信", "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$18");
                            ToastUtil.show("请先安装微信APP");
                            return;
                        }
                        // release_type is 2 for isTypeOne, 1 for isTypeZero and 0 otherwise.
                        int typeValue = 0;
                        if (PackageUtil.isTypeOne()) {
                            typeValue = 2;
                        } else if (PackageUtil.isTypeZero()) {
                            typeValue = 1;
                        }
                        // The page path, "?" and the JSON are URL-encoded together as one value of
                        // the path parameter of the ymtmp link.
                        PluginWorkHelper.jump("ymtmp://" + configEntity.wx_mini_pro_ori_id + "?path=" + URLEncoder.encode(configEntity.wx_mini_pro_page_path + "?" + "payParamEntry=" + JSON.toJSONString(payParamEntry)) + "&release_type=" + typeValue);
                    } else if (CHANNEL_ALI_MOBILE.equals(payParamEntry.entity.collect_channel_id) || CHANNEL_ALI_HUABEI.equals(payParamEntry.entity.collect_channel_id) || CHANNEL_ALI_HBFQ.equals(payParamEntry.entity.collect_channel_id)) {
                        // The Alipay query is encoded twice: here and again inside the page value
                        // below. For example, "{" becomes "%7B" and then "%257B".
                        String param = "payParamEntry=" + URLEncoder.encode(JSON.toJSONString(payParamEntry));
                        // periods is appended only when positive, and it is still inside the first
                        // encoding.
                        if (configEntity.periods > 0) {
                            param = param + "&periods=" + configEntity.periods;
                        }

                        // For Alipay, wx_mini_pro_ori_id is used as the appId of the alipays link.
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=" + configEntity.wx_mini_pro_ori_id + "&page=" + configEntity.wx_mini_pro_page_path + "?" + URLEncoder.encode(param));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The intent starts only if some app can handle it; otherwise a toast is
                        // shown and the loading dialog closes.
                        if (intent.resolveActivity(BaseYMTApp.getAppContext().getPackageManager()) != null) {
                            // Stamped just before the jump so that resumeQuery can measure how
                            // long the user was away.
                            lastJumpTime = System.currentTimeMillis();
                            StatServiceUtil.trackSimpleEvent("jump_zfb_mini", "function", "jump_to");
                            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                        } else {
                            com.cyrotec.app.log.codelog.Log.infoFormatted("sdk-pay", "未安装支付宝客户端", "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$18");
                            ToastUtil.show("请先安装支付宝客户端");
                            LoadingPayDialog.dismissCurrent();
                        }
                    }
                } else {
                    // A token error unregisters the callback and reports status 1002, a value
                    // outside the RESULT_ constants, with alarm B1.
                    BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(resumeCallbacks);
                    LoadingPayDialog.dismissCurrent();
                    // The alarm call is wrapped in a catch of Throwable so that a failure while
                    // reporting cannot escape the network callback.
                    payCallBackListener.onPayResult(1002, "支付服务暂不可用，请稍后重试", null);
                    try {
                        MonitoringAlarmUtil.reportPayAlarm("B1", getHeaders("X-Logid"), "/getToken返回参数异常,status:" + (responseData == null ? null : responseData.getStatus()) + " msg:" + (responseData == null ? null : responseData.getMsg()));
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$18");
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void failedResponse(int statusCode, String clientError, Header[] headers) {
                // The base handler runs first, then the same cleanup and the 1002 report as a
                // token error, with alarm B2.
                super.failedResponse(statusCode, clientError, headers);
                BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(resumeCallbacks);
                LoadingPayDialog.dismissCurrent();
                payCallBackListener.onPayResult(1002, "支付服务暂不可用，请稍后重试", null);
                try {
                    MonitoringAlarmUtil.reportPayAlarm("B2", getHeaders("X-Logid"), "/getToken请求failed");
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/pay/ymtinternal/util/YMTPayUtil$18");
                    e.printStackTrace();
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());

    }


    /**
     * Called by resumeCallbacks after a mini-program return; synchronized on this instance.
     */
    public synchronized void resumeQuery() {
        // Logs a jump-back event only for pay type 3 and a return within 30 minutes (1800000 ms);
        // for example, a return 10 minutes after the jump gives 600000 < 1800000.
        if (System.currentTimeMillis() - lastJumpTime < 1800000L && MerchantBuyManager.getInstance().getSelectedConfig().wx_content_pay_type == 3) {
            StatServiceUtil.trackSimpleEvent("jump_zfb_mini", "function", "jump_back");
        }
        // Always queries, using the entity stored by payMiniApp and the stored listener.
        queryPayResult(paramEntity, payCallBackListener);
    }

    /**
     * 支付流程入口
     *
     * @param payLoadEntity
     */
    public void startPay(final YMTPayLoadEntity payLoadEntity, final PayCallBackListener listener) {
        // Per-payment counters are reset here and nowhere else, so every new payment must enter
        // through startPay.
        retryCount = 0;
        payState = 1;
        retryFlag = 0;

        // Captured before validation, so the query dialog later opens on the activity that started
        // the payment.
        payActivity = YMTSupportApp.getInstance2().getCurrentActivity();
        // A null entity reports RESULT_FAIL synchronously and logs a param error.
        if (payLoadEntity == null) {
            if (listener != null) {
                listener.onPayResult(RESULT_FAIL, "参数错误", null);
            }
            logPayError("ymt_pay", "param_error", "payLoadEntity is null");
            return;
        }
        // With network type 0 the failure is posted to the main thread and no request is made.
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance().getCurrentActivity()) == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onPayResult(RESULT_FAIL, "请检查网络状态", null);
                }
            });
            return;
        }

        // Only the listed channels continue. TALVATIA_QUICK is accepted here, and dispatchPay
        // sends it through the default gateway request.
        if (!payLoadEntity.collect_channel_id.equals(CHANNEL_ALI_MOBILE)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_ALI_HUABEI)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_ALI_HBFQ)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_YMT_WALLET)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_YMT)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_GARLEVEL_QUICK)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_YMT_MANUAL)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_TALVATIA_QUICK)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_WECHAT_MOBILE)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_TCOIN)
                && !payLoadEntity.collect_channel_id.equals(CHANNEL_BL_CREDIT)) {
            LoadingPayDialog.dismissCurrent();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onPayResult(RESULT_FAIL, "请选择正确的支付方式", null);
                }
            });
            return;
        }
        // Stored only when non-null, so a null listener keeps the one from the previous payment.
        if (listener != null) {
            payCallBackListener = listener;
        }
        // 服务购买可直接获取前置下单与签名结果，跳过调用下单接口
        if ("service_store".equals(payLoadEntity.business_type)
                && payLoadEntity.orderSignInfo != null
                && !TextUtils.isEmpty(payLoadEntity.orderSignInfo.trans_no)) {
            // A service_store order that already has a signed trans_no skips the place-order call
            // and pays with the sign it already holds.
            startSignedPay(payLoadEntity);
        } else {
            // Every other order gets its sign and trans_no from placeOrder first.
            placeOrder(payLoadEntity, listener);
        }

    }

    /**
     * Picks the pay-result endpoint for a business type. For example, "service_store" gives
     * "/orderv3_pay/pay_result/service_store", and any type containing "service_bl" gives the
     * factoring path.
     */
    private String getPayResultPath(String businessType) {
        // A null or empty business type falls back to the v3 order endpoint.
        if (TextUtils.isEmpty(businessType)) {
            return "/order/v3/pay_result";
        }
        if (businessType.contains("service_bl")) {
            return "/commission/factoring/pay_result_scan";
        }
        return "/orderv3_pay/pay_result/" + businessType;
    }

    /**
     * Same mapping as getPayResultPath, for the place-order endpoint; for example, "service_store"
     * gives "/orderv3_pay/place_order/service_store".
     */
    private String getPlaceOrderPath(String businessType){
        if (TextUtils.isEmpty(businessType)) {
            return "/order/v3/place_order";
        }
        if (businessType.contains("service_bl")) {
            return "/commission/factoring/pre_order";
        }
        return "/orderv3_pay/place_order/" + businessType;
    }

    /**
     * true when READ_PHONE_STATE is held or granted, false when the dialog is cancelled.
     */
    private interface IMRequestPermissionCallBack{
        void onPermissionResult(boolean isSuccess);
    }

}
