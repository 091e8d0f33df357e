/*
 * Runs a buyer payment dialog with three panels that switchMode swaps between: a first panel, a
 * panel that lists pay ways, and a split-payment panel where the buyer enters a partial amount on
 * a custom price keyboard. Callers build it with a title, an amount and a redirect URL, and show
 * it with show or showWithListeners. After onCreate has run, they bind the chosen channel with
 * bindSelectedConfig, the list of ways with bindPayWays, and the button listeners. While the
 * dialog is shown, two local broadcast receivers fill the shared selectedBankAccount and payLoad,
 * and the confirm and pay-way clicks read that state to decide whether to open the bank-info edit
 * screen first. dismiss unregisters the receivers and then may finish the current activity and
 * jump to the redirect URL.
 */
package com.cyrotec.app.mass.pay.view;

import com.cyrotec.app.sdk.pay.view.YmtPriceKeyboardView;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.activity.BuyerPaymentBankInfoEditActivity;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.manager.MerchantBuyManager;
import com.cyrotec.app.mass.pay.manager.ReceivingBankAccountManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.mass.pay.manager.PaymentManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;

/**
 * 支付弹窗，包括3个模式，其中一个为拆单模式
 */
public class CommonBuyDialog extends Dialog {

    /**
     * Every PatchProxy.proxy call in this class is given this static field; when the proxy reports
     * isSupported, the calling method returns, or returns the proxy's result, without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compared in dismiss with DIALOG_TYPE_PAY_STATUS_UNKONWN; when the two match, dismissing also
     * finishes the current activity.
     */
    private final int dialogType;//标示页面的类型
    private final static int DIALOG_TYPE_PAY_STATUS_UNKONWN = 1;

    /**
     * Set only by bindSelectedConfig and null until then, so the confirm handlers check for null
     * before they read channel_id.
     */
    ConfigEntity selectedConfig;

    private MerchantBuyManager.onBankAddListener bankAddListener;

    /**
     * Called from onWindowFocusChanged on every loss of focus, so it can fire more than once while
     * the dialog is shown.
     */
    private OnPayingComplete payingCompleteListener;
    /**
     * Told about the updated payLoad by bankInfoReceiver once new bank info arrives by broadcast.
     */
    OtherCompleteListener otherCompleteListener;
    private OnPayWaySelectListener payWaySelectListener;

    /**
     * Never typed into directly: its text is mirrored from the keyboardView callbacks set up in
     * showSplitPay.
     */
    EditText amountInput;
    YmtPriceKeyboardView keyboardView;
    private TextView titleView;
    private TextView confirmButton;
    private TextView amountView;
    private TextView channelTitleView;
    private TextView channelSubtitleView;
    private ImageButton secondaryButton;
    private View payModeTwoView;
    private View payModeOneView;
    private View addBankView;
    private View footerView;
    private LinearLayout payWayContainer;

    private TextView originalAmountView;//原价
    private TextView subtitleView;

    private TextView payCountTipView;
    private View splitModeView;
    private ImageView channelIconView;
    private ImageView backIconView;
    private ImageView closeIcon;
    private View hintToggleView;
    View emptyTipView;
    View clearInputView;
    TextView hintTextView;
    private TextView totalAmountView;
    private ImageView wechatPayIcon;
    private ImageView aliPayIcon;
    private View tipBanner;

    /**
     * Null until showSplitPay runs, which is why the split-mode handlers and onWechatPayClick and
     * onAliPayClick check it first.
     */
    SplitInfo splitInfo; //拆单信息
    /**
     * Held in minor units: the bank-info screen gets amount * 1.0 / 100 as a string, so 12345
     * becomes "123.45", and balances are compared against this same raw value.
     */
    long amount;//交易金额
    String title = "";//标题
    private String redirectUrl = "";//跳转的url

    /**
     * Starts at MODE_ONE (1), so calling switchMode(1) before any other switch changes nothing.
     */
    private int currentMode = 1;//当前二级弹窗的模式

    /**
     * Created here, so it is never null in this class; bankInfoReceiver fills it, and a
     * bankcard_id of 0 or less or an empty payor_realname makes YMTMANUALPAY clicks open the
     * bank-info edit screen.
     */
    YMTPayLoadEntity payLoad = new YMTPayLoadEntity();

    private String originalAmount;
    private String subtitle;

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //优先处理可视化的返回和退出
        if (backIconView != null && backIconView.getVisibility() == View.VISIBLE && backClickListener != null) {
            backClickListener.onClick(backIconView);
        } else if (secondaryButton != null && secondaryButton.getVisibility() == View.VISIBLE && secondaryClickListener != null) {
            secondaryClickListener.onClick(secondaryButton);
        } else if (closeIcon != null && closeIcon.getVisibility() == View.VISIBLE && closeClickListener != null) {
            closeClickListener.onClick(closeIcon);
        }
    }

    /**
     * The int amount is widened into the long field; the window setup below must run before the
     * dialog is shown for the size and gravity to apply.
     */
    public CommonBuyDialog(Context context, String title, int amount, String redirectUrl, int dialogType, String originalAmount, String subtitle) {
        super(context, com.cyrotec.app.plugin.common.R.style.ymtinternal_Theme_Dialog);
        this.amount = amount;
        this.originalAmount = originalAmount;
        this.subtitle = subtitle;
        this.title = title;
        this.redirectUrl = redirectUrl;//跳转的url
        this.dialogType = dialogType;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Clears the decor view's padding so the MATCH_PARENT width set below can reach the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Copies the current window attributes first so that only gravity, width and height
        // change.
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_scale_enter);
        // Touching outside no longer cancels the dialog, and with onBackPressed overridden the
        // back key cannot close it either; closing goes through dismiss.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3629, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every view field below is assigned only here, so setPrimaryButton, bindSelectedConfig,
        // bindPayWays, switchMode and showSplitPay need onCreate to have run first (show or create
        // triggers it), or they hit null views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common_buyer_pay);
        originalAmountView = (TextView) findViewById(R.id.tv_original_price);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        tipBanner = findViewById(R.id.tip_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        channelTitleView = (TextView) findViewById(R.id.channel_title);
        amountView = (TextView) findViewById(R.id.tv_amount);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        secondaryButton = (ImageButton) findViewById(R.id.btn_secondary);
        channelSubtitleView = (TextView) findViewById(R.id.channel_subtitle);
        payModeTwoView = findViewById(R.id.pay_next_mode);
        splitModeView = findViewById(R.id.mode_split);
        payModeOneView = findViewById(R.id.pay_first_mode);
        footerView = findViewById(R.id.footer_container);
        payWayContainer = (LinearLayout) findViewById(R.id.pay_ways_container);
        channelIconView = (ImageView) findViewById(R.id.channel_icon);
        backIconView = (ImageView) findViewById(R.id.iv_back);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        hintToggleView = findViewById(R.id.toggle_hint_container);
        amountInput = (EditText) findViewById(R.id.et_amount);
        // TYPE_NULL stops the system soft keyboard from opening, leaving input to
        // YmtPriceKeyboardView.
        amountInput.setInputType(InputType.TYPE_NULL);//禁止键盘弹出
        amountInput.setOnClickListener(this::showPriceKeyboard);

        emptyTipView = findViewById(R.id.tv_empty_tip);
        clearInputView = findViewById(R.id.iv_del_amount);
        totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        payCountTipView = (TextView) findViewById(R.id.tv_pay_count);
        wechatPayIcon = (ImageView) findViewById(R.id.iv_wechat_pay);
        aliPayIcon = (ImageView) findViewById(R.id.iv_ali_pay);
        hintTextView = (TextView) findViewById(R.id.tv_hint);
        keyboardView = findViewById(R.id.ymt_keyboard);
        // Plain hint toggle; showSplitPay replaces it with one that also loads
        // splitInfo.hint_text.
        hintToggleView.setOnClickListener(this::onHintToggleClick);

        if (!TextUtils.isEmpty(title)) {
            // The title may carry HTML markup, which is rendered rather than shown as raw text.
            titleView.setText(Html.fromHtml(title));
        }
        amountView.setText(StringUtil.formatPrice(amount));

        // Wires the confirm button here only when payClickListener was assigned before onCreate;
        // setPrimaryButton installs the same handler when it is called later.
        if (payClickListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3663, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CommonBuyDialog$3");
                    // For the manual bank channel without a bank card id or payer name, this opens
                    // the bank-info edit screen for a result, passing the amount in major units,
                    // the title and the saved bank list as JSON. payClickListener is still called
                    // right after.
                    if (selectedConfig != null && selectedConfig.channel_id.equals("YMTMANUALPAY") && (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname))) {
                        BaseYMTApp.getApp().getCurrentActivity().startActivityForResult(BuyerPaymentBankInfoEditActivity.createIntent(getContext(), amount * 1.0 / 100 + "", title, true, JsonHelper.toJson(PaymentManager.getInstance().loadBankInfoList(null))), 1121);
                    }
                    if (payClickListener != null) {
                        payClickListener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (secondaryClickListener != null) {
            secondaryButton.setOnClickListener(secondaryClickListener);
        }
        // At first the back icon returns to MODE_ONE; restoreBackButton later swaps this for a
        // handler that dismisses the dialog.
        backClickListener = this::onModeOneClick;
        backIconView.setOnClickListener(backClickListener);
        // A tap anywhere on the split panel hides the hint text.
        splitModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3664, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CommonBuyDialog$4");
                hintTextView.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // originalAmount is parsed as a Double and cut to a long, so "1999.9" shows as 1999
        // formatted; text that is not a number throws NumberFormatException here.
        if (originalAmount != null && !TextUtils.isEmpty(originalAmount)) {
            originalAmountView.setVisibility(View.VISIBLE);
            originalAmountView.setText("￥" + StringUtil.formatPrice((new Double(originalAmount)).longValue()));
            // Strikes through the original price so it reads as the price before the discount.
            originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (subtitle != null && !TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
    }

    private void showPriceKeyboard(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3658, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the custom keyboard when the amount field is tapped.
        keyboardView.showKeyboard();
    }

    private void onHintToggleClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3657, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Flips the hint text between GONE and VISIBLE on each tap.
        if (hintTextView.getVisibility() == View.GONE) {
            hintTextView.setVisibility(View.VISIBLE);
        } else {
            hintTextView.setVisibility(View.GONE);
        }
    }

    private void onModeOneClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3656, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Used as the back icon's handler until restoreBackButton replaces it.
        switchMode(1);
    }

    //带监听器的展示
    public void showWithListeners(OnPayingComplete payingCompleteListener, OtherCompleteListener otherCompleteListener) {
        if (PatchProxy.proxy(new Object[]{payingCompleteListener, otherCompleteListener}, this, changeQuickRedirect, false, 3630, new Class[]{OnPayingComplete.class, OtherCompleteListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both listeners are stored before show, so focus changes and broadcasts during this
        // showing already reach them.
        this.payingCompleteListener = payingCompleteListener;
        this.otherCompleteListener = otherCompleteListener;
        show();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both receivers are registered on each show and unregistered in dismiss, so they only
        // hear broadcasts while the dialog is up.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(defaultAccountReceiver, new IntentFilter("updated_def_bank_account"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bankInfoReceiver, new IntentFilter("updated_bank_info"));
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregistering comes before the isShowing check, so a dismiss on a hidden dialog still
        // runs the activity-finish and redirect steps below.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(defaultAccountReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankInfoReceiver);
        if (isShowing()) {
            super.dismiss();
        }
        // For this dialog type, closing the dialog also closes the current activity.
        if (dialogType == DIALOG_TYPE_PAY_STATUS_UNKONWN) {
            BaseYMTApp.getApp().getCurrentActivity().finish();//关闭当前页面
        }
        // Opens redirectUrl after closing; clearRedirectAndDismiss empties it first to skip this
        // step.
        if (!TextUtils.isEmpty(redirectUrl)) {
            PluginWorkHelper.jump(redirectUrl);//调用url
        }
    }

    public void clearRedirectAndDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The URL must be cleared before dismiss, because dismiss reads it to decide whether to
        // jump.
        redirectUrl = "";
        dismiss();
    }

    public void setBankAddListener(MerchantBuyManager.onBankAddListener bankAddListener) {
        this.bankAddListener = bankAddListener;
    }

    private void onBankAccountChanged(MyReceivingBankAccountEntity accountEntity, boolean isClean) {
        if (PatchProxy.proxy(new Object[]{accountEntity, isClean ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3634, new Class[]{MyReceivingBankAccountEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The field is overwritten even with null, which clears the selection; the early return
        // below then skips hiding the footer and notifying the listener.
        this.selectedBankAccount = accountEntity;//设置当前银行为默认银行
        if (selectedBankAccount == null) {
            return;
        }

        // Hides the add-bank footer that bindPayWays created, now that an account exists.
        if (addBankView != null) {
            addBankView.setVisibility(View.GONE);
        }
        if (bankAddListener != null) {
            // Passes isClean through unchanged; defaultAccountReceiver always sends true.
            bankAddListener.onBankAdd(accountEntity, isClean);
        }

    }

    /**
     * Decides how APPQUICKPAY items look in bindChannelView and whether bindPayWays lists them;
     * getBankcardId reads its id.
     */
    private MyReceivingBankAccountEntity selectedBankAccount;

    /*绑定选中的支付方式*/
    public void bindSelectedConfig(ConfigEntity config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 3635, new Class[]{ConfigEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null config is ignored, so the previous selection and button state stay as they were.
        if (config == null) return;//防御过滤
        this.selectedConfig = config;
        //根据更改初始化主Item，设置按钮是否禁用
        if (!selectedConfig.is_enable || (("TCOINPAY".equals(selectedConfig.channel_id) || "YMTWALLET".equals(selectedConfig.channel_id)) && selectedConfig.balance < amount)) {
            // Disabled when the channel is off, or when a TCOINPAY or YMTWALLET balance is below
            // amount: a balance of 500 against an amount of 800 disables the button, while 800
            // against 800 enables it.
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.3f);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1f);
        }
        // Passes true, so the balance suffix and dimming used for list rows are skipped for the
        // main item.
        bindChannelView(config, channelTitleView, channelSubtitleView, channelIconView, true);
    }

    /**
     * Fired from onWindowFocusChanged each time the dialog window loses focus.
     */
    public interface OnPayingComplete {
        void OnPayingComplete();
    }

    /**
     * Fired from bankInfoReceiver with the payLoad after it is updated from the broadcast extras.
     */
    public interface OtherCompleteListener {
        void OtherCompleteListener(YMTPayLoadEntity payLoad);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3636, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // Any loss of focus hides the tip banner before the paying listener runs.
            hideTipBanner();
            if (payingCompleteListener != null) {
                payingCompleteListener.OnPayingComplete();
            }
        }
    }

    /*绑定弹窗内不同的类型(主item、列表)*/
    private void bindChannelView(ConfigEntity config, TextView titleView, TextView subtitleView, ImageView iconView, boolean isSelectedItem) {
        if (PatchProxy.proxy(new Object[]{config, titleView, subtitleView, iconView, isSelectedItem ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3637, new Class[]{ConfigEntity.class, TextView.class, TextView.class, ImageView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The plain title is set first; the balance branch and the APPQUICKPAY branch below may
        // overwrite it, so their order matters.
        titleView.setText(config.title);
        if (subtitleView != null) {
            // An empty sub_title hides the subtitle row rather than leaving a blank line.
            if (TextUtils.isEmpty(config.sub_title)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(config.sub_title);
            }
        }
        //绑定支付渠道图标内容
        switch (config.channel_id) {
            // channel_id must not be null, since a string switch on null throws; ids not listed
            // here leave the icon as it was.
            case "YMTMANUALPAY":
                iconView.setImageResource(R.drawable.dplugin_ic_bank_pay);
                break;
            case "TCOINPAY":
            case "YMTWALLET":
                // List rows only: a disabled channel is dimmed; enough balance shows the balance
                // in the title; otherwise the row is dimmed and the title reads "剩余" plus the
                // balance. For example, a balance of 300 against an amount of 500 takes that last
                // branch with icon alpha 0.4.
                if (!isSelectedItem) {
                    if (!config.is_enable) {
                        iconView.setAlpha(0.4f);
                        titleView.setTextColor(Color.parseColor("#999999"));
                    } else if (config.balance >= amount) {
                        iconView.setAlpha(1f);
                        titleView.setText(config.title + "(" + StringUtil.formatPrice(config.balance) + ")");
                        titleView.setTextColor(Color.parseColor("#333333"));
                    } else {
                        iconView.setAlpha(0.4f);
                        titleView.setText(config.title + "(剩余" + StringUtil.formatPrice(config.balance) + ")");
                        titleView.setTextColor(Color.parseColor("#999999"));
                    }
                }
                // The icon is set for both the selected item and list rows, whatever the balance.
                if ("TCOINPAY".equals(config.channel_id)) {
                    iconView.setImageResource(R.drawable.dplugin_ic_tcoin_pay);
                } else {
                    iconView.setImageResource(R.drawable.dplugin_ic_wallet_pay);
                }
                break;
            case "ALIMOBILEPAY":
                iconView.setImageResource(R.drawable.dplugin_ic_ali_pay);
                break;
            case "WECHATMOBILEPAY":
                iconView.setImageResource(R.drawable.dplugin_ic_wechat_pay);
                break;
            case "FUIOUQUICKPAY":
                iconView.setImageResource(R.drawable.dplugin_ic_talvatia);
                break;
            case "SPLITPAY":
                iconView.setImageResource(R.drawable.dplugin_ic_split_pay_main);
                break;
            case "LIANLIANQUICKPAY":
                iconView.setImageResource(R.drawable.dplugin_ic_garlevel);
                break;
        }
        // With a saved bank account, APPQUICKPAY rows take the bank icon looked up by bank_id,
        // replacing the icon chosen by the switch.
        if ("APPQUICKPAY".equals(config.channel_supplier) && selectedBankAccount != null) {
            iconView.setImageDrawable(getContext().getResources().getDrawable(PaymentManager.getInstance().getUniversalBank(selectedBankAccount.getBank_id()).id));
            // The selected item shows only the bank name, and only when it is not null; otherwise
            // the config title set above stays.
            if (isSelectedItem) {
                String bank_name = PaymentManager.getInstance().getUniversalBank(selectedBankAccount.getBank_id()).getBank_name();
                if (bank_name != null) {
                    titleView.setText(bank_name);
                }
            } else {//如果不是选中的item
                // List rows add the card's last four digits, so a card number of 1234567890 shows
                // as "7890"; a number shorter than four characters is shown whole.
                titleView.setText(PaymentManager.getInstance().getUniversalBank(selectedBankAccount.getBank_id()).getBank_name()
                        + "  ( 尾号：" + (selectedBankAccount.getBankcard_no().length() >= 4 ? selectedBankAccount.getBankcard_no().substring(selectedBankAccount.getBankcard_no().length() - 4) : selectedBankAccount.getBankcard_no()) + " )");
            }
        }
    }

    /**
     * Called after the manual-pay check in the confirm handler; setPrimaryClickListener sets it to
     * null.
     */
    View.OnClickListener payClickListener;

    /**
     * 主按钮设置
     */
    public void setPrimaryButton(CharSequence text, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{text, listener}, this, changeQuickRedirect, false, 3638, new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is stored before the click handler is installed, and the handler reads the
        // field at click time, so a later assignment to it takes effect.
        this.payClickListener = listener;
        confirmButton.setText(text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3665, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CommonBuyDialog$5");
                // Same manual-pay check as in onCreate: it opens the bank-info screen and then
                // still calls payClickListener.
                if (selectedConfig != null && selectedConfig.channel_id.equals("YMTMANUALPAY") && (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname))) {
                    BaseYMTApp.getApp().getCurrentActivity().startActivityForResult(BuyerPaymentBankInfoEditActivity.createIntent(getContext(), amount * 1.0 / 100 + "", title, true, JsonHelper.toJson(PaymentManager.getInstance().loadBankInfoList(null))), 1121);
                }
                if (payClickListener != null) {
                    payClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 支付按钮监听设置
     * @param clickListener
     */
    public void setPrimaryClickListener(View.OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 3639, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears payClickListener so no stored handler runs; the given listener replaces the
        // confirm handler outright, with no manual-pay check. The alpha is lowered but the enabled
        // state is left unchanged.
        this.payClickListener = null;
        confirmButton.setAlpha(0.4f);
        confirmButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener secondaryClickListener;

    public void setSecondaryButton(CharSequence text, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{text, listener}, this, changeQuickRedirect, false, 3640, new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as well as set, so onBackPressed can send the back key to it while the button is
        // visible.
        this.secondaryClickListener = listener;
        secondaryButton.setOnClickListener(secondaryClickListener);
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3641, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The footer's click behaviour is left entirely to the caller.
        footerView.setOnClickListener(listener);
    }

    public void restoreBackButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Switches the back icon to a handler that dismisses the dialog and shows MODE_TWO;
        // onBackPressed then routes the back key here too.
        backIconView.setImageResource(R.drawable.dplugin_ic_back);
        backClickListener = this::onBackIconClick;
        backIconView.setOnClickListener(backClickListener);
        switchMode(MODE_TWO);
    }

    private View.OnClickListener backClickListener;
    private View.OnClickListener closeClickListener;

    private void onBackIconClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3655, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closing here goes through dismiss, so the activity-finish and redirect rules apply.
        dismiss();
    }

    /**
     * Values accepted by switchMode; currentMode starts at MODE_ONE.
     */
    private final static int MODE_ONE = 1;
    private final static int MODE_TWO = 2;
    private final static int MODE_SPLIT = 3;//拆单支付

    public void switchMode(int mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 3643, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Repeating the current mode returns early, so the panel does not flicker or fade in
        // again.
        if (currentMode == mode) return;
        // Any other value changes no views but is still stored in currentMode.
        switch (mode) {
            case MODE_ONE:
                // MODE_ONE and MODE_TWO hide the keyboard; MODE_SPLIT leaves it alone because
                // showSplitPay has already called showKeyboard.
                keyboardView.setVisibility(View.GONE);
                // Each panel fades in from alpha 0 to 1 over 500 ms, and setListener(null) drops
                // any listener left on the view's animator.
                payModeOneView.setAlpha(0);
                payModeOneView.setVisibility(View.VISIBLE);
                payModeTwoView.setVisibility(View.GONE);
                splitModeView.setVisibility(View.GONE);
                payModeOneView.animate().alpha(1).setDuration(500).setListener(null);
                break;
            case MODE_TWO:
                keyboardView.setVisibility(View.GONE);
                payModeOneView.setVisibility(View.GONE);
                payModeTwoView.setAlpha(0);
                payModeTwoView.setVisibility(View.VISIBLE);
                splitModeView.setVisibility(View.GONE);
                payModeTwoView.animate().alpha(1).setDuration(500).setListener(null);
                break;
            case MODE_SPLIT://拆单支付窗口
                payModeTwoView.setVisibility(View.GONE);
                payModeOneView.setVisibility(View.GONE);
                splitModeView.setAlpha(0);
                splitModeView.setVisibility(View.VISIBLE);
                splitModeView.animate().alpha(1).setDuration(500).setListener(null);
                break;
        }
        currentMode = mode;//记录当前模式
    }

    public void showSplitPay(SplitInfo info, OnCompleteListener listener) {
        if (PatchProxy.proxy(new Object[]{info, listener}, this, changeQuickRedirect, false, 3644, new Class[]{SplitInfo.class, OnCompleteListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without split info the buyer gets a toast and the dialog stays in its current mode.
        if (info == null) {//信息错误
            ToastUtil.show("拆单支付信息错误，请稍后重试");
            return;
        }
        splitInfo = info;

        // In the first phase the hint shows the minimum first payment; in later phases it shows
        // total_amt - paid_amt. For example, a total of 10000 with 4000 paid shows 6000 formatted.
        if (splitInfo.next_phase == 1) {
            ViewUtil.setEditTextHintSize(amountInput,
                    "首次最低支付" + StringUtil.formatPrice(splitInfo.current_min_amt) +"元", 16);
        } else {
            ViewUtil.setEditTextHintSize(amountInput,
                    "剩余付款  ¥" + StringUtil.formatPrice(splitInfo.total_amt - splitInfo.paid_amt), 16);
        }
        totalAmountView.setText("¥" + StringUtil.formatPrice(splitInfo.total_amt));

        // The "pay all" tip shows and the clear button hides until the keyboard reports some text.
        emptyTipView.setVisibility(View.VISIBLE);
        clearInputView.setVisibility(View.GONE);

        // WeChat is the default way each time split pay opens; onAliPayClick and onWechatPayClick
        // change it later.
        splitInfo.split_payway = "WECHATMOBILEPAY";//默认采用微信支付

        wechatPayIcon.setOnClickListener(this::onWechatPayClick);
        aliPayIcon.setOnClickListener(this::onAliPayClick);

        keyboardView.showKeyboard();//展示键盘

        // On the first phase the close icon goes back to MODE_TWO; on later phases it shows the
        // back image and dismisses the whole dialog.
        if (splitInfo.next_phase <= 1) {
            closeIcon.setImageResource(R.drawable.dplugin_ic_close_b);
            closeClickListener = this::onSplitBackClick;
            closeIcon.setOnClickListener(closeClickListener);
        } else {
            closeIcon.setImageResource(R.drawable.dplugin_ic_back);
            closeClickListener = this::onSplitCloseClick;
            closeIcon.setOnClickListener(closeClickListener);
        }

        String payCountTip = null;
        // Phases still remain, so the buyer chooses the amount: remaining tries = max_phase -
        // next_phase + 1, so max 3 with next 2 gives 2.
        if (splitInfo.next_phase < splitInfo.max_phase) {
            payCountTip = "剩余次数 <font color='#FF4F01'>" + (splitInfo.max_phase - splitInfo.next_phase + 1) + "</font>";
            keyboardView.setTextChangeListener(new YmtPriceKeyboardView.TextChangeListener() {
                @Override
                public void onTextChanged(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3666, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Empty text brings back the pay-all tip and clears the mirrored field.
                    if (TextUtils.isEmpty(text)) {
                        emptyTipView.setVisibility(View.VISIBLE);
                        clearInputView.setVisibility(View.GONE);
                        amountInput.setText("");
                    } else {
                        emptyTipView.setVisibility(View.GONE);
                        clearInputView.setVisibility(View.VISIBLE);
                        if (splitInfo != null) {
                            // Input above the unpaid amount raises a toast and is replaced on the
                            // keyboard with that cap; otherwise it is copied to the field.
                            if (StringUtil.parsePrice(text) > splitInfo.total_amt - info.paid_amt) {
                                ToastUtil.show("输入金额不要超过未付金额哦");
                                keyboardView.setEditable(new StringBuffer(StringUtil.formatPrice(splitInfo.total_amt - info.paid_amt)));
                            } else {
                                amountInput.setText(text);
                            }
                        } else {
                            amountInput.setText(text);
                        }
                        // Keeps the caret at the end of the mirrored text.
                        amountInput.setSelection(amountInput.getText().length(), amountInput.getText().length());
                    }
                }

                @Override
                public void onConfirm(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3667, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Empty input is refused with a toast.
                    if (TextUtils.isEmpty(text) || info == null) {
                        ToastUtil.show("请输入拆单金额");
                        return;
                    }
                    // Below the phase minimum, the keyboard text is raised to current_min_amt and
                    // the toast shows only when toast_text is set. Otherwise the typed price is
                    // stored on info and the listener proceeds, so listener must not be null.
                    if (StringUtil.parsePrice(text) < info.current_min_amt) {
                        if (!TextUtils.isEmpty(info.toast_text)) {
                            ToastUtil.show(info.toast_text);
                        }
                        keyboardView.setEditable(new StringBuffer(StringUtil.formatPrice(info.current_min_amt)));
                    } else if (!TextUtils.isEmpty(text)) {
                        info.setCurrentPrice(text);
                        listener.OnCompleteListener(info);//进入支付
                    }
                }

                @Override
                public void onKeyPressed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3668, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    hintTextView.setVisibility(View.GONE);
                }
            });

        } else {
            // On the last phase the amount is fixed: the field is filled with the full remaining
            // sum, and confirm sets cur_price to total_amt - paid_amt whatever was typed.
            keyboardView.setTextChangeListener(new YmtPriceKeyboardView.TextChangeListener() {
                @Override
                public void onTextChanged(String text) {
                }

                @Override
                public void onConfirm(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3669, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (splitInfo != null) {
                        info.cur_price = splitInfo.total_amt - info.paid_amt;
                    }
                    listener.OnCompleteListener(info);//进行支付
                }

                @Override
                public void onKeyPressed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3670, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    hintTextView.setVisibility(View.GONE);
                }
            });
            amountInput.setText(StringUtil.formatPrice(splitInfo.total_amt - info.paid_amt));
            payCountTip = "<font color='#FF4F01'>最后一次应支付所有剩余金额</font>";
        }
        // The tip holds a font color tag, so it goes through Html.fromHtml rather than setText on
        // the raw string.
        payCountTipView.setText(Html.fromHtml(payCountTip));

        //付清监听
        emptyTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3671, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CommonBuyDialog$8");
                hintTextView.setVisibility(View.GONE);
                if (splitInfo != null) {
                    keyboardView.setEditable(new StringBuffer(StringUtil.formatPrice(splitInfo.total_amt - info.paid_amt)));
                }
                StatServiceUtil.trackEvent("ymt_common_pay", "function", "pay_all");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //再次清空
        clearInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3672, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CommonBuyDialog$9");
                hintTextView.setVisibility(View.GONE);
                keyboardView.setEditable(new StringBuffer());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //提示显示/隐藏
        hintToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3660, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/view/CommonBuyDialog$10");
                if (hintTextView.getVisibility() == View.VISIBLE) {
                    hintTextView.setVisibility(View.GONE);
                } else {
                    hintTextView.setVisibility(View.VISIBLE);
                    if (splitInfo != null) {
                        String hintTip = splitInfo.hint_text;
                        if (!TextUtils.isEmpty(hintTip)) {
                            hintTextView.setText(hintTip);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The panel is shown only after all listeners and texts are ready.
        switchMode(MODE_SPLIT);
    }

    /**
     * Called with the SplitInfo once the split amount is accepted or fixed.
     */
    public interface OnCompleteListener {
        void OnCompleteListener(SplitInfo info);
    }

    private void onWechatPayClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3654, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Records WeChat as the split way and swaps both icons to show which one is selected.
        hintTextView.setVisibility(View.GONE);
        if (splitInfo != null) splitInfo.split_payway = "WECHATMOBILEPAY";
        wechatPayIcon.setImageResource(R.drawable.dplugin_ic_pay_way_wetchat_select);
        aliPayIcon.setImageResource(R.drawable.dplugin_ic_pay_way_ali);
    }

    private void onAliPayClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3653, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Records Alipay as the split way and swaps both icons to show which one is selected.
        hintTextView.setVisibility(View.GONE);
        if (splitInfo != null) splitInfo.split_payway = "ALIMOBILEPAY";
        wechatPayIcon.setImageResource(R.drawable.dplugin_ic_pay_way_wetchat);
        aliPayIcon.setImageResource(R.drawable.dplugin_ic_pay_way_ali_select);
    }

    private void onSplitBackClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3652, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Leaves split mode for the pay-way list without closing the dialog.
        switchMode(MODE_TWO);
    }

    private void onSplitCloseClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3651, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the dialog from a later phase, with the usual activity-finish and redirect steps.
        dismiss();
    }

    /**
     * 二级弹窗支付方式列表的处理,专注于处理UI
     */
    public void bindPayWays(ArrayList<ConfigEntity> configEntities, boolean needCallApi) {
        if (PatchProxy.proxy(new Object[]{configEntities, needCallApi ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3645, new Class[]{ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null list changes nothing.
        if (configEntities == null) {
            return;
        }
        // With a single entry no list is built; only a TCOINPAY entry whose balance is below
        // amount resets the channel title to its plain title.
        if (configEntities.size() == 1) {
            //余额不足时只显示标题
            if ("TCOINPAY".equals(configEntities.get(0).channel_id)) {
                if (configEntities.get(0).balance < amount) {
                    channelTitleView.setText(configEntities.get(0).title);
                }

            }
            return;
        }
        // Rows are rebuilt from scratch, so calling this again does not duplicate them.
        payWayContainer.removeAllViews();//清空布局
        boolean showAddBankFooter = false;
        for (ConfigEntity config : configEntities) {
            // selectedBankAccount does not change during the loop, so the footer ends up visible
            // exactly when no account is set and at least one APPQUICKPAY entry was skipped.
            if (selectedBankAccount == null && "APPQUICKPAY".equals(config.channel_supplier)) {//没有银行卡时不展示快捷支付项，改为展示添加按钮
                showAddBankFooter = true;
                continue;
            }
            if ("APPQUICKPAY".equals(config.channel_supplier)) {
                showAddBankFooter = false;
            }
            View payWayItemView = View.inflate(getContext(), R.layout.adapter_buyer_pay_layout, null);//绑定item布局
            TextView subtitleView = (TextView) payWayItemView.findViewById(R.id.tv_subTitle);
            TextView titleView = (TextView) payWayItemView.findViewById(R.id.tv_pay_way_title);
            ImageView iconView = (ImageView) payWayItemView.findViewById(R.id.iv_icon);
            TextView markView = (TextView) payWayItemView.findViewById(R.id.tv_mark);
            //绑定列表列表各项数据
            bindChannelView(config, titleView, subtitleView, iconView, false);
            if (TextUtils.isEmpty(config.corner_mark)) {
                markView.setVisibility(View.GONE);
            } else {
                markView.setVisibility(View.VISIBLE);
                markView.setText(config.corner_mark);
            }
            // Each row captures its own config, so a click reports the way that was tapped.
            payWayItemView.setOnClickListener(v -> onPayWayClick(config, v));
            payWayContainer.addView(payWayItemView);//列表内容各项绑定
        }
        // The add-bank footer is always appended and kept in addBankView so onBankAccountChanged
        // can hide it later; only its visibility depends on the flag.
        View addMoreView = View.inflate(getContext(), R.layout.dialog_buyer_pay_footer, null);
        addMoreView.setOnClickListener(CommonBuyDialog::onBankCardAddClick);
        payWayContainer.addView(addMoreView);
        addBankView = addMoreView;
        if (showAddBankFooter) {
            addMoreView.setVisibility(View.VISIBLE);
            // Bank accounts are reloaded only when the caller asks for it and the footer is shown.
            if (needCallApi) {
                ReceivingBankAccountManager.getInstance().reloadBankAccounts();
            }
        } else {
            addMoreView.setVisibility(View.GONE);
        }
    }

    private void onPayWayClick(ConfigEntity config, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{config, view}, this, changeQuickRedirect, false, 3650, new Class[]{ConfigEntity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Taps on disabled ways are ignored.
        if (!config.is_enable) {
            return;
        }
        // Without a select listener a tap does nothing, not even the manual-pay check.
        if (payWaySelectListener != null) {
            if (config.channel_id.equals("YMTMANUALPAY") && (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname))) {
                BaseYMTApp.getApp().getCurrentActivity().startActivityForResult(BuyerPaymentBankInfoEditActivity.createIntent(getContext(), amount * 1.0 / 100 + "", title, true, JsonHelper.toJson(PaymentManager.getInstance().loadBankInfoList(null))), 1121);
            }
            payWaySelectListener.OnPayWaySelect(config);
        }
    }

    /**
     * 增加银行卡
     */
    private static void onBankCardAddClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 3649, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Opens the in-app bank card page; being static, it does not touch this dialog's state.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_bank_card&is_finish_this_page=true");

    }

    public long getBankcardId() {
        // A result from the proxy is unboxed and returned in place of the lookup below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3646, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        if (selectedBankAccount != null) {
            return selectedBankAccount.getBankcard_id();
        }
        // 0 means no bank account is selected.
        return 0;
    }

    BroadcastReceiver defaultAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3659, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Takes the default account from ReceivingBankAccountManager and applies it with
            // isClean true; when there is none, the selection is left as it was.
            if (intent != null && "updated_def_bank_account".equals(intent.getAction())) {
                MyReceivingBankAccountEntity defaultAccount = ReceivingBankAccountManager.getInstance().getDefaultAccount();
                if (defaultAccount != null) {
                    onBankAccountChanged(defaultAccount, true);
                }
                // The receiver unregisters itself after the first matching broadcast, so later
                // ones are ignored until show registers it again.
                if (defaultAccountReceiver != null) {
                    LocalBroadcastManager.getInstance(CommonBuyDialog.this.getContext()).unregisterReceiver(defaultAccountReceiver);
                }
            }

        }
    };

    /**
     * Equal to the action that show registers bankInfoReceiver for.
     */
    public static final String ACTION_UPDATED_BANK_INFO = "updated_bank_info";
    private BroadcastReceiver bankInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3662, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (intent != null && "updated_bank_info".equals(intent.getAction()) && intent != null) {
                Bundle extras = intent.getExtras();
                // Broadcasts without extras are ignored. A missing "bank_id" gives 0, which still
                // counts as no card for the manual-pay check.
                if (extras != null) {
                    if (payLoad != null) {
                        payLoad.payor_realname = intent.getStringExtra("name");
                        payLoad.remittance_pic = intent.getStringExtra("pic");
                        payLoad.bankcard_id = intent.getIntExtra("bank_id", 0);
                    }
                    if (otherCompleteListener != null) {
                        // Runs after payLoad has been updated, so the listener sees the new
                        // values.
                        otherCompleteListener.OtherCompleteListener(payLoad);
                    }
                }
            }
        }
    };

    public void setPayWaySelectListener(OnPayWaySelectListener payWaySelectListener) {
        // Without this listener, onPayWayClick ignores taps on pay-way rows.
        this.payWaySelectListener = payWaySelectListener;
    }

    public interface OnPayWaySelectListener {
        /**
         * Receives the enabled config of the row that was tapped.
         */
        void OnPayWaySelect(ConfigEntity config);
    }

    public void showTipBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tipBanner != null) {
            // The banner hides itself after 3000 ms; each call queues another delayed hide, and
            // loss of window focus also hides it.
            tipBanner.setVisibility(View.VISIBLE);
            tipBanner.setOnClickListener(CommonBuyDialog::onTipBannerClick);
            tipBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3661, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    hideTipBanner();
                }
            }, 3000);
        }
    }

    public void hideTipBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tipBanner != null) {
            // Safe to call before onCreate, because tipBanner is checked for null.
            tipBanner.setVisibility(View.GONE);
        }
    }

    private static void onTipBannerClick(View view) {
        // Only records the tap; setting a listener makes the banner clickable, so taps on it do
        // not reach the views behind.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
