/*
 * Shows the payment SDK's checkout dialog and hands the buyer's choices back to the caller through
 * listeners. The static factory keeps one live instance at a time. onCreate binds the views from
 * the pay entity, and the caller then fills the pay-way list, selected channel, split page and
 * buttons through the bind and set methods. Those methods touch views, so they work only after
 * onCreate has run, which Dialog does on the first show(). Three pages (normal 1, installment 2,
 * split 3) share one window and switchPage fades between them. show() registers three local
 * broadcast receivers and possibly a lifecycle callback, and dismiss() removes them and then
 * finishes the current activity or jumps to redirectUrl, depending on closeMode and redirectUrl.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IYmtPage;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.sdk.pay.ActivityPayLifecycleCallbacks;
import com.cyrotec.app.sdk.pay.PayUtil;
import com.cyrotec.app.sdk.pay.PaymentManager;
import com.cyrotec.app.sdk.pay.activity.BuyerPaymentBankInfoEditActivity;
import com.cyrotec.app.sdk.pay.adapter.TokioListAdapter;
import com.cyrotec.app.sdk.pay.interfaces.HuabeiClickListener;
import com.cyrotec.app.sdk.pay.interfaces.OtherCompleteListener;
import com.cyrotec.app.sdk.pay.view.YmtPriceKeyboardView;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.FqInfo;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.TcoinPayEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.sdk.pay.ymtinternal.util.AutoIncrementUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.util.MonitoringAlarmUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommonBuyDialog extends Dialog implements HuabeiClickListener {
    /**
     * Local broadcast action that BankBrBroadcastReceiver listens for; its extras carry the payer
     * name, picture and bank id that fill payLoad.
     */
    public static final String UPDATED_BANK_INFO_ACTION = "updated_bank_info";
    /**
     * Instance most recently built by createDialog, or null if construction failed; dismissCurrent
     * uses it to close the previous dialog before a new one replaces it.
     */
    public static CommonBuyDialog currentDialog;
    /**
     * Stored in storeCouponAction when the back button opens the coupon panel, so the tracking
     * label on cancel or confirm records that path.
     */
    public static final String STORE_COUPON_CANCEL_ACTION = "store_coupon_dialog_CANCEL";       //商家挽留弹窗action
    /**
     * Stored in storeCouponAction when showStoreCoupon opens the coupon panel, which gives the
     * tracking events a different select label than the back-button path.
     */
    public static final String STORE_COUPON_USER_CANCEL_ACTION = "store_coupon_dialog_user_cancel";
    /**
     * Pixel heights read once in the constructor; the credit-fee toggle animates the split
     * container to px100Size and the credit description to px75Size.
     */
    private final int px100Size,px75Size;

    /**
     * Current page: 1 normal pay list, 2 installment page, 3 split page. It starts at 1, so a
     * first switchPage(1) returns early and changes nothing.
     */
    private int pageState = 1;
    private String description = "";
    private String redirectUrl = "";
    /**
     * Kept in the minor currency unit: triggerPay divides it by 100 for the bank-info screen, so
     * 12345 is passed as "123.45".
     */
    private long amount;
    private String originalPrice; // 划线价格
    private String discountText; // 优惠券抵扣文案
    /**
     * When 1, dismiss() finishes the current activity after closing; dismissCurrent resets it to 0
     * so that replacing a dialog does not finish the page.
     */
    private int closeMode = 0;
    /**
     * Source of order id, merchant id, credit lists, fee rate and coupon data; most tracking calls
     * read payEntity.merchantSku.order_id, so it must not be null.
     */
    private TcoinPayEntity payEntity;
    @Nullable
    private OnPayingComplete payingComplete;
    @Nullable
    private OtherCompleteListener otherCompleteListener;
    @Nullable
    private OnPayWaySelectListener payWaySelectListener;
    @Nullable
    private MerchantBuyManager.onBankAddListener bankAddListener;
    @Nullable
    private ConfigEntity selectedConfig;
    @Nullable
    private MyReceivingBankAccountEntity bankAccount;
    @Nullable
    private View bankAddItemView;
    @Nullable
    private View.OnClickListener payClickListener;
    @Nullable
    private View.OnClickListener cancelClickListener;
    @Nullable
    private View.OnClickListener backClickListener;
    @Nullable
    private View.OnClickListener nextPhaseClickListener;
    @Nullable
    private SplitInfo splitInfo;
    private TokioListAdapter feeAdapter;
    /**
     * Mirrors the credit-fee checkbox so callers can read it through isCreditFeeChecked.
     */
    private boolean creditFeeChecked;
    /**
     * Which path opened the retention coupon panel; null until one of them runs, in which case
     * tracking sends an empty select label.
     */
    private String storeCouponAction;       //商家挽留弹窗状态名称，如：STORE_COUPON_CANCEL_ACTION,STORE_COUPON_USER_CANCEL_ACTION
    /**
     * Manual bank-transfer details filled by BankBrBroadcastReceiver; triggerPay and
     * onPayWayItemClicked treat it as complete only when bankcard_id > 0 and payor_realname is not
     * empty.
     */
    private YMTPayLoadEntity payLoad = new YMTPayLoadEntity();
    private BroadcastReceiver defaultAccountReceiver;
    private BroadcastReceiver emptyAccountReceiver;
    /**
     * Set only when the context is an Activity; dismiss() calls super.dismiss only while this
     * activity is alive, and the coupon background image loads against it.
     */
    private Activity hostActivity;
    /**
     * Registered in show() only when PayUtil.currentActivity is set, and removed in dismiss();
     * while registered it reports every activity stop as the checkout going to the background.
     */
    private final ActivityPayLifecycleCallbacks lifecycleCallbacks = new ActivityPayLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            Log.d("CommonBuyDialog", "onActivityStopped", "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$1");
            StatServiceUtil.trackEventWithParams("sdk_pay", "function", "buy_page_on_background", "related_id", payEntity.merchantSku.order_id);
            MonitoringAlarmUtil.reportPayPoint("sdk_pay", "buy_page_on_background", payEntity.merchantSku.order_id);
        }
    };
    /**
     * Final, unlike the other two receivers, because it is the only one that never unregisters
     * itself inside onReceive.
     */
    private final BankBrBroadcastReceiver bankInfoReceiver;
    // region views
    private TextView originalPriceView; // 划线价格
    private TextView couponView; // 优惠券抵扣金额
    private ImageView backgroundImageView;//商家挽留背景图
    private TextView titleView;
    private TextView creditHintView;
    private TextView amountView;
    private TextView priceUnitView;
    private TextView payButton;
    private TextView payTipsView, payTipsSecondView;
    private TextView confirmButton;
    private TextView cancelButton;
    private ImageButton backButton;
    private TextView feeHintView;
    private LinearLayout installmentPanel;
    private LinearLayout installmentContentLayout;
    private ImageButton installmentBackButton;
    private TextView installmentButton;
    private View installmentPage, normalPayContainer, splitPage;
    private View payAllView;
    private View clearAmountView;
    private TextView splitAmountView;
    private TextView splitTipView;
    private ImageView wechatIcon, alipayIcon;
    private TextView hintView;
    private EditText amountInput;
    private YmtPriceKeyboardView keyboardView;
    private TextView tipsView;
    private LinearLayout subTipsContainer;
    private ImageView tipsImageView;
    private RecyclerView feeListView;
    private TextView totalAmountView;
    private TextView interestView;
    private TextView installmentTitleView;
    private TextView creditTitleView;
    private TextView selectPageTipDescView;
    private TextView selectPageTipView;
    private LinearLayout creditPanel;

    private LinearLayout storeCouponPanel;    //商家挽留优惠券弹窗
    private TextView storeCouponDescView;
    private LinearLayout couponRow;
    private TextView storeCouponAmountView;
    private TextView storeCouponButton;
    private ImageView storeCouponCloseIcon;

    private View extraPanel;
    private ImageView moreBanksArrow;
    private LinearLayout bankListContainer;
    private ImageView payWayIcon;
    private ImageView closeButton;
    private ImageView nextPhaseButton;
    private View splitHintToggle;
    private LinearLayout splitContainer;
    private View splitDivider;
    private TextView feeRateView;
    private TextView feeAmountView;
    private LinearLayout creditSwitchRow;
    private CheckBox creditFeeCheckBox;
    private TextView creditDescView;
    // endregion

    private CommonBuyDialog(Context context, TcoinPayEntity payEntity, String description, int amount, String redirectUrl, int closeMode, String originalPrice, String discountText) {
        // The theme is a resource id passed to Dialog; all window setup below needs getWindow(),
        // which exists once the Dialog constructor returns.
        super(context, 2131756196);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
        px100Size = context.getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_100);
        px75Size = context.getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_75);
        this.payEntity = payEntity;
        this.amount = amount;
        this.originalPrice = originalPrice;
        this.discountText = discountText;
        this.description = description;
        this.redirectUrl = redirectUrl;
        this.closeMode = closeMode;
        // Copies the current window attributes, then overrides them so the dialog spans the screen
        // width, wraps its content height and sits centred, with no decor padding.
        WindowManager.LayoutParams win_params = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        win_params.copyFrom(window.getAttributes());
        win_params.gravity = Gravity.CENTER;
        win_params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(win_params);
        window.setWindowAnimations(2131756124);
        // Not cancelable, so the back key and outside touches never dismiss it by themselves;
        // onBackPressed below routes the back key to the visible buttons instead.
        setCancelable(false);

        // Receivers are built here but registered only in show(), so no broadcasts arrive before
        // the dialog is visible.
        defaultAccountReceiver = new DialogBroadcastReceiver(this);
        emptyAccountReceiver = new UnBankBrBroadcastReceiver(this);
        bankInfoReceiver = new BankBrBroadcastReceiver(this);
    }

    // 处理分期的控件
    @SuppressLint("NotifyDataSetChanged")
    private void initCreditViews() {
        // Runs from onCreate after tipsView, subTipsContainer, tipsImageView, selectPageTip views,
        // totalAmountView and interestView are bound, because it writes to all of them. Only the
        // first entry of credit_pay_list is used.
        LinearLayout fenQiContainer = (LinearLayout) findViewById(2131298571);
        installmentPanel = (LinearLayout) findViewById(2131301523);
        installmentBackButton = (ImageButton) findViewById(2131296607);
        installmentContentLayout = (LinearLayout) findViewById(2131298570);
        feeListView = (RecyclerView) findViewById(2131299276);
        installmentButton = (TextView) findViewById(2131296606);
        fenQiContainer.setOnClickListener(v -> onShowInstallmentPage(v));
        installmentBackButton.setOnClickListener(v -> onShowNormalPage(v));
        installmentButton.setOnClickListener(v -> onInstallmentConfirm(v));
        // Dereferences payEntity.response.data without a null check, so the pay entity must carry
        // a response with data here.
        ArrayList<ConfigEntity> creditPayList = payEntity.response.data.credit_pay_list;
        boolean hasCredit = creditPayList != null && creditPayList.size() > 0;
        if (hasCredit) {
            fenQiContainer.setVisibility(View.VISIBLE);
        } else {
            fenQiContainer.setVisibility(View.GONE);
        }
        if (hasCredit) {
            final ConfigEntity config = creditPayList.get(0);
            if (config != null) {
                ArrayList<FqInfo> periods = config.fq_info;
                if (periods != null && periods.size() > 0) {
                    // The adapter reports taps through this dialog's onItemClick. Calling
                    // onItemClick(0) right away fills the total and interest lines for the default
                    // first period before the list shows.
                    feeAdapter = new TokioListAdapter(periods, hostActivity);
                    feeAdapter.setClickListener(this);
                    onItemClick(0);

                    // 设置分期列表的布局格式为2列表格
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    feeListView.setLayoutManager(gridLayoutManager);
                    // Turning off change animations stops the grid from flashing when
                    // notifyDataSetChanged redraws the selected period.
                    DefaultItemAnimator animator = (DefaultItemAnimator) feeListView.getItemAnimator();
                    animator.setSupportsChangeAnimations(false);
                    feeListView.setAdapter(feeAdapter);
                }
                // tips is shown when not empty; otherwise the text is cleared so no stale text
                // remains.
                if (config.tips != null && !TextUtils.isEmpty(config.tips)) {
                    tipsView.setText(config.tips);
                } else {
                    tipsView.setText("");
                }
                if (subTipsContainer != null) {
                    List<String> sub_tips = config.sub_tips;
                    // Builds one red tag per sub tip. Sizes derive from px_10: with px_10 = 20 the
                    // text is pxToSp(40), horizontal padding 20, vertical padding 4, left margin
                    // 16, and the height is px_32. Tags are appended, never cleared, so this
                    // relies on running once.
                    if (sub_tips != null && !ListUtil.isEmpty(sub_tips)) {
                        int px_10 = getContext().getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_10);
                        int px_32 = getContext().getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_32);
                        for (int i = 0; i < config.sub_tips.size(); i++) {
                            final TextView subButton = new TextView(getContext());
                            subButton.setText(config.sub_tips.get(i));
                            subButton.setBackgroundResource(2131233851);
                            subButton.setTextColor(Color.parseColor("#ff1d1d"));
                            subButton.setTextSize(DisplayUtil.pxToSp(px_10 * 2));
                            subButton.setPadding(px_10, px_10 / 5, px_10, px_10 / 5);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, px_32);
                            layoutParams.setMargins(px_10 - px_10 / 5, 0, 0, 0);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            subButton.setLayoutParams(layoutParams);
                            subTipsContainer.addView(subButton);
                        }
                    }
                }
                if (config.select_page_tip != null) {
                    selectPageTipView.setVisibility(View.VISIBLE);
                    selectPageTipView.setText(config.select_page_tip);
                } else {
                    selectPageTipView.setText("");
                    selectPageTipView.setVisibility(View.GONE);
                }
                if (config.select_page_tip_desc != null) {
                    selectPageTipDescView.setVisibility(View.VISIBLE);
                    selectPageTipDescView.setText(config.select_page_tip_desc);
                    // The description is tappable only when a link is provided; the link opens
                    // through the in-app router.
                    if (config.select_page_tip_desc_link != null) {
                        selectPageTipDescView.setOnClickListener(view -> onPayTipLinkClicked(config, view));
                    }
                } else {
                    selectPageTipDescView.setText("");
                    selectPageTipDescView.setVisibility(View.GONE);
                }

                // The tip image is shown only when its URL is non-empty; otherwise the view is
                // hidden so it takes no space.
                if (config.tips_img != null && !TextUtils.isEmpty(config.tips_img)) {
                    tipsImageView.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), config.tips_img, tipsImageView);
                } else {
                    tipsImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills one pay-way row: title, optional subtitle, channel icon and, for wallet balances, the
     * enabled look. With compact true (the summary row from bindConfig) the balance styling is
     * skipped and only the bank name replaces the title. With compact false (list rows from
     * bindBankList) the full balance and card-tail text is shown.
     */
    private void bindPayWay(ConfigEntity config, TextView titleView, TextView subTitleView, ImageView iconView, boolean compact) {
        titleView.setText(config.title);
        if (subTitleView != null) {
            // A null subTitleView is allowed and skipped; an empty sub_title hides the view rather
            // than showing a blank line.
            if (TextUtils.isEmpty(config.sub_title)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(config.sub_title);
            }
        }
        // Channels not listed here keep whatever icon the view already had; APPQUICKPAY rows may
        // still get a bank icon from the check below.
        switch (config.channel_id) {
            case "YMTMANUALPAY":
                iconView.setImageResource(2131233503);
                break;
            case "ALIMOBILEPAY":
                iconView.setImageResource(2131233502);
                break;
            case "YMTWALLET":
            case "TCOINPAY":
                if (!compact) {
                    if (!config.is_enable) {
                        iconView.setAlpha(0.4f);
                        titleView.setTextColor(Color.parseColor("#999999"));
                    } else if (config.balance >= amount) {
                        iconView.setAlpha(1.0f);
                        titleView.setText(config.title + "(" + StringUtil.formatYuanAmount(config.balance) + ")");
                        titleView.setTextColor(Color.parseColor("#333333"));
                    } else {
                        iconView.setAlpha(0.4f);
                        titleView.setText(config.title + "(剩余" + StringUtil.formatYuanAmount(config.balance) + ")");
                        titleView.setTextColor(Color.parseColor("#999999"));
                    }
                }
                // Both wallet channels share the styling above but have different icons.
                if ("TCOINPAY".equals(config.channel_id)) {
                    iconView.setImageResource(2131233507);
                } else {
                    iconView.setImageResource(2131233510);
                }
                break;
            case "WECHATMOBILEPAY":
                iconView.setImageResource(2131233511);
                break;
            case "SPLITPAY":
                iconView.setImageResource(2131232854);
                break;
            case "YMT":
                iconView.setImageResource(2131233508);
                break;
            case "LIANLIANQUICKPAY":
                iconView.setImageResource(2131233506);
                break;
        }
        // Applies only when a default bank account is known; the bank entity is looked up by the
        // account's bank id for both icon and name, and it overrides any icon set above.
        if ("APPQUICKPAY".equals(config.channel_supplier) && bankAccount != null) {
            iconView.setImageDrawable(getContext().getResources().getDrawable(
                    PaymentManager.getInstance().getUniversalBankEntity(bankAccount.getBank_id()).id));
            if (compact) {
                String bankName = PaymentManager.getInstance().getUniversalBankEntity(bankAccount.getBank_id()).getBank_name();
                if (bankName != null) titleView.setText(bankName);
            } else {
                // The card tail keeps the last four characters, so "6222020012" shows "0012"; a
                // number shorter than four is shown whole.
                titleView.setText(PaymentManager.getInstance().getUniversalBankEntity(bankAccount.getBank_id()).getBank_name()
                        + "  ( 尾号：" + (bankAccount.getBankcard_no().length() >= 4 ? bankAccount.getBankcard_no().substring(
                        bankAccount.getBankcard_no().length() - 4) : bankAccount.getBankcard_no()) + " )");
            }
        }
    }

    /**
     * Shared by the pay button, the coupon confirm button and installment confirm. For manual pay
     * without complete payLoad details it first opens the bank-info editor for result (request
     * 1121) on the current activity. It then still calls payClickListener, so the caller sees the
     * click in both cases.
     */
    private void triggerPay(View view) {
        if (selectedConfig != null && selectedConfig.channel_id.equals("YMTMANUALPAY") && !(payLoad.bankcard_id > 0 && !TextUtils.isEmpty(payLoad.payor_realname))) {
            BaseYMTApp.getInstance().getCurrentActivity().startActivityForResult(BuyerPaymentBankInfoEditActivity.getIntent2Me(getContext(), payEntity.merchantSku.merchant_id, amount * 1.0 / 100 + "", description, true, JsonHelper.toJson3(PaymentManager.getInstance().getBankInfo()), payEntity.weexNotifyStr), 1121);
        }
        if (payClickListener != null) {
            payClickListener.onClick(view);
        }
    }

    /**
     * Closes any showing instance first, so only one checkout is on screen. If the constructor
     * throws, the error is logged and reported and null is returned, so callers must check the
     * result. The payEntity used in reporting must be non-null even then.
     */
    public static CommonBuyDialog createDialog(Activity activity, TcoinPayEntity payEntity, String description, int amount, String redirectUrl, int closeMode, String originalPrice, String discountText) {
        try {
            dismissCurrent();
            currentDialog = new CommonBuyDialog(activity, payEntity, description, amount, redirectUrl, closeMode, originalPrice, discountText);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
            currentDialog = null;
            StatServiceUtil.trackEventWithParams("sdk_pay", "function", "show_dialog", "related_id", payEntity.merchantSku.order_id);
            MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "show_dialog", payEntity.merchantSku.order_id, "show_error");
            Log.e("CommonBuyDialog", "Exception:" + e.getMessage(), "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
        }
        return currentDialog;
    }

    /**
     * Clears closeMode and redirectUrl before dismiss(), so closing an older dialog for a new one
     * neither finishes the current activity nor triggers its redirect. Reporting errors are caught
     * so they cannot stop the replacement.
     */
    private static void dismissCurrent() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.closeMode = 0;
            currentDialog.redirectUrl = "";
            currentDialog.dismiss();
            try {
                Log.d("CommonBuyDialog", "dismiss_other_dialog", "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
                MonitoringAlarmUtil.reportPayPoint("sdk_pay", "dismiss_other_dialog", currentDialog.payEntity.merchantSku.order_id);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
            }
        }
    }

    /**
     * Shows the credit switch row and its description only when the selected channel allows
     * credit. Titles and descriptions are written only when non-empty, so otherwise the previous
     * text stays.
     */
    private void updateCreditInfo() {
        if (selectedConfig != null) {
            if (selectedConfig.enable_credit) {
                creditSwitchRow.setVisibility(View.VISIBLE);
                creditDescView.setVisibility(View.VISIBLE);
            } else {
                creditSwitchRow.setVisibility(View.GONE);
                creditDescView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(selectedConfig.credit_title)){
                creditTitleView.setText(selectedConfig.credit_title);
            }
            if(!TextUtils.isEmpty(selectedConfig.credit_description)){
                creditDescView.setText(selectedConfig.credit_description);
            }
        }
    }

    private void onDismissClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Consumes clicks on the coupon panel background so taps there do not reach views beneath it.
     */
    private static void onEmptyClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checking the credit fee expands the split container to px100Size, collapses the description
     * to zero and counts the amount up over one second. For example, amount 10000 with
     * credit_fee_amt 60 runs from 10000 to 10060. Unchecking plays the same steps in reverse.
     */
    private void onCreditFeeToggled(CompoundButton button, boolean isChecked) {
        creditFeeChecked = isChecked;
        if (isChecked) {
            StatServiceUtil.trackEvent("common_buy_dialog", "function", "cb_rate_checked");
            animateSplitPanel(true, px100Size);
            animateFeePanel(false, px75Size);
            AutoIncrementUtil.animateText("IntType", amountView, amount, amount + payEntity.credit_fee_amt, false, 1000);
        } else {
            animateSplitPanel(false, px100Size);
            animateFeePanel(true, px75Size);
            AutoIncrementUtil.animateText("IntType", amountView, amount + payEntity.credit_fee_amt, amount, false, 1000);
        }
    }

    /**
     * The amount field has no system input (TYPE_NULL in onCreate), so tapping it opens the
     * dialog's own price keyboard instead.
     */
    private void onAmountInputClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        keyboardView.showKeyboard();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSplitHintToggled(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (hintView.getVisibility() == View.GONE) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Default back handler for the close button: returns to the normal pay list, and does nothing
     * if that page is already current.
     */
    private void onSwitchToNormalPage(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        switchPage(1);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Consumes clicks on the credit confirm panel so taps on its background do not fall through.
     */
    private static void onBlankClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Back button handler once setStoreCouponListener is called. With a marketing button text it
     * shows the retention coupon panel and marks the back-button path; without one it hides the
     * panel and behaves as plain cancel.
     */
    private void onStoreCouponClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(payEntity.marketingButtonDesc)) {
            storeCouponPanel.setVisibility(View.VISIBLE);
            storeCouponAction = STORE_COUPON_CANCEL_ACTION;
            StatServiceUtil.trackEventWithParams("sdk_pay", "function", "show_store_coupon_dialog", "related_id", payEntity.merchantSku.order_id);
        } else {
            storeCouponPanel.setVisibility(View.GONE);
            if (cancelClickListener != null) {
                cancelClickListener.onClick(view);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closing the coupon panel reports which path opened it, then hands the click to the caller's
     * cancel listener; the panel itself is not hidden here.
     */
    private void onStoreCouponCancelled(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        String select = "";
        // An unset storeCouponAction matches neither constant and leaves the label empty.
        if (STORE_COUPON_CANCEL_ACTION.equals(storeCouponAction)) {
            select = "优惠弹窗";
        }
        if (STORE_COUPON_USER_CANCEL_ACTION.equals(storeCouponAction)) {
            select = "三方支付返回-优惠弹窗";
        }
        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "cancel_store_coupon_dialog", "related_id", payEntity.merchantSku.order_id, "select", select);
        cancelClickListener.onClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Accepting the coupon pays first, then hides the panel and reports the sure_pay event with
     * the same path label as the cancel case.
     */
    private void onStoreCouponConfirmed(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        triggerPay(view);
        storeCouponPanel.setVisibility(View.GONE);
        String select = "";
        if (STORE_COUPON_CANCEL_ACTION.equals(storeCouponAction)) {
            select = "优惠弹窗";
        }
        if (STORE_COUPON_USER_CANCEL_ACTION.equals(storeCouponAction)) {
            select = "三方支付返回-优惠弹窗";
        }
        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "sure_pay", "related_id", payEntity.merchantSku.order_id, "select", select);
        MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "sure_pay", payEntity.merchantSku.order_id, "优惠弹窗");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Selects WeChat for the split payment: records the channel in splitInfo and swaps both icons
     * so exactly one shows as selected. The Alipay handler below mirrors this.
     */
    private void onWechatSelected(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        hintView.setVisibility(View.GONE);
        if (splitInfo != null) {
            splitInfo.split_payway = "WECHATMOBILEPAY";
        }
        wechatIcon.setImageResource(2131232857);
        alipayIcon.setImageResource(2131232851);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onAlipaySelected(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        hintView.setVisibility(View.GONE);
        if (splitInfo != null) {
            splitInfo.split_payway = "ALIMOBILEPAY";
        }
        wechatIcon.setImageResource(2131232858);
        alipayIcon.setImageResource(2131232850);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Next-phase handler for the first split phase: moves to the installment page.
     */
    private void onSwitchToInstallment(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        switchPage(2);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onHideCreditPanel(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        creditPanel.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opening the installment panel resets the selection to the first period and refreshes the
     * totals, so a previous choice is not carried over.
     */
    private void onShowInstallmentPage(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        installmentPanel.setVisibility(View.VISIBLE);
        normalPayContainer.setVisibility(View.GONE);
        if (feeAdapter != null) {
            feeAdapter.selectedPosition = 0;
            feeAdapter.notifyDataSetChanged();
            onItemClick(0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onShowNormalPage(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        installmentPanel.setVisibility(View.GONE);
        normalPayContainer.setVisibility(View.VISIBLE);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Copies the chosen period count from the selected fq_info onto the first credit config, makes
     * that config the selected one in MerchantBuyManager, then pays. The tracking calls read the
     * config back from the manager, so the order of these steps matters.
     */
    private void onInstallmentConfirm(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        ArrayList<ConfigEntity> creditPayLists = payEntity.response.data.credit_pay_list;
        creditPayLists.get(0).periods = creditPayLists.get(0).fq_info.get(feeAdapter.selectedPosition).periods;
        MerchantBuyManager.getInstance().setSelectedConfig(creditPayLists.get(0));
        triggerPay(view);
        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "sure_pay", "related_id", payEntity.merchantSku.order_id, "source", MerchantBuyManager.getInstance().getSelectedConfig().channel_id);
        MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "sure_pay", payEntity.merchantSku.order_id, MerchantBuyManager.getInstance().getSelectedConfig().channel_id);
        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "periods_sure_pay", "related_id", (payEntity.merchantSku.order_id), "source", payEntity.response.data.credit_pay_list.get(0).periods + "");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Router errors from the link are caught and logged so a bad link cannot crash the dialog.
     */
    private static void onPayTipLinkClicked(ConfigEntity config, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        try {
            PluginWorkHelper.jump(config.select_page_tip_desc_link);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Disabled channels ignore taps. Nothing happens unless a select listener is set. For manual
     * pay without complete payLoad details it opens the bank-info editor before reporting the
     * choice. The event name is built from the channel, for example "pay_way_ALIMOBILEPAY".
     */
    private void onPayWayItemClicked(ConfigEntity config, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!config.is_enable) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (payWaySelectListener != null) {
            if (config.channel_id.equals("YMTMANUALPAY") && !(payLoad.bankcard_id > 0 && !TextUtils.isEmpty(payLoad.payor_realname))) {
                BaseYMTApp.getInstance().getCurrentActivity().startActivityForResult(BuyerPaymentBankInfoEditActivity.getIntent2Me(getContext(), payEntity.merchantSku.merchant_id, amount * 1.0 / 100 + "", description, true, JsonHelper.toJson3(PaymentManager.getInstance().getBankInfo()), payEntity.weexNotifyStr), 1121);
            }
            payWaySelectListener.onPayWaySelected(config);
            StatServiceUtil.trackEventWithParams("sdk_pay", "function", "pay_way_" + config.channel_id, "related_id", payEntity.merchantSku.order_id);
            MonitoringAlarmUtil.reportPayPoint("sdk_pay", "pay_way_" + config.channel_id, payEntity.merchantSku.order_id);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the bank card page through the in-app router; the result comes back through the
     * default-account broadcast that show() registered.
     */
    private static void onAddBankClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_bank_card&is_finish_this_page=true");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Animates splitContainer's layout height between 0 and the given pixel size over 300 ms,
     * asking for layout on each frame. The divider changes visibility only when the animation
     * ends, so it appears after the panel is fully open.
     */
    private void animateSplitPanel(boolean expand, int dpValue) {
        ValueAnimator valueAnimator;
        if (expand) {
            valueAnimator = ValueAnimator.ofInt(0, dpValue);
        } else {
            valueAnimator = ValueAnimator.ofInt(dpValue, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatorValue = (int) valueAnimator.getAnimatedValue();
                splitContainer.getLayoutParams().height = animatorValue;
                splitContainer.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (expand) {
                    splitDivider.setVisibility(View.VISIBLE);
                } else {
                    splitDivider.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Same height animation for creditDescView, with no end action; the toggle runs it in the
     * opposite direction to the split panel.
     */
    private void animateFeePanel(boolean expand, int dpValue) {
        ValueAnimator valueAnimator;
        if (expand) {
            valueAnimator = ValueAnimator.ofInt(0, dpValue);
        } else {
            valueAnimator = ValueAnimator.ofInt(dpValue, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatorValue = (int) valueAnimator.getAnimatedValue();
                creditDescView.getLayoutParams().height = animatorValue;
                creditDescView.requestLayout();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Stores the account even when null, and returns early in that case without touching the view
     * or listener. A real account hides the add-bank row and is passed on with triggered, which is
     * true when it came from a broadcast and false when bindBankList applied it.
     */
    private void applyBankAccount(MyReceivingBankAccountEntity account, boolean triggered) {
        this.bankAccount = account;
        if (account == null) {
            return;
        }
        if (bankAddItemView != null) {
            bankAddItemView.setVisibility(View.GONE);
        }
        if (bankAddListener != null) {
            bankAddListener.onBankAdd(account, triggered);
        }
    }

    /**
     * Replaces any earlier pay-button handler. The double-click check keys on hashCode() of this
     * anonymous listener, not of the dialog. The selected config is pushed to MerchantBuyManager
     * before triggerPay, and the tracking calls read it back from there.
     */
    public void setPayButton(CharSequence title, View.OnClickListener listener) {
        this.payClickListener = listener;
        payButton.setText(title);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$7");
                MerchantBuyManager.getInstance().setSelectedConfig(selectedConfig);
                triggerPay(view);
                StatServiceUtil.trackEventWithParams("sdk_pay", "function", "sure_pay", "related_id", payEntity.merchantSku.order_id, "source", MerchantBuyManager.getInstance().getSelectedConfig().channel_id);
                MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "sure_pay", payEntity.merchantSku.order_id, MerchantBuyManager.getInstance().getSelectedConfig().channel_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The coupon panel's confirm button is wired here, so it only works after setPayButton has
        // been called.
        storeCouponButton.setOnClickListener(view -> onStoreCouponConfirmed(view));
    }

    /**
     * Clears payClickListener so triggerPay no longer calls it, dims the button and sends its taps
     * to the given listener instead.
     */
    public void disablePayButton(View.OnClickListener listener) {
        this.payClickListener = null;
        payButton.setAlpha(0.4f);
        payButton.setOnClickListener(listener);
    }

    @SuppressLint("SetTextI18n")
    public void bindSplitInfo(SplitInfo splitInfo, OnCompleteListener listener) {
        if (splitInfo == null) {
            ToastUtil.show("拆单支付信息错误，请稍后重试");
            return;
        } else {
            this.splitInfo = splitInfo;
        }
        // 设置输入框提示
        if (this.splitInfo.next_phase == 1) {
            ViewUtil.setEditTextHintSize(amountInput, "首次最低支付" + StringUtil.formatYuanAmount(this.splitInfo.current_min_amt) + "元", 16);
        } else {
            ViewUtil.setEditTextHintSize(amountInput, "剩余付款  ¥" + StringUtil.formatYuanAmount(this.splitInfo.total_amt - this.splitInfo.paid_amt), 16);
        }
        splitAmountView.setText("¥" + StringUtil.formatYuanAmount(this.splitInfo.total_amt));
        payAllView.setVisibility(View.VISIBLE);
        clearAmountView.setVisibility(View.GONE);
        // Alipay is the default split channel until the buyer taps the WeChat icon.
        this.splitInfo.split_payway = "ALIMOBILEPAY";
        wechatIcon.setOnClickListener(view -> onWechatSelected(view));
        alipayIcon.setOnClickListener(view -> onAlipaySelected(view));
        keyboardView.showKeyboard();
        // On the first phase the next-phase button leads to the installment page. On later phases
        // it turns into a close icon wired to the caller's cancel listener.
        if (this.splitInfo.next_phase <= 1) {
            nextPhaseButton.setImageResource(2131232115);
            nextPhaseClickListener = view -> onSwitchToInstallment(view);
            nextPhaseButton.setOnClickListener(nextPhaseClickListener);
        } else {
            nextPhaseButton.setImageResource(2131232572);
            nextPhaseClickListener = view -> onCloseClicked(view);
            nextPhaseButton.setOnClickListener(cancelClickListener);
        }
        String splitTip;
        // Phases still left are max_phase − next_phase + 1: with max_phase 3 and next_phase 2 the
        // tip shows 2. When next_phase reaches max_phase the last-phase branch below is used.
        if (this.splitInfo.next_phase < this.splitInfo.max_phase) {
            splitTip = "剩余次数 <font color='#FF4F01'>" + (this.splitInfo.max_phase - this.splitInfo.next_phase + 1) + "</font>";
            keyboardView.setTextChangeListener(new YmtPriceKeyboardView.TextChangeListener() {
                @Override
                public void onTextChanged(String text) {
                    // An empty input brings back the "pay all" shortcut; any text swaps it for the
                    // clear button.
                    if (TextUtils.isEmpty(text)) {
                        payAllView.setVisibility(View.VISIBLE);
                        clearAmountView.setVisibility(View.GONE);
                        amountInput.setText("");
                    } else {
                        payAllView.setVisibility(View.GONE);
                        clearAmountView.setVisibility(View.VISIBLE);
                        // Input above the unpaid remainder shows a toast and resets the keyboard
                        // text to the remainder instead of copying it into the field.
                        if (CommonBuyDialog.this.splitInfo != null && StringUtil.parseCentsFromYuan(text) > CommonBuyDialog.this.splitInfo.total_amt - splitInfo.paid_amt) {
                            ToastUtil.show("输入金额不要超过未付金额哦");
                            keyboardView.setEditable(new StringBuffer(StringUtil.formatYuanAmount(
                                    CommonBuyDialog.this.splitInfo.total_amt - splitInfo.paid_amt)));
                        } else {
                            amountInput.setText(text);
                        }
                        // Keeps the cursor at the end so the display field reads like a normal
                        // input.
                        amountInput.setSelection(amountInput.getText().length(), amountInput.getText().length());
                    }
                }

                @Override
                public void onConfirm(String text) {
                    if (TextUtils.isEmpty(text) || splitInfo == null) {
                        ToastUtil.show("请输入拆单金额");
                        return;
                    }
                    // An amount below current_min_amt is raised to the minimum on the keyboard
                    // (with the optional toast) and not passed on. The caller is notified only
                    // with a valid amount stored through setCurrentPrice.
                    if (StringUtil.parseCentsFromYuan(text) < splitInfo.current_min_amt) {
                        if (!TextUtils.isEmpty(splitInfo.toast_text)) {
                            ToastUtil.show(splitInfo.toast_text);
                        }
                        keyboardView.setEditable(new StringBuffer(StringUtil.formatYuanAmount(splitInfo.current_min_amt)));
                    } else if (!TextUtils.isEmpty(text)) {
                        splitInfo.setCurrentPrice(text);
                        listener.onSplitSelected(splitInfo);
                    }
                }

                @Override
                public void onKeyPressed() {
                    hintView.setVisibility(View.GONE);
                }
            });
        } else {
            // On the last phase typed input is ignored: confirm always sets cur_price to the full
            // remainder, and the field is prefilled with it below.
            splitTip = "<font color='#FF4F01'>最后一次应支付所有剩余金额</font>";
            keyboardView.setTextChangeListener(new YmtPriceKeyboardView.TextChangeListener() {
                @Override
                public void onTextChanged(String s) {
                }

                @Override
                public void onConfirm(String s) {
                    if (CommonBuyDialog.this.splitInfo != null) {
                        splitInfo.cur_price = CommonBuyDialog.this.splitInfo.total_amt - splitInfo.paid_amt;
                        listener.onSplitSelected(splitInfo);
                    }
                }

                @Override
                public void onKeyPressed() {
                    hintView.setVisibility(View.GONE);
                }
            });
            amountInput.setText(StringUtil.formatYuanAmount(this.splitInfo.total_amt - splitInfo.paid_amt));
        }
        // 设置提示文案
        splitTipView.setText(Html.fromHtml(splitTip));
        // "Pay all" fills the keyboard with the unpaid remainder.
        payAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$10");
                hintView.setVisibility(View.GONE);
                if (CommonBuyDialog.this.splitInfo != null) {
                    keyboardView.setEditable(new StringBuffer(StringUtil.formatYuanAmount(CommonBuyDialog.this.splitInfo.total_amt - splitInfo.paid_amt)));
                }
                StatServiceUtil.trackEvent("ymt_common_pay",
                        "function", "pay_all");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Clearing empties the keyboard text, which in turn triggers onTextChanged with an empty
        // string and brings back "pay all".
        clearAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$11");
                hintView.setVisibility(View.GONE);
                keyboardView.setEditable(new StringBuffer());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Replaces the simpler toggle set in onCreate: it also loads splitInfo.hint_text into the
        // hint each time it is opened.
        splitHintToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$12");
                if (hintView.getVisibility() == View.VISIBLE) {
                    hintView.setVisibility(View.GONE);
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    if (CommonBuyDialog.this.splitInfo != null && CommonBuyDialog.this.splitInfo.hint_text != null) {
                        hintView.setText(CommonBuyDialog.this.splitInfo.hint_text);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        switchPage(3);
    }

    /**
     * Lets the caller show or hide the coupon panel directly. Showing it marks the path that
     * differs from the back-button path and tracks the given event name.
     */
    public void showStoreCoupon(int visibility, String from) {
        storeCouponPanel.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            storeCouponAction = STORE_COUPON_USER_CANCEL_ACTION;
            StatServiceUtil.trackEventWithParams("sdk_pay", "function", from, "related_id", payEntity.merchantSku.order_id);
        }
    }

    /**
     * Stores both completion listeners before showing: payingComplete fires when the window loses
     * focus, and otherCompleteListener fires when bank info arrives.
     */
    public void showWithListeners(OnPayingComplete payingComplete, OtherCompleteListener otherCompleteListener) {
        this.payingComplete = payingComplete;
        this.otherCompleteListener = otherCompleteListener;
        show();
    }

    /**
     * Shows the credit confirm panel; its cancel button only hides the panel again.
     */
    public void showConfirmPanel(View.OnClickListener listener) {
        creditPanel.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(view -> onHideCreditPanel(view));
    }

    /**
     * Requesting the current page does nothing. Otherwise the target page starts transparent and
     * fades in over 500 ms while the others are hidden. Clearing the animator listener drops any
     * listener left by an earlier animate() on that view. The split page keeps the keyboard
     * visible, while pages 1 and 2 hide it. A value outside 1 to 3 changes no views but is still
     * stored as pageState.
     */
    public void switchPage(int newPageState) {
        if (this.pageState == newPageState) {
            return;
        }
        switch (newPageState) {
            case 1:
                keyboardView.setVisibility(View.GONE);
                //初次淡入
                normalPayContainer.setAlpha(0);
                normalPayContainer.setVisibility(View.VISIBLE);
                installmentPage.setVisibility(View.GONE);
                splitPage.setVisibility(View.GONE);

                //淡入并移除动画监听器
                normalPayContainer.animate().alpha(1).setDuration(500).setListener(null);
                break;
            case 2:
                keyboardView.setVisibility(View.GONE);
                normalPayContainer.setVisibility(View.GONE);
                //初次淡入
                installmentPage.setAlpha(0);
                installmentPage.setVisibility(View.VISIBLE);
                splitPage.setVisibility(View.GONE);

                //淡入并移除动画监听器
                installmentPage.animate().alpha(1).setDuration(500).setListener(null);
                break;
            case 3:
                installmentPage.setVisibility(View.GONE);
                normalPayContainer.setVisibility(View.GONE);
                //初次淡入
                splitPage.setAlpha(0);
                splitPage.setVisibility(View.VISIBLE);

                //淡入并移除动画监听器
                splitPage.animate().alpha(1).setDuration(500).setListener(null);
                break;
        }
        this.pageState = newPageState;
    }

    /**
     * Builds the pay-way list. Null configs are ignored. A single config fills no list and, for a
     * T-coin balance below amount, only writes its title into the summary. Otherwise every config
     * gets a row, plus a trailing add-bank row.
     */
    public void bindBankList(ArrayList<ConfigEntity> configs, boolean needFetchAccount) {
        if (configs == null) {
            return;
        }
        if (configs.size() <= 1) {
            moreBanksArrow.setVisibility(View.GONE);
        } else {
            moreBanksArrow.setVisibility(View.VISIBLE);
        }
        if (configs.size() == 1) {
            if ("TCOINPAY".equals(configs.get(0).channel_id) && configs.get(0).balance < amount) {
                creditHintView.setText(configs.get(0).title);
            }
            return;
        }
        bankListContainer.removeAllViews();
        bankAccount = ReceivingBankAccountManager.getInstance().peekDefaultAccount();
        // Add-row state: 0 no APPQUICKPAY channel, so the add row is hidden; 1 APPQUICKPAY exists
        // but no default account, so its row is skipped and the add row shown; 2 APPQUICKPAY with
        // an account, so its row is shown and the add row hidden.
        int showAdd = 0;
        for (final ConfigEntity config : configs) {
            if (bankAccount == null && "APPQUICKPAY".equals(config.channel_supplier)) {
                showAdd = 1;
                continue;
            }
            if ("APPQUICKPAY".equals(config.channel_supplier)) {
                showAdd = 2;
            }
            // Each row inflates its own layout, and its tap handler captures that row's config.
            View item = View.inflate(getContext(), 2131493524, null);
            TextView addTipView = (TextView) item.findViewById(2131300574);
            TextView titleView = (TextView) item.findViewById(2131300573);
            ImageView iconView = (ImageView) item.findViewById(2131297665);
            TextView cornerMarkView = (TextView) item.findViewById(2131300068);
            bindPayWay(config, titleView, addTipView, iconView, false);
            if (TextUtils.isEmpty(config.corner_mark)) {
                cornerMarkView.setVisibility(View.GONE);
            } else {
                cornerMarkView.setVisibility(View.VISIBLE);
                cornerMarkView.setText(config.corner_mark);
            }
            item.setOnClickListener(view -> onPayWayItemClicked(config, view));
            bankListContainer.addView(item);
        }
        View addBankView = View.inflate(getContext(), 2131493523, null);
        addBankView.setOnClickListener(view -> onAddBankClicked(view));
        bankListContainer.addView(addBankView);
        this.bankAddItemView = addBankView;
        // Accounts are fetched only when the caller asks and an APPQUICKPAY channel is present;
        // the fetched result arrives later through the default-account or empty-account broadcast.
        if (needFetchAccount && showAdd != 0) {
            ReceivingBankAccountManager.getInstance().fetchAccounts();
        }
        if (showAdd == 0 || showAdd == 2) {
            addBankView.setVisibility(View.GONE);
        } else {
            addBankView.setVisibility(View.VISIBLE);
            // The cached default is checked right away as well, so an account already known hides
            // the add row without waiting for the broadcast.
            if (needFetchAccount) {
                MyReceivingBankAccountEntity account = ReceivingBankAccountManager.getInstance().peekDefaultAccount();
                if (account != null) {
                    applyBankAccount(account, false);
                }
            }
        }
    }

    /**
     * Returns 0 when no default bank account is known.
     */
    public long getBankcardId() {
        if (bankAccount != null) {
            return bankAccount.getBankcard_id();
        }
        return 0L;
    }

    public boolean hasMarketingButton() {
        return !TextUtils.isEmpty(payEntity.marketingButtonDesc);
    }

    public boolean isCreditFeeChecked() {
        return creditFeeChecked;
    }

    @Override
    public void dismiss() {
        // Resets the configuring flag and unregisters all three receivers first, so no broadcast
        // reaches a closed dialog. Any exception in this sequence is logged and swallowed.
        try {
            PayUtil.isConfiguring = false;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(defaultAccountReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankInfoReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(emptyAccountReceiver);
            // The window is removed only while the host activity is alive and the dialog is
            // showing, so dismissing after the activity started finishing does not touch a dead
            // window.
            if (hostActivity != null && !hostActivity.isFinishing() && this.isShowing()) {
                super.dismiss();
            }
            // These run even when the window was not removed: closeMode 1 finishes the current
            // activity, and a non-empty redirectUrl opens through the router. cancelPayment and
            // dismissCurrent clear the URL beforehand to suppress the jump.
            if (closeMode == 1) {
                YMTSupportApp.getInstance2().getCurrentActivity().finish();
            }
            if (!TextUtils.isEmpty(redirectUrl)) {
                PluginWorkHelper.jump(redirectUrl);
            }
            if (lifecycleCallbacks != null) {
                BaseYMTApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            Log.d("CommonBuyDialog", "dismiss", "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
        }
    }

    /**
     * Does not call super, so back never closes the dialog directly. It tries in order the visible
     * close button, the visible back button and the visible next-phase button, and each runs only
     * if its handler is set.
     */
    @Override
    public void onBackPressed() {
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE && backClickListener != null) {
            backClickListener.onClick(closeButton);
            return;
        }
        if (backButton != null && backButton.getVisibility() == View.VISIBLE && cancelClickListener != null) {
            cancelClickListener.onClick(backButton);
            return;
        }
        if (nextPhaseButton != null && nextPhaseButton.getVisibility() == View.VISIBLE && nextPhaseClickListener != null) {
            nextPhaseClickListener.onClick(nextPhaseButton);
        }
    }

    /**
     * Binds every view the public methods need, builds the credit views, fills pay tips, coupon,
     * retention panel, price and fee text from payEntity, and wires the default handlers. Runs
     * once, on the first show() or create().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493531);
        originalPriceView = (TextView) findViewById(2131300558);
        couponView = (TextView) findViewById(2131300079); // 优惠券抵扣金额

        titleView = (TextView) findViewById(2131299746);
        creditHintView = (TextView) findViewById(2131300265);
        amountView = (TextView) findViewById(2131300480);
        priceUnitView = (TextView) findViewById(2131300430);
        payButton = (TextView) findViewById(2131296522);
        backButton = (ImageButton) findViewById(2131296521);
        feeHintView = (TextView) findViewById(2131300266);
        installmentPage = findViewById(2131301506);
        splitPage = findViewById(2131301518);
        normalPayContainer = findViewById(2131301452);
        extraPanel = findViewById(2131298146);
        moreBanksArrow = (ImageView) findViewById(2131297294);
        bankListContainer = (LinearLayout) findViewById(2131301489);
        payWayIcon = (ImageView) findViewById(2131297663);
        closeButton = (ImageView) findViewById(2131297330);
        nextPhaseButton = (ImageView) findViewById(2131297331);
        splitHintToggle = findViewById(2131297818);
        amountInput = (EditText) findViewById(2131296866);
        // TYPE_NULL stops the system keyboard from opening; amounts are typed on the custom price
        // keyboard.
        amountInput.setInputType(InputType.TYPE_NULL);
        payAllView = findViewById(2131299752);
        clearAmountView = findViewById(2131297463);
        splitAmountView = (TextView) findViewById(2131300547);
        splitTipView = (TextView) findViewById(2131300553);
        wechatIcon = (ImageView) findViewById(2131301644);
        alipayIcon = (ImageView) findViewById(2131296360);
        hintView = (TextView) findViewById(2131301004);
        keyboardView = (YmtPriceKeyboardView) findViewById(2131297948);
        tipsView = (TextView) findViewById(2131301160);
        subTipsContainer = (LinearLayout) findViewById(2131298832);
        tipsImageView = (ImageView) findViewById(2131297859);
        totalAmountView = (TextView) findViewById(2131301226);
        interestView = (TextView) findViewById(2131301229);
        installmentTitleView = (TextView) findViewById(2131301272);
        selectPageTipDescView = (TextView) findViewById(2131300149);
        selectPageTipView = (TextView) findViewById(2131299436);
        initCreditViews();

        payTipsView = (TextView) findViewById(2131300571);
        payTipsSecondView = (TextView) findViewById(2131301204);
        // Guards only against a null response; data is assumed present. The same tips go into both
        // tip views so they show on the normal and the installment pages.
        if (payEntity.response != null && !TextUtils.isEmpty(payEntity.response.data.pay_tips)) {
            payTipsView.setText(Html.fromHtml(payEntity.response.data.pay_tips));
            payTipsView.setVisibility(View.VISIBLE);
            payTipsSecondView.setText(Html.fromHtml(payEntity.response.data.pay_tips));
            payTipsSecondView.setVisibility(View.VISIBLE);
        } else {
            payTipsView.setVisibility(View.GONE);
            payTipsSecondView.setVisibility(View.GONE);
        }

        creditPanel = (LinearLayout) findViewById(2131298117);
        confirmButton = (TextView) findViewById(2131298756);
        cancelButton = (TextView) findViewById(2131298757);
        creditPanel.setOnClickListener(view -> onBlankClick(view));
        // Button backgrounds differ for the seller role; getUserRole() must be non-null here.
        if (!UserInfoManager.getInstance().getUserRole().equals("seller")) {
            cancelButton.setBackgroundResource(2131233255);
        } else {
            cancelButton.setBackgroundResource(2131233254);
        }

        //商家挽留优惠券弹窗
        storeCouponPanel = (LinearLayout) findViewById(2131298524);
        couponRow = (LinearLayout) findViewById(2131299509); //优惠券信息
        storeCouponAmountView = (TextView) findViewById(2131299503);
        storeCouponDescView = (TextView) findViewById(2131299502);
        backgroundImageView = (ImageView) findViewById(2131299513);      //背景图
        storeCouponCloseIcon = (ImageView) findViewById(2131299501); //关闭按钮
        storeCouponButton = (TextView) findViewById(2131299505);
        storeCouponPanel.setOnClickListener(view -> onEmptyClick(view));
        if (!UserInfoManager.getInstance().getUserRole().equals("seller")) {
            storeCouponButton.setBackgroundResource(2131233257);
        } else {
            storeCouponButton.setBackgroundResource(2131233256);
        }
        //优惠券面板 与 优惠券信息
        if (payEntity.couponPrice > 0) {
            storeCouponAmountView.setText(StringUtil.formatYuanAmount(new Double(payEntity.couponPrice).doubleValue()) + "元"); //优惠券金额
            couponRow.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.VISIBLE);
            couponView.setText("优惠券抵扣" + StringUtil.formatYuanAmount(new Double(payEntity.couponPrice).doubleValue()) + "元");
        } else {
            couponRow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(payEntity.marketingCouponDesc)) {
            storeCouponDescView.setText(payEntity.marketingCouponDesc);
        }
        if (!TextUtils.isEmpty(payEntity.marketingButtonDesc)) {
            storeCouponButton.setText(payEntity.marketingButtonDesc);
        }
        if (!TextUtils.isEmpty(payEntity.backImg)) {
            ImageLoaderManager.loadImage(hostActivity, payEntity.backImg, backgroundImageView);
            backgroundImageView.setVisibility(View.VISIBLE);
        } else {
            backgroundImageView.setVisibility(View.GONE);
        }

        splitContainer = (LinearLayout) findViewById(2131298425);
        feeRateView = (TextView) findViewById(2131300779); //费率
        feeAmountView = (TextView) findViewById(2131300778); //费用
        splitDivider = findViewById(2131298960);
        creditSwitchRow = (LinearLayout) findViewById(2131298426);
        creditFeeCheckBox = (CheckBox) findViewById(2131296666);
        creditTitleView = (TextView) findViewById(2131300780); //标题
        creditDescView = (TextView) findViewById(2131300781); //内容
        creditFeeCheckBox.setOnCheckedChangeListener((button, isChecked) -> onCreditFeeToggled(button, isChecked));
        amountInput.setOnClickListener(view -> onAmountInputClicked(view));
        splitHintToggle.setOnClickListener(view -> onSplitHintToggled(view));

        if (!TextUtils.isEmpty(description)) {
            titleView.setText(Html.fromHtml(description));
        }
        // Reads the manager's selected config, so one must be set before the dialog is first
        // shown. The "YMT" channel shows the raw amount with its own unit suffix and hides the
        // price unit.
        if ("YMT".equals(MerchantBuyManager.getInstance().getSelectedConfig().channel_id)) {
            priceUnitView.setVisibility(View.GONE);
            amountView.setText(amount + "田豆");
        } else {
            priceUnitView.setVisibility(View.VISIBLE);
            amountView.setText(StringUtil.formatYuanAmount(amount));
        }

        // Applies only if a pay listener existed before onCreate; setPayButton after onCreate
        // installs its own handler and replaces this one.
        if (payClickListener != null) {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$2");
                    MerchantBuyManager.getInstance().setSelectedConfig(selectedConfig);
                    triggerPay(view);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (cancelClickListener != null) {
            backButton.setOnClickListener(cancelClickListener);
        }
        // By default the close button and the back key return to the normal page;
        // showCreditFallback replaces this behaviour.
        backClickListener = view -> onSwitchToNormalPage(view);
        closeButton.setOnClickListener(backClickListener);

        // Tapping empty space on the split page hides the hint bubble.
        splitPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/pay/dialog/CommonBuyDialog$3");
                hintView.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The original price is parsed as a number and shown struck through; a non-numeric string
        // would throw from new Double.
        if (originalPrice != null && !TextUtils.isEmpty(originalPrice)) {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText("￥" + StringUtil.formatYuanAmount(new Double(originalPrice).doubleValue()));
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (discountText != null && !TextUtils.isEmpty(discountText)) {
            couponView.setVisibility(View.VISIBLE);
            couponView.setText(discountText);
        }
        // The fee rate is multiplied by 100, trailing zeros are stripped, and the result is shown
        // as a percentage; the fee amount shows next to it.
        feeRateView.setText("手续费" + "(费率" + StringUtil.stripTrailingZeros(String.valueOf(payEntity.credit_fee_rate * 100.0F)) + "%)");
        feeAmountView.setText(StringUtil.formatYuanAmount(payEntity.credit_fee_amt));
    }

    /**
     * Ignores position and reads feeAdapter.selectedPosition, so the adapter must update its
     * selection before calling back. A negative total_fee hides both the total and interest lines.
     * Views hidden here are not made visible again by this method.
     */
    @Override
    public void onItemClick(int position) {
        if (payEntity == null || payEntity.response == null || payEntity.response.data == null
                || totalAmountView == null || interestView == null) {
            return;
        }
        ArrayList<ConfigEntity> configs = payEntity.response.data.credit_pay_list;
        if (configs != null && configs.size() > 0) {
            long totalAmount = configs.get(0).fq_info.get(feeAdapter.selectedPosition).total_amount;
            long totalInterest = configs.get(0).fq_info.get(feeAdapter.selectedPosition).total_fee;
            if (totalInterest >= 0) {
                totalAmountView.setText("分期总额 ¥" + StringUtil.formatYuanAmount(totalAmount));
            } else {
                totalAmountView.setVisibility(View.GONE);
            }
            if (totalInterest >= 0) {
                interestView.setText("利息 ¥" + StringUtil.formatYuanAmount(totalInterest));
            } else {
                interestView.setVisibility(View.GONE);
            }
        } else {
            totalAmountView.setVisibility(View.GONE);
            interestView.setVisibility(View.GONE);
        }
    }

    /**
     * Losing window focus, for example when another activity or window covers the dialog, calls
     * the paying-complete callback. It can therefore fire more than once per dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && payingComplete != null) {
            payingComplete.onComplete();
        }
    }

    /**
     * Fallback to the installment page: the close button becomes a close icon that runs the
     * caller's cancel listener, while the back key now dismisses the dialog.
     */
    public void showCreditFallback() {
        closeButton.setImageResource(2131232572);
        backClickListener = view -> onDismissClicked(view);
        closeButton.setOnClickListener(cancelClickListener);
        switchPage(2);
    }

    /**
     * Clears the redirect before dismissing, so cancelling closes the dialog without opening the
     * redirect URL.
     */
    public void cancelPayment() {
        redirectUrl = "";
        dismiss();
    }

    /**
     * Receivers are registered before super.show() so no account or bank-info broadcast is missed.
     * dismiss() unregisters all three, and two of them also unregister themselves after their
     * first event.
     */
    @Override
    public void show() {
        //注册需要监听的action
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(defaultAccountReceiver,
                new IntentFilter("updated_def_bank_account"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bankInfoReceiver,
                new IntentFilter(UPDATED_BANK_INFO_ACTION));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(emptyAccountReceiver,
                new IntentFilter("updated_collection_bank_account_empty_response"));
        super.show();
        // 判断收银台是否在发起支付的页面上展示
        try {
            // Reports when the page that started the payment is not the top activity. Both are
            // cast to IYmtPage; a failed cast or null page is caught and logged. The lifecycle
            // callback is registered only on this path.
            if (PayUtil.currentActivity != null) {
                IYmtPage purchasePage = (IYmtPage) PayUtil.currentActivity;
                IYmtPage topActivity = (IYmtPage) YMTSupportApp.getInstance2().getCurrentActivity();
                if (purchasePage.getPageName() != null && !purchasePage.getPageName().equals(topActivity.getPageName())) {
                    StatServiceUtil.trackEventWithParams("sdk_pay", "function", "pay_dialog_show_other_page", "related_id", payEntity.merchantSku.order_id);
                }
                if (lifecycleCallbacks != null) {
                    BaseYMTApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
            Log.e("CommonBuyDialog", "判断当前展示页面 catch:" + ex.getMessage(), "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
        }
        // 打印收银台展示时间戳
        Log.d("sdk_pay", "收银台展示时间:" + System.currentTimeMillis(), "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
        Log.d("CommonBuyDialog", "show", "com/ymt360/app/sdk/pay/dialog/CommonBuyDialog");
    }

    public void setExtraClickListener(View.OnClickListener listener) {
        extraPanel.setOnClickListener(listener);
    }

    /**
     * Makes config the selected channel and updates the summary row. The pay button is dimmed to
     * 0.3 when the channel is disabled or a wallet balance is below amount: with amount 5000 and
     * balance 4999 it is dimmed. Null is ignored and keeps the previous selection.
     */
    public void bindConfig(ConfigEntity config) {
        if (config == null) {
            return;
        }
        this.selectedConfig = config;
        if (!config.is_enable || (("TCOINPAY".equals(config.channel_id) || "YMTWALLET".equals(selectedConfig.channel_id)) && selectedConfig.balance < amount)) {
            payButton.setAlpha(0.3f);
        } else {
            payButton.setAlpha(1.0f);
        }
        bindPayWay(config, creditHintView, feeHintView, payWayIcon, true);
        updateCreditInfo();
    }

    /**
     * Stores the cancel listener and moves the back button and the coupon close icon onto the
     * retention-coupon handlers.
     */
    public void setStoreCouponListener(CharSequence buttonText, View.OnClickListener listener) {
        this.cancelClickListener = listener;
        backButton.setOnClickListener(view -> onStoreCouponClicked(view));
        storeCouponCloseIcon.setOnClickListener(view -> onStoreCouponCancelled(view));
    }

    public void setBankAddListener(MerchantBuyManager.onBankAddListener listener) {
        this.bankAddListener = listener;
    }

    public void setPayWaySelectListener(OnPayWaySelectListener listener) {
        this.payWaySelectListener = listener;
    }

    public interface OnPayingComplete {
        void onComplete();
    }

    public interface OnCompleteListener {
        void onSplitSelected(SplitInfo splitInfo);
    }

    /**
     * One-shot listener for default-account updates: applies the new default with triggered true,
     * then unregisters itself, so later updates within the same show are ignored. The weak
     * reference keeps the receiver from holding a closed dialog alive.
     */
    private static class DialogBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<CommonBuyDialog> dialogRef;

        public DialogBroadcastReceiver(CommonBuyDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonBuyDialog dialog = dialogRef.get();
            if (dialog != null && intent != null && "updated_def_bank_account".equals(intent.getAction())) {
                MyReceivingBankAccountEntity account = ReceivingBankAccountManager.getInstance().peekDefaultAccount();
                if (account != null) {
                    dialog.applyBankAccount(account, true);
                }
                if (dialog.defaultAccountReceiver != null) {
                    LocalBroadcastManager.getInstance(dialog.getContext()).unregisterReceiver(dialog.defaultAccountReceiver);
                }
            }
        }
    }

    /**
     * Copies the payer name, picture and bank id from the broadcast into payLoad, which makes the
     * manual-pay check in triggerPay pass once bank_id > 0 and the name is non-empty, and then
     * hands payLoad to otherCompleteListener. It stays registered until dismiss().
     */
    private static class BankBrBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<CommonBuyDialog> dialogRef;

        public BankBrBroadcastReceiver(CommonBuyDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonBuyDialog dialog = dialogRef.get();
            if (intent != null && UPDATED_BANK_INFO_ACTION.equals(intent.getAction()) && intent.getExtras() != null) {
                if(dialog != null && dialog.payLoad != null){
                    dialog.payLoad.payor_realname = intent.getStringExtra("name");
                    dialog.payLoad.remittance_pic = intent.getStringExtra("pic");
                    // A missing bank_id extra yields 0, which keeps payLoad incomplete for the
                    // manual-pay check.
                    dialog.payLoad.bankcard_id = intent.getIntExtra("bank_id", 0);
                }
                if (dialog.otherCompleteListener != null) {
                    dialog.otherCompleteListener.onComplete(dialog.payLoad);
                }
            }
        }
    }

    /**
     * Handles the empty-account response: clears the cached accounts, tells the bank-add listener
     * there is no account, then unregisters itself.
     */
    private static class UnBankBrBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<CommonBuyDialog> dialogRef;

        public UnBankBrBroadcastReceiver(CommonBuyDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CommonBuyDialog dialog = dialogRef.get();
            if (dialog != null && intent != null && "updated_collection_bank_account_empty_response".equals(intent.getAction())) {
                ReceivingBankAccountManager.getInstance().clear();
                if (dialog.bankAddListener != null) {
                    dialog.bankAddListener.onBankAdd(null, false);
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(dialog.emptyAccountReceiver);
            }
        }
    }

    public interface OnPayWaySelectListener {
        void onPayWaySelected(ConfigEntity configEntity);
    }
}
