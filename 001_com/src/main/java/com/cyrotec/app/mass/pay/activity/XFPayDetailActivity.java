/*
 * Drives a bank-card payment confirmation screen. It reads a payload entity, transaction number,
 * collect channel and sign from the launching Intent, rejects bad amounts, then loads the card's
 * details and shows them. Getting an SMS code works in two stages that share the inputPhoneStage
 * flag. The first tap checks the phone number and requests SDK content. Once that reports status
 * "0", later taps call the sendmessage endpoint instead, and each success starts a 60-second
 * countdown on the send button. Confirming sends the code, maps the server's answer into payCode
 * and payMessage, and finishes, and every finish() call broadcasts those two values locally.
 */
package com.cyrotec.app.mass.pay.activity;

import com.cyrotec.app.mass.pay.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.YMTPayApi;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 先锋支付明细页面
 * 任务：
 * 1. 输入手机号，发送验证码
 * 2. 展示支付信息
 * 3. 点击确认支付后，调用支付确认接口
 */
@PageInfo(business = "tianbei", owner = "developer", pageName = "田贝-先锋支付明细页面", pageSubtitle = "")
public class XFPayDetailActivity extends YMTPayActivity {

    /**
     * Action of the local broadcast that finish() sends. Receivers read PAY_CODE_EXTRA and
     * PAY_MESSAGE_EXTRA from it to learn the outcome of the page.
     */
    public static final String ACTION_PAY_FIRST_RESULT = "pay_first_result";
    /**
     * Redirect handed to the PatchProxy.proxy guards at the top of most methods here. When the
     * returned result reports isSupported, the guarded body is skipped, and value-returning
     * methods return the proxied result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PAY_CODE_EXTRA = "pay_code";
    public static final String PAY_MESSAGE_EXTRA = "pay_message";
    /**
     * These four keys are written by createIntent and read back by loadIntentExtras, so a key
     * changed in one place must change in the other.
     */
    public static final String COLLECT_CHANNEL_EXTRA = "collect_channel";
    public static final String TRANS_NO_EXTRA = "trans_no";
    public static final String PAY_ENTITY_EXTRA = "ymt_pay_entity";
    public static final String SIGN_EXTRA = "sign";
    /**
     * Only the sendmessage response's data.code is compared with this. Pay confirmation checks its
     * own codes "10000", "99" and "399".
     */
    public static final String SUCCESS_CODE = "00000";
    /**
     * 正则表达式校验手机号
     */
    public static final String PHONE_REGEX = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    /**
     * Replaced by each startCountDown call and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Total countdown length. With the 1000 ms interval used in startCountDown, the send button
     * counts down from "60秒".
     */
    public final long countdownMillis = 60 * 1000L; //倒计时1分钟
    private Button confirmButton;
    /**
     * 金额, 分
     */
    private int amount = 0;
    private TextView sendCodeButtonPlaceholderUnused;
    private TextView amountView;
    /**
     * Parcelable payload from the Intent. It supplies bankcardId, amount and transCategory, and it
     * is passed whole into the SDK content request.
     */
    private YMTPayLoadEntity payEntity;
    /**
     * Transaction number shared by the SDK content, sendmessage and payconfirm requests. A null or
     * empty value makes loadIntentExtras close the page with payCode 99.
     */
    private String transNo = null;
    /**
     * Defaults to 5 when the extra is absent, and is reset to 5 if reading it throws. It is sent
     * with the sendmessage and payconfirm requests.
     */
    private int collectChannel = 5;
    private String sign;
    /**
     * Stays -1 unless payEntity supplies bankcard_id. It is the id passed to the bank card detail
     * request.
     */
    private long bankcardId = -1L;
    private ImageView bankIconView;
    private TextView bankNameView;
    private EditText codeInput;
    private TextView accountTypeView;
    /**
     * Trimmed code from the input box, captured in submitPayConfirm just before it is sent.
     */
    private String verifyCode;
    private String collectChannelId;
    private TextView accountNoView;
    private TextView accountNameView;
    private TextView idNoView;
    /**
     * Copied from payEntity.trans_category and sent along with the bank card request.
     */
    private int transCategory;
    private EditText phoneInput;
    /**
     * The countdown disables this view and shows the seconds left. When the timer finishes, the
     * view shows the resend text and is enabled again.
     */
    TextView sendCodeButton;
    private TextView noCodeLinkView;
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports this call as supported, none of the setup below runs, not even
        // super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3137, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The trace opened here is closed by activityCreateEndIns at the end of onCreate, so it
        // spans layout inflation and the loading of extras.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xf_pay_detail);
        initTitleBar();
        initPageViews();
        // This must run after initPageViews, because it writes to amountView and noCodeLinkView. On
        // bad input it calls finish(), which broadcasts the failure result.
        loadIntentExtras();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 读取intent传递的参数
     */
    private void loadIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // hasExtra guards each read, so an absent extra leaves the field's default in place.
            // Each read also sits in its own try, so one failing extra does not stop the others.
            if (getIntent().hasExtra(PAY_ENTITY_EXTRA)) {
                payEntity = getIntent().getParcelableExtra(PAY_ENTITY_EXTRA);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/XFPayDetailActivity");
            payEntity = null;
        }

        try {
            if (getIntent().hasExtra(COLLECT_CHANNEL_EXTRA)) {
                collectChannel = getIntent().getIntExtra(COLLECT_CHANNEL_EXTRA, 0);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/XFPayDetailActivity");
            collectChannel = 5;
        }

        try {
            if (getIntent().hasExtra(TRANS_NO_EXTRA)) {
                transNo = getIntent().getStringExtra(TRANS_NO_EXTRA);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/XFPayDetailActivity");
            transNo = null;
        }

        try {
            if (getIntent().hasExtra(SIGN_EXTRA)) {
                sign = getIntent().getStringExtra(SIGN_EXTRA);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/XFPayDetailActivity");
            sign = null;
        }


        // The payload's values replace the defaults only when the entity was read. Otherwise
        // amount stays 0, but the next check rejects the null entity first.
        if (payEntity != null) {
            bankcardId = payEntity.bankcard_id;
            amount = payEntity.amt;
            collectChannelId = payEntity.collect_channel_id;
            transCategory = payEntity.trans_category;
        }

        // The checks run in this order and stop at the first failure: a missing entity or
        // transaction number, then an amount above 1,000,000,000 fen, then an amount of zero or
        // less. Each failure sets payCode 99 and a message, and finish() broadcasts them. For
        // example, amt 0 with a valid transNo reports the "amount cannot be less than zero"
        // message.
        if (payEntity == null || TextUtils.isEmpty(transNo)) {
            payCode = 99;
            payMessage = "支付单号出错";
            finish();
            return;
        } else if (amount > 1_000_000_000) {
            payCode = 99;
            payMessage = "支付金额过大,暂不支持";
            finish();
            return;
        } else if (amount <= 0) {
            payCode = 99;
            payMessage = "支付金额不能小于零元";
            finish();
            return;
        }
        // amount is in fen. 12345 becomes 1.0 * 12345 / 100 = 123.45 and shows as "123.45". 100
        // becomes 1.0, and BigDecimal.valueOf(double) renders it as "1.0".
        amountView.setText(Html.fromHtml(getString(R.string.mass_pay_amount, BigDecimal.valueOf(1.0 * amount / 100).toPlainString())));
        // Only the trailing "收不到？" words are coloured, through an HTML font tag. Tapping anywhere
        // on the view opens the help popup.
        noCodeLinkView.setText(Html.fromHtml("验证码将以短信形式发给您显示为6位数字 <font color=\"#00AC8B\">" + "收不到？" + "</font>"));
        // Card details are requested only after every check has passed, so a rejected page never
        // issues this request.
        requestBankCardDetail(bankcardId);
    }

    private void initPageViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every view used later is bound here. Without these assignments, the writes in
        // loadIntentExtras and the bank card callback would hit null fields.
        this.amountView = findViewById(R.id.tv_amount);
        this.bankIconView = findViewById(R.id.iv_photo);
        this.bankNameView = findViewById(R.id.tv_bank_name);
        this.accountTypeView = findViewById(R.id.tv_account_type);
        this.accountNoView = findViewById(R.id.tv_account_no);
        this.accountNameView = findViewById(R.id.tv_account_name);
        this.idNoView = findViewById(R.id.tv_id_no);
        this.phoneInput = findViewById(R.id.ed_phone);
        this.codeInput = findViewById(R.id.ed_verify_code);
        this.sendCodeButton = findViewById(R.id.tv_send_sms);
        this.noCodeLinkView = findViewById(R.id.tv_needhelp);
        this.confirmButton = findViewById(R.id.btn_confirm);
        // Method references send each click through a small wrapper that reports the view to click
        // tracking before doing the work.
        this.noCodeLinkView.setOnClickListener(this::onHelpClick);
        this.sendCodeButton.setText("获取验证码");
        this.sendCodeButton.setOnClickListener(this::onSendCodeClick);
        this.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Click tracking runs before the patch guard, so the click is recorded even when a patch
     * replaces the body.
     */
    private void onHelpClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3157, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showHelpPopup();
    }

    private void onSendCodeClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3156, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        sendVerifyCode();
    }

    private void onConfirmClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3155, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        submitPayConfirm();
    }

    private void initTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Turns the title bar's right image into a feedback icon. Tapping it toggles the more-menu
        // popup.
        setTitleText(getString(R.string.mass_pay_title));
        getRightImage().setVisibility(View.VISIBLE);
        getRightImage().setImageResource(R.drawable.icon_feedback);
        getRightImage().setOnClickListener(this::showMoreMenu);
    }

    /**
     * Built lazily on the first tap and reused afterwards, so its two guide links are wired only
     * once.
     */
    private PopupWindow morePopup;

    private void showMoreMenu(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3141, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (morePopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_pay_guide, null);
            TextView priorityRepayGuide = contentView.findViewById(R.id.tv_priority_repay_guide);
            TextView repayFeeGuide = contentView.findViewById(R.id.tv_repay_fee_guide);
            priorityRepayGuide.setOnClickListener(XFPayDetailActivity::openReserveGuide);
            repayFeeGuide.setOnClickListener(XFPayDetailActivity::openFeeGuide);
            // Created focusable and with outside touches enabled, so tapping elsewhere dismisses
            // the popup.
            morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            morePopup.setOutsideTouchable(true);
        }
        // A second tap on the icon closes an open popup. Otherwise the window is dimmed to 0.7
        // alpha and the popup drops down under the icon.
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            // The dismiss listener is what undoes the dimming, whichever way the popup closes.
            morePopup.setOnDismissListener(this::restoreWindowAlpha);
            morePopup.showAsDropDown(v);
        }
    }

    /**
     * Needs no instance state, so it is static and used as a method reference. It opens the
     * priority repayment guide page through PluginWorkHelper.jump.
     */
    private static void openReserveGuide(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3154, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        PluginWorkHelper.jump("https://cms.app.example/page/page/show?id=2307&no_head=1");
    }

    /**
     * Works like openReserveGuide, but opens the repayment fee guide page.
     */
    private static void openFeeGuide(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3153, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        PluginWorkHelper.jump("https://cms.app.example/page/page/show?id=2306&no_head=1");
    }

    private void restoreWindowAlpha() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restores full opacity after the 0.7 alpha dim applied when the more-menu popup was
        // shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * 发送验证码逻辑
     * 1. 首先判断手机号是否有效
     * 2. 调用发送验证码接口
     * 3. 启动倒记时功能
     */
    volatile boolean inputPhoneStage = true;

    /**
     * In the first stage (inputPhoneStage true), the trimmed phone must be non-empty and match
     * PHONE_REGEX before requestSdkContent runs, and that callback is the only place the flag
     * turns false. After that, taps skip the phone check and ask sendmessage to resend the code
     * for transNo and collectChannel.
     */
    private void sendVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (inputPhoneStage) {
            phoneNumber = phoneInput.getText().toString().trim(); //获取用户输入的手机号码
            // An empty number and a non-matching number show the same toast and send nothing.
            if (TextUtils.isEmpty(phoneNumber) || !isValidPhone(phoneNumber)) {
                ToastUtil.show("请输入正确的手机号");
                return;
            }
            requestSdkContent(phoneNumber);
        } else {
            showProgressDialog();
            long clientTime = System.currentTimeMillis();
            API.fetchWithCallbackAndTag(
                    new YMTPayApi.SendMessageRequest(transNo, collectChannel)
                    , "ymtpay_paycorex/sendmessage?app_key=" + 0 + "&client_time=" + clientTime
                    , new APICallback() {
                        @Override
                        public void completedResponse(IAPIRequest req, IAPIResponse rsp) {
                            if (PatchProxy.proxy(new Object[]{req, rsp}, this, changeQuickRedirect, false, 3163, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The response is read as the place-order type, and only data.code and
                            // data.message are used from it.
                            YMTPayApi.XFPlaceorderResponse response = (YMTPayApi.XFPlaceorderResponse) rsp;
                            // A null data or an error status shows the generic failure toast. The
                            // countdown starts only when data.code equals SUCCESS_CODE.
                            if (response.data == null || response.isStatusError()) {
                                ToastUtil.show("获取短信验证码失败");
                                dismissProgressDialog();
                            } else {
                                if (response.data.code.equals(SUCCESS_CODE)) {
                                    ToastUtil.show("验证码发送成功");
                                    //发送成功，展示倒记时功能
                                    startCountDown();
                                    dismissProgressDialog();
                                } else {
                                    // The server's message is shown when present. An empty message
                                    // falls back to the generic failure text.
                                    ToastUtil.show(TextUtils.isEmpty(response.data.message) ? "获取短信验证码失败" : response.data.message);
                                    dismissProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int errorCode, String error, Header[] headers) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), error, headers}, this, changeQuickRedirect, false, 3164, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A transport failure only shows a toast and closes the dialog.
                            // inputPhoneStage stays false, so the next tap retries sendmessage.
                            ToastUtil.show("获取短信验证码失败");
                            dismissProgressDialog();
                        }
                    }
                    , BaseYMTApp.getInstance().getCurrentPage().getMyStag()
            );
        }
    }

    /**
     * The bank_account_type value shown as a savings card. Every other value is shown as a credit
     * card.
     */
    private static final String SAVINGS_ACCOUNT_TYPE = "2";

    /**
     * 根据银行卡id查找银行卡信息并显示到界面上
     */
    private void requestBankCardDetail(long bankcardId) {
        if (PatchProxy.proxy(new Object[]{bankcardId}, this, changeQuickRedirect, false, 3143, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog opened here is dismissed on every path: transport failure, error status, null
        // data, or after the views are filled.
        showProgressDialog();
        long clientTime = System.currentTimeMillis();
        API.fetchWithCallbackAndTag(
                new YMTPayApi.BankCardRequest(bankcardId, transCategory)
                , "ymtpay_bankcard/bank_account_detail?app_key=" + 0 + "&client_time=" + clientTime
                , new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest req, IAPIResponse rsp) {
                        // Delegates to handleBankCardResponse, which carries the patch guard and
                        // does the work.
                        handleBankCardResponse(req, (YMTPayApi.BankCardResponse) rsp);
                    }

                    @Override
                    public void failedResponse(int errorCode, String error, Header[] headers) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), error, headers}, this, changeQuickRedirect, false, 3165, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A failed card lookup leaves the card views empty and shows no toast.
                        // Nothing here blocks the user from going on to confirm.
                        dismissProgressDialog();
                    }

                    public void handleBankCardResponse(IAPIRequest request, YMTPayApi.BankCardResponse response) {
                        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3166, new Class[]{IAPIRequest.class, YMTPayApi.BankCardResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Card views are filled only when data is present and the status is not an
                        // error.
                        if (response.data == null || response.isStatusError()) {
                            dismissProgressDialog();
                            return;
                        } else {
                            fillBankCardInfo(response);
                            dismissProgressDialog();
                        }
                    }
                }
                , BaseYMTApp.getInstance().getCurrentPage().getMyStag()
        );
    }

    //加载银行卡基本信息到页面上
    private void fillBankCardInfo(YMTPayApi.BankCardResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3144, new Class[]{YMTPayApi.BankCardResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The icon and the name both come from PaymentManager's bank lookup by bank_id. The id of
        // the returned bank is used as a drawable resource id.
        bankIconView.setImageDrawable(getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(response.data.bank_id).id));
        bankNameView.setText(PaymentManager.getInstance().getUniversalBank(response.data.bank_id).getBank_name());
        // equals is called on bank_account_type, so "2" shows 储蓄卡 (savings) and any other value,
        // such as "1", shows 信用卡 (credit).
        accountTypeView.setText(response.data.bank_account_type.equals(SAVINGS_ACCOUNT_TYPE) ? "储蓄卡" : "信用卡");
        // Account number, holder name and ID number are shown exactly as the server returns them.
        accountNoView.setText(response.data.bank_account_no);
        accountNameView.setText(response.data.bank_account_name);
        idNoView.setText(response.data.id_no);
    }

    /**
     * 确认支付
     * 1. 校验验证码
     * 2. 调用支付确认接口
     * 3. 退出界面，通过广播通知支付结果
     */
    private void submitPayConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //校验验证码
        verifyCode = codeInput.getText().toString().trim();
        // Only a minimum length is enforced. "12345" is rejected with a toast and no request,
        // while "123456" and anything longer is sent as typed after trimming.
        if (verifyCode.length() < 6) {
            ToastUtil.show("请输入正确的验证码");
            return;
        }
        showProgressDialog();
        long clientTime = System.currentTimeMillis();
        // The request carries transNo, the typed code and collectChannel. The second argument
        // carries the client time.
        API.fetchWithCallbackAndTag(
                new YMTPayApi.PayConfirmRequest(transNo, verifyCode, collectChannel)
                , "ymtpay_paycorex/payconfirm?app_key=" + 0 + "&client_time=" + clientTime
                , new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest req, IAPIResponse rsp) {
                        if (PatchProxy.proxy(new Object[]{req, rsp}, this, changeQuickRedirect, false, 3167, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        YMTPayApi.XFPlaceorderResponse response = (YMTPayApi.XFPlaceorderResponse) rsp;
                        // A status error or missing data keeps the page open with a toast, so the
                        // user can retry without retyping the code.
                        if (response.isStatusError() || response.data == null) {
                            ToastUtil.show("支付失败,请检查网络");
                            dismissProgressDialog();
                            return;
                        }
                        // Maps the result. "10000" sets payCode 1000 for success, and "99" sets 99
                        // with the server message. "399" means the SMS code was rejected and keeps
                        // the page open. Any other code becomes 99 with the server message, or a
                        // generic failure text when that is empty. Every branch except "399" falls
                        // through to finish(), which broadcasts the result.
                        if (response.data.code.equals("99")) { //支付失败
                            payCode = 99;
                            payMessage = response.data.message;
                        } else if (response.data.code.equals("10000")) { //支付成功
                            payCode = 1000;
                            payMessage = response.data.message;
                        } else if (response.data.code.equals("399")) { //校验验证码失败
                            // payCode is left unchanged here, so the user can correct the code and
                            // confirm again.
                            ToastUtil.show(TextUtils.isEmpty(response.data.message) ? "短信校验失败" : response.data.message);
                            dismissProgressDialog();
                            return;
                        } else {
                            payCode = 99;
                            payMessage = TextUtils.isEmpty(response.data.message) ? "支付失败" : response.data.message;
                        }
                        // The dialog is closed first, and finish() then opens one again while it
                        // broadcasts.
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void failedResponse(int errorCode, String error, Header[] headers) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), error, headers}, this, changeQuickRedirect, false, 3168, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A transport failure keeps payCode unchanged and the page open for
                        // another try.
                        ToastUtil.show("支付失败,请检查网络");
                        dismissProgressDialog();
                    }
                }
                , BaseYMTApp.getInstance().getCurrentPage().getMyStag()
        );
    }

    /**
     * 获取先锋短信内容
     */

    private void requestSdkContent(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 3146, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showProgressDialog();
        // The request sends transNo, the whole payEntity, sign and the already checked phone
        // number.
        API.fetchWithCallback(
                new YMTPayApi.GetSDKContentRequest("", transNo, payEntity, sign, phone)
                , new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest req, IAPIResponse rsp) {
                        if (PatchProxy.proxy(new Object[]{req, rsp}, this, changeQuickRedirect, false, 3169, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        YMTPayApi.GetSDKContentResponse getSDKContentResponse = (YMTPayApi.GetSDKContentResponse) rsp;
                        // On an error status, or when content_pay is empty, the dialog is just
                        // dismissed, with no toast, and inputPhoneStage stays true.
                        if (!getSDKContentResponse.isStatusError()) {
                            if (!TextUtils.isEmpty(getSDKContentResponse.payload.content_pay)) {
                                try {
                                    Gson contentPay = new Gson();
                                    String content_pay = getSDKContentResponse.payload.content_pay;
                                    Type type = new TypeToken<HashMap<String, Object>>() {
                                    }.getType();
                                    // content_pay is a JSON string parsed into a map. contentPay
                                    // is always a Gson instance, so the instrumented fromJson
                                    // branch is the one that runs.
                                    Map<String, Object> dataRsp = (Map<String, Object>) (!(contentPay instanceof Gson) ? contentPay.fromJson(content_pay, type) : NBSGsonInstrumentation.fromJson(contentPay, content_pay, type));
                                    // Status "0" leaves the phone stage, so later taps go to
                                    // sendmessage, and it starts the countdown. A missing status
                                    // throws here and lands in the catch below, as malformed JSON
                                    // does.
                                    if (dataRsp.get("status").equals("0")) {
                                        inputPhoneStage = false;
                                        ToastUtil.show("验证码发送成功");
                                        startCountDown();
                                    } else {
                                        // String.valueOf turns a missing message into the text
                                        // "null" instead of throwing.
                                        String message = String.valueOf(dataRsp.get("message"));
                                        ToastUtil.show(message);
                                    }
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/pay/activity/XFPayDetailActivity$4");
                                    ToastUtil.show("验证码发送失败，请稍后重试");
                                }
                            }
                            // The dialog closes after either outcome, including the catch path.
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void failedResponse(int errorCode, String error, Header[] headers) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), error, headers}, this, changeQuickRedirect, false, 3170, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dismissProgressDialog();
                    }
                }
                , BaseYMTApp.getInstance().getCurrentPage().getMyStag()
        );
    }

    /**
     * 发送通知支付结果的广播
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This runs on every finish, including the early exits for bad extras in onCreate. It
        // posts payCode and payMessage before the activity closes, and when no result was set
        // these are 3 and the cancel message.
        showProgressDialog();
        Intent notify = new YMTIntent();
        notify.setAction(ACTION_PAY_FIRST_RESULT);
        notify.putExtra(PAY_CODE_EXTRA, payCode);
        notify.putExtra(PAY_MESSAGE_EXTRA, payMessage);
        // Sent through the application-wide LocalBroadcastManager instance, so only receivers
        // registered in this process get it.
        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(notify);
        super.finish();
    }

    /**
     * 开始倒记时
     */
    final void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Counts 60000 ms in 1000 ms steps. Each tick shows the whole seconds left by integer
        // division, so 59950 ms shows "59秒", and keeps the button disabled. On finish the label
        // becomes the resend text and the button is enabled again.
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{Long.valueOf(millisUntilFinished)}, this, changeQuickRedirect, false, 3171, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String leftTime = millisUntilFinished / 1000 + "秒";
                sendCodeButton.setText(leftTime);
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3172, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                sendCodeButton.setText("重发验证码");
                sendCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    public static Intent createIntent(YMTPayLoadEntity payLoadEntity, String transNo, int collectChannel, String sign) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payLoadEntity, transNo, new Integer(collectChannel), sign}, null, changeQuickRedirect, true, 3149, new Class[]{YMTPayLoadEntity.class, String.class, Integer.TYPE, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Puts in the same four extras that loadIntentExtras reads. transNo must be non-empty, and
        // the entity's amt must lie between 1 and 1,000,000,000 fen, or the page closes at once
        // with payCode 99.
        Intent intent = newIntent(XFPayDetailActivity.class);
        intent.putExtra(TRANS_NO_EXTRA, transNo);
        intent.putExtra(COLLECT_CHANNEL_EXTRA, collectChannel);
        intent.putExtra(PAY_ENTITY_EXTRA, payLoadEntity);
        intent.putExtra(SIGN_EXTRA, sign);
        return intent;
    }

    /**
     * 支付结果，退出页面时通过广播回传
     */
    int payCode = 3;
    /**
     * Together with payCode (default 3), this is what finish() broadcasts. Both defaults are
     * overwritten only by the checks in loadIntentExtras or by a final payconfirm answer.
     */
    String payMessage = "用户取消支付";
    /**
     * Holds the trimmed phone from the latest phone-stage tap, even when that number fails the
     * regex.
     */
    private String phoneNumber = "";

    private void showHelpPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommonPopupEntity entity = new CommonPopupEntity();
        entity.show_type = 209;
        entity.pop_payload = new CommonPopupEntity.PopPayloadEntity();

        entity.pop_payload.title = "帮助提示";
        entity.pop_payload.sub_title = "1.当前手机须为银行预留手机\n2.确保短信未被手机安全软件拦截\n3.当前手机处于正常可使用状态\n4.客服热线:400-000-0000\n";

        entity.pop_payload.links = new ArrayList<>();
        CommonPopupEntity.PopPayloadLinkEntity popPayloadLinkEntity = new CommonPopupEntity.PopPayloadLinkEntity();
        popPayloadLinkEntity.text = "确认";
        popPayloadLinkEntity.action = 0;
        entity.pop_payload.links.add(popPayloadLinkEntity);

        PluginWorkHelper.jump("ymtpopup://" + JsonHelper.toJson(entity));

    }

    public static boolean isValidPhone(String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 3151, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Matches the whole string against PHONE_REGEX: 11 digits starting 13x, 14x, 17x, 15x
        // except 154, or 180 and 185 to 189. "13812345678" passes, while "15412345678" and
        // "18112345678" fail. Surrounding spaces also fail, so input must be trimmed first, as
        // sendVerifyCode does.
        return Pattern.matches(PHONE_REGEX, phone);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, false, 3159, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Records the key press for instrumentation, then leaves the handling to the base class
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The begin and end calls bracket super.onRestart, so the measured span is the base
        // class's work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same bracketing as onRestart, around super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The started event is recorded before super.onStart, and activityStartEndIns is called
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stopped event is recorded before the base class stops the activity.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from updating sendCodeButton after destruction. The
        // field is cleared afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
