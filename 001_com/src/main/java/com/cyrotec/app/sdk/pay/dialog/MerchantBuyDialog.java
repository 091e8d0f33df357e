/*
 * Shows a payment popup for a merchant purchase: a centered dialog that the user cannot cancel,
 * with a channel page that lists payment channels and a bank page, switched by sliding animations.
 * The caller builds it with the order entity, a title and an amount, then calls show(), which
 * registers two local broadcast receivers and, through Dialog, runs onCreate to find the views.
 * After that, setters feed in channels and button listeners. When a manual bank payment has no
 * payor details yet, channel clicks and the confirm button open BuyerPaymentBankInfoEditActivity,
 * and its result returns as an updated_bank_info broadcast that fills the shared payLoad.
 * dismiss() unregisters both receivers and posts a pay_popup_dismiss event.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.pay.PaymentManager;
import com.cyrotec.app.sdk.pay.activity.BuyerPaymentBankInfoEditActivity;
import com.cyrotec.app.sdk.pay.interfaces.OtherCompleteListener;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.TcoinPayEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.sdk.pay.ymtinternal.util.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 商家购物模式-支付窗口
 */
public class MerchantBuyDialog extends Dialog {


    //元素
    private TextView titleView;
    private TextView amountView;
    private TextView confirmButton;
    private ImageButton closeButton;
    private TextView singleChannelTitleView;
    private TextView singleChannelSubTitleView;
    private ImageView singleChannelIcon;

    /**
     * Content of page 1; switchPage slides it in for page 1 and out for any other page number.
     */
    private View channelPage;

    /**
     * Holds one row per payment channel, rebuilt on each multi-channel setChannels call, with the
     * add-bank row appended last.
     */
    private LinearLayout channelContainer;

    private ImageView backButton;


    /**
     * Content shown for every page number other than 1; switchPage hides it once its slide-out
     * animation ends.
     */
    private View bankPage;

    private View manageBankButton;

    /**
     * Changed only by setSelectedChannel. The confirm click handlers read it to decide between the
     * manual-pay activity and confirmListener.
     */
    private ConfigEntity selectedChannel;
    private View.OnClickListener closeListener;
    /**
     * Called by the confirm wrapper only for channels other than YMTMANUALPAY;
     * setDisabledConfirmListener clears it to null.
     */
    private View.OnClickListener confirmListener;

    /**
     * Both views are toggled by showBankAccount and are null-checked there; addBankView is the
     * add-bank row that setChannels creates.
     */
    private View bankInfoView;
    private View addBankView;

    private TcoinPayEntity tcoinPayEntity;
    /**
     * Compared against channel balances in the same unit. It is shown through formatYuanAmount and
     * divided by 100 for the edit activity, so 5000 is passed as "50.0".
     */
    private long amount;
    private String titleText = "";

    /**
     * 支付方式选择回调
     */
    private OnPayWaySelectListener payWaySelectListener;

    /**
     * 汇款单上传回调
     */
    private OtherCompleteListener completeListener;

    /**
     * 当前银行卡
     */
    private MyReceivingBankAccountEntity bankAccount;
    /**
     * 1 means the channel page and any other value means the bank page. Starting at 1 makes an
     * early switchPage(1) a no-op.
     */
    private int page = 1;
    /**
     * The same instance is handed to payWaySelectListener and completeListener. bankInfoReceiver
     * writes into its fields and the field is never reassigned, so earlier holders see later
     * updates.
     */
    private YMTPayLoadEntity payLoad = new YMTPayLoadEntity();
    /**
     * Notified by showBankAccount with true when a default card arrives while the add-bank row is
     * visible.
     */
    private MerchantBuyManager.onBankAddListener bankAddListener;


    /**
     * 返回银行卡设置,刷新银行卡
     */
    private BroadcastReceiver bankAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only this action is handled. The account itself is read from
            // ReceivingBankAccountManager, not from the intent.
            if (intent != null && "updated_def_bank_account".equals(intent.getAction())) {
                MyReceivingBankAccountEntity myReceivingBankAccountEntity = ReceivingBankAccountManager.getInstance().getDefaultAccount();
                if (myReceivingBankAccountEntity != null) {
                    showBankAccount(myReceivingBankAccountEntity);
                }

                // The receiver unregisters itself after the first matching broadcast, so later
                // default-card updates are ignored until show() registers it again.
                if (bankAccountReceiver != null) {
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankAccountReceiver);
                }
            }
        }
    };

    /**
     * 汇款单上传完成回调
     */
    private static class BankBrBroadcastReceiver extends BroadcastReceiver {


        /**
         * A weak reference, so this receiver does not keep the dialog reachable. Each step below
         * checks for a null dialog.
         */
        private WeakReference<MerchantBuyDialog> dialogRef;

        public BankBrBroadcastReceiver(MerchantBuyDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            MerchantBuyDialog dialog = dialogRef.get();
            // Extras must be present; otherwise the payload is left alone and no listener is
            // called.
            if (intent != null && "updated_bank_info".equals(intent.getAction()) && intent.getExtras() != null) {
                if (dialog != null && dialog.payLoad != null) {
                    dialog.payLoad.payor_realname = intent.getStringExtra("name");
                    dialog.payLoad.remittance_pic = intent.getStringExtra("pic");
                    // A missing bank_id becomes 0, which the manual-pay checks (bankcard_id <= 0)
                    // still treat as not filled in.
                    dialog.payLoad.bankcard_id = intent.getIntExtra("bank_id", 0);
                }
                // The listener receives the payLoad that was just updated, which is the same
                // object the channel listener saw earlier.
                if (dialog != null && dialog.completeListener != null) {
                    dialog.completeListener.onComplete(dialog.payLoad);
                }
            }

        }
    }

    /**
     * 汇款单信息回调
     */
    private final BankBrBroadcastReceiver bankInfoReceiver;


    private boolean pending = false;
    /**
     * Field initializers run after the Dialog constructor, so getContext() is available here. This
     * is the vertical distance that both pages slide in switchPage.
     */
    private int slideDistance = getContext().getResources().getDimensionPixelSize(R.dimen.px_681);
    /**
     * 当前选中支付方式的选中标记
     */
    @Nullable
    private ImageView selectedIcon = null;

    public MerchantBuyDialog(Context context, TcoinPayEntity tcoinPayEntity, String titleText, int amount) {
        super(context, R.style.Theme_Transparent);

        // The int argument widens to long. It is expected to use the same unit as
        // ConfigEntity.balance.
        this.amount = amount;
        this.titleText = titleText;
        this.tcoinPayEntity = tcoinPayEntity;
        bankInfoReceiver = new BankBrBroadcastReceiver(this);
        //修改大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        // Starts from the current window attributes, so only gravity, width and height change.
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.px_609);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // With cancelable false, the default back handling does not close the dialog;
        // onBackPressed uses back for paging instead.
        setCancelable(false);
    }


    /**
     * Both receivers are registered before fetchAccounts so that a broadcast sent during the fetch
     * is not missed. They stay registered until dismiss(), unless the default-account receiver has
     * already removed itself.
     */
    @Override
    public void show() {
        //注册银行卡页面更新广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bankAccountReceiver, new IntentFilter("updated_def_bank_account"));

        //注册汇款信息页面更新广播
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(bankInfoReceiver, new IntentFilter("updated_bank_info"));

        //获取默认银行卡
        ReceivingBankAccountManager.getInstance().fetchAccounts();
        super.show();
    }

    /**
     * 展示银行卡信息
     */
    private void showBankAccount(MyReceivingBankAccountEntity myReceivingBankAccountEntity) {
        // The account is stored even when it is null, so getBankcardId then returns 0.
        bankAccount = myReceivingBankAccountEntity;
        //银行卡为空时忽略
        if (myReceivingBankAccountEntity == null) {
            return;
        }
        // A visible add-bank row means a card was being added. The dialog returns to page 1 and
        // reports the new card through bankAddListener.
        if (addBankView != null && addBankView.getVisibility() == View.VISIBLE) {
            switchPage(1);
            if (bankAddListener != null) {
                bankAddListener.onBankAdd(myReceivingBankAccountEntity, true);
            }
        }

        if (bankInfoView != null) {
            bankInfoView.setVisibility(View.VISIBLE);
        }
        if (addBankView != null) {
            addBankView.setVisibility(View.GONE);
        }
    }


    /**
     * Needs onCreate to have run, because it uses views found there; a null list does nothing. A
     * list with one entry only updates the single-channel title. Longer lists rebuild
     * channelContainer, with a click handler for each row.
     */
    public void setChannels(ArrayList<ConfigEntity> configEntities) {
        if (configEntities == null) {
            return;
        }
        if (configEntities.size() == 1) {
            // Example: TCOINPAY with balance 3000 and amount 5000 gets the formatted balance plus
            // a top-up notice in its title.
            if ("TCOINPAY".equals(configEntities.get(0).channel_id) && configEntities.get(0).balance < amount) {
                singleChannelTitleView.setText(configEntities.get(0).title + " （剩余" + StringUtil.formatYuanAmount(configEntities.get(0).balance) + ",余额不足,请充值）");
            }
            return;
        }
        // Clears earlier rows so that repeated calls do not stack duplicates.
        channelContainer.removeAllViews();
        for (final ConfigEntity channel : configEntities) {
            // An entry with an empty channel_id and collect_channel 5 gets no row; the loop below
            // uses it only to show the add-bank row.
            if (TextUtils.isEmpty(channel.channel_id) && channel.collect_channel == 5) {
                continue;
            }
            View channelView = View.inflate(getContext(), R.layout.item_face2face_channel, null);
            TextView channelTitleView = channelView.findViewById(R.id.tv_tag1);
            TextView channelSubTitleView = channelView.findViewById(R.id.tv_tag2);
            final ImageView selectView = channelView.findViewById(R.id.iv_select_tag);
            ImageView iconView = channelView.findViewById(R.id.iv_icon3);
            ImageView disabledIconView = channelView.findViewById(R.id.iv_disable3);
            bindChannelView(channel, channelTitleView, channelSubTitleView, iconView, disabledIconView);
            // Marks the row that matches selectedChannel and resets any previously marked icon, so
            // at most one row shows as selected.
            if (selectedChannel != null && selectedChannel.channel_id.equals(channel.channel_id)) {
                selectView.setImageResource(R.drawable.ic_selected3);
                if (selectedIcon != null) selectedIcon.setImageResource(R.drawable.ic_select3);
                this.selectedIcon = selectView;
            } else {
                selectView.setImageResource(R.drawable.ic_select3);
            }

            channelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat clicks on the same view are dropped before any tracking or
                    // selection happens.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/pay/dialog/MerchantBuyDialog$8");
                    // A disabled row keeps its current mark. The exit call keeps the enter and
                    // exit tracking calls paired on this early return.
                    if (!channel.is_enable) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // With no tracked icon, it falls back to the first iv_select_tag view found in
                    // the dialog.
                    if (selectedIcon != null) {
                        selectedIcon.setImageResource(R.drawable.ic_select3);
                    } else {
                        ((ImageView) findViewById(R.id.iv_select_tag)).setImageResource(R.drawable.ic_select3);
                    }
                    selectView.setImageResource(R.drawable.ic_selected3);
                    selectedIcon = selectView;
                    if (payWaySelectListener != null) {
                        // A manual bank payment without a card id or payor name first opens the
                        // edit activity with request code 1121. The amount is passed as a yuan
                        // string, for example 5000 becomes "50.0".
                        if (channel.channel_id.equals("YMTMANUALPAY") && (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname))) {
                            //跳转汇款界面
                            BaseYMTApp.getApp().getCurrentActivity().
                                    startActivityForResult(
                                            BuyerPaymentBankInfoEditActivity.getIntent2Me(getContext(),
                                                    tcoinPayEntity.merchantSku.merchant_id,
                                                    (1.0 * amount / 100) + "", titleText, true, JsonHelper.toJson(PaymentManager.getInstance().getBankInfo()), tcoinPayEntity.weexNotifyStr),
                                            1121);
                        }
                        // The listener is called for every enabled row, including after the
                        // activity launch above. Clicking does not change selectedChannel.
                        payWaySelectListener.onPayWaySelected(channel, payLoad);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (channel.is_enable) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }
            channelContainer.addView(channelView);
        }
        // The add-bank row opens the bank-card page by route. It starts hidden and is shown only
        // if the list holds the placeholder entry skipped above.
        View addBankItemView = View.inflate(getContext(), R.layout.item_buyer_add_bank3, null);
        addBankItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/dialog/MerchantBuyDialog$9");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_bank_card");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        channelContainer.addView(addBankItemView);
        this.addBankView = addBankItemView;
        addBankItemView.setVisibility(View.GONE);
        for (ConfigEntity configEntity : configEntities) {
            if (TextUtils.isEmpty(configEntity.channel_id) && configEntity.collect_channel == 5) {
                addBankItemView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * 填充支付方式的标题、副标题和图标
     */
    private void bindChannelView(ConfigEntity channel, TextView titleView, TextView subTitleView, ImageView iconView,
                                 ImageView disabledIconView) {
        // Used by both the list rows and the single-channel view. For the single view,
        // disabledIconView is null and text color marks the disabled state instead.
        titleView.setText(channel.title);
        if (TextUtils.isEmpty(channel.sub_title)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(channel.sub_title);
        }
        // A disabled channel shows the disabled icon if there is one; otherwise title and subtitle
        // turn grey.
        if (!channel.is_enable) {
            if (disabledIconView != null) {
                disabledIconView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(Color.parseColor("#b7b7b7"));
                subTitleView.setTextColor(Color.parseColor("#b7b7b7"));
            }
        } else {
            if (disabledIconView != null)
                disabledIconView.setVisibility(View.GONE);
            else {
                titleView.setTextColor(Color.parseColor("#333333"));
            }
        }


        // The balance channels rewrite the title with their balance and override the color set
        // above. A channel_id with no case here keeps its icon unchanged.
        switch (channel.channel_id) {
            case "TCOINPAY":
            case "YMTWALLET":
                // Example: amount 5000 with balance 6000 shows the balance in dark text, while
                // balance 3000 shows the remaining balance in grey.
                if (channel.balance >= amount) {
                    titleView.setText(channel.title + " （" + StringUtil.formatYuanAmount(channel.balance) + "）");
                    titleView.setTextColor(Color.parseColor("#333333"));
                } else {
                    titleView.setText(channel.title + " （剩余" + StringUtil.formatYuanAmount(channel.balance) + "）");
                    titleView.setTextColor(Color.parseColor("#b7b7b7"));
                }
                if ("TCOINPAY".equals(channel.channel_id)) {
                    iconView.setImageResource(R.drawable.ic_recharge3);
                } else {
                    iconView.setImageResource(R.drawable.ic_wallet3);
                }
                break;
            case "WECHATMOBILEPAY":
                iconView.setImageResource(R.drawable.ic_wechat3);
                break;
            case "ALIMOBILEPAY":
                iconView.setImageResource(R.drawable.ic_zhi3);
                break;
            case "YMTMANUALPAY":
                iconView.setImageResource(R.drawable.ic_bank3);
                break;
            case "BLCREDITPAY":
                iconView.setImageResource(R.drawable.ic_daibi3);
                break;
            case "LIANLIANQUICKPAY":
                iconView.setImageResource(R.drawable.ic_card3);
                break;
        }
    }


    @Override
    public void dismiss() {
        // Receivers are removed before the dialog closes, and the dismiss event is posted only
        // after super.dismiss() returns.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankAccountReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bankInfoReceiver);
        super.dismiss();
        RxEvents.getInstance().post("pay_popup_dismiss", new Object());

    }

    @Override
    public void onBackPressed() {
        // On page 1 the default handling runs, which does not close the dialog because it is not
        // cancelable. Any other page returns to page 1.
        if (page == 1) {
            super.onBackPressed();
        } else {
            switchPage(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. This replaces the width that the
        // constructor set from px_609.
        getWindow().setLayout(-1, -2);
        setContentView(R.layout.buyer_dialog_merchant_buy3);
        titleView = findViewById(R.id.tv_title2);
        singleChannelTitleView = findViewById(R.id.tv_tag);
        singleChannelSubTitleView = findViewById(R.id.tv_sub_tag);
        amountView = findViewById(R.id.tv_amount3);
        confirmButton = findViewById(R.id.btn_pay3);
        closeButton = findViewById(R.id.ibtn_close4);
        channelPage = findViewById(R.id.lay_channel);
        bankPage = findViewById(R.id.lay_addbank);
        manageBankButton = findViewById(R.id.lay_manage_bank);
        channelContainer = findViewById(R.id.lay_channels);
        singleChannelIcon = findViewById(R.id.iv_icon4);
        backButton = findViewById(R.id.ibtn_back);
        // The title is parsed as HTML, so markup in titleText is rendered rather than shown as
        // literal text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(Html.fromHtml(titleText));
        }
        amountView.setText("¥" + StringUtil.formatYuanAmount(amount));
        // Wires the confirm wrapper only if a listener was already stored; the wrapper behaves
        // like the one in setConfirmButton.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/pay/dialog/MerchantBuyDialog$2");
                    // For the manual channel, confirmListener is never called. Missing payor
                    // details open the edit activity, and otherwise the click only records
                    // tracking.
                    if (selectedChannel != null && selectedChannel.channel_id.equals("YMTMANUALPAY")) {
                        if (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname)) {
                            //跳转汇款界面
                            BaseYMTApp.getApp().getCurrentActivity().
                                    startActivityForResult(
                                            BuyerPaymentBankInfoEditActivity.getIntent2Me(getContext(),
                                                    tcoinPayEntity.merchantSku.merchant_id,
                                                    (1.0 * amount / 100) + "", titleText, true, JsonHelper.toJson(PaymentManager.getInstance().getBankInfo()), tcoinPayEntity.weexNotifyStr),
                                            1121);
                        }
                    } else {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Re-attaches a close listener that was stored before the views existed.
        if (closeListener != null) {
            closeButton.setOnClickListener(closeListener);
        }

        // The back arrow always returns to the channel page; if that page is already showing,
        // switchPage does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/dialog/MerchantBuyDialog$3");
                switchPage(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns 0 when showBankAccount has not stored a non-null account.
     */
    public long getBankcardId() {
        if (bankAccount != null) {
            return bankAccount.getBankcard_id();
        }
        return 0L;
    }


    /**
     * Needs onCreate to have run first, because manageBankButton is found there.
     */
    public void setAddBankClickListener(View.OnClickListener manageBankListener) {
        manageBankButton.setOnClickListener(manageBankListener);
    }

    /**
     * 切换至单支付通道页面
     *
     * @param channel 支付通道
     */
    public void setSelectedChannel(ConfigEntity channel) {
        // A null channel leaves the current selection and the page unchanged. Otherwise the dialog
        // goes to page 1 and the single-channel view is updated.
        if (channel == null) return;
        selectedChannel = channel;
        switchPage(1);
        // Confirm is enabled when the channel is enabled and is either not a balance channel or
        // has balance >= amount. Example: YMTWALLET with balance 3000 and amount 5000 gives a
        // disabled button at 0.3 alpha.
        if (selectedChannel.is_enable
                && (!("TCOINPAY".equals(selectedChannel.channel_id) || "YMTWALLET".equals(selectedChannel.channel_id)) || selectedChannel.balance >= amount)) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.3f);
        }
        // Passing null as the disabled icon makes a disabled channel show grey text in the
        // single-channel view.
        bindChannelView(channel, singleChannelTitleView, singleChannelSubTitleView, singleChannelIcon, null);
    }

    public void setCloseButton(CharSequence text, final View.OnClickListener listener) {
        // Stored so that onCreate can attach it again; it is also attached now, so closeButton
        // must already exist.
        this.closeListener = listener;
        closeButton.setOnClickListener(listener);
    }

    public void setBankAddListener(MerchantBuyManager.onBankAddListener bankAddListener) {
        this.bankAddListener = bankAddListener;
    }

    public void setPayWaySelectListener(OnPayWaySelectListener payWaySelectListener) {
        this.payWaySelectListener = payWaySelectListener;
    }

    /**
     * A view keeps only its last click listener, so the wrapper below replaces the direct listener
     * set first. The wrapper handles the manual channel itself and forwards other channels to
     * confirmListener.
     */
    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        this.confirmListener = listener;
        confirmButton.setText(text);
        confirmButton.setOnClickListener(this.confirmListener);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/dialog/MerchantBuyDialog$4");
                if (selectedChannel != null && selectedChannel.channel_id.equals("YMTMANUALPAY")) {
                    // Same manual-pay rule as the row click: a card id <= 0 or an empty payor name
                    // opens the edit activity with request code 1121.
                    if (payLoad.bankcard_id <= 0 || TextUtils.isEmpty(payLoad.payor_realname)) {
                        //跳转汇款界面
                        BaseYMTApp.getApp().getCurrentActivity().
                                startActivityForResult(
                                        BuyerPaymentBankInfoEditActivity.getIntent2Me(getContext(),
                                                tcoinPayEntity.merchantSku.merchant_id,
                                                (1.0 * amount / 100) + "", titleText, true, JsonHelper.toJson(PaymentManager.getInstance().getBankInfo()), tcoinPayEntity.weexNotifyStr),
                                        1121);
                    }
                } else {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Clears confirmListener, dims the button to 0.4 and attaches the given listener directly,
     * without the double-click guard or the manual-pay check.
     */
    public void setDisabledConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = null;
        confirmButton.setAlpha(0.4f);
        confirmButton.setOnClickListener(confirmListener);
    }

    /**
     * The listener is stored before show(), so a bank-info broadcast is forwarded as soon as the
     * receivers are registered.
     */
    public void showWithCompleteListener(OtherCompleteListener otherCompleteListener) {
        this.completeListener = otherCompleteListener;
        show();
    }


    /**
     * 切换页面
     *
     * @param newPageNumber 页号
     */
    public void switchPage(int newPageNumber) {
        // Switching to the page already showing starts no animation.
        if (page == newPageNumber) {
            return;
        }

        if (newPageNumber == 1) { // 支付通道界面滑入，银行卡界面滑出
            // The channel page is moved down before the 100 ms start delay, so it does not show at
            // its resting position before it slides in.
            channelPage.setTranslationY(slideDistance);
            ObjectAnimator channel_enter_animator = ObjectAnimator.ofFloat(channelPage, "translationY", slideDistance, 0);
            channel_enter_animator.setDuration(250);
            channel_enter_animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The channel page becomes visible only when its delayed animation actually
                    // starts.
                    channelPage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            channel_enter_animator.setStartDelay(100);

            // The bank page slides down over 250 ms at the same time and is hidden when its
            // animation ends.
            ObjectAnimator account_leave_animator = ObjectAnimator.ofFloat(bankPage, "translationY", 0, slideDistance);
            account_leave_animator.setDuration(250);
            account_leave_animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    bankPage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            channel_enter_animator.start();
            account_leave_animator.start();
        } else { // 支付通道界面滑出，银行卡界面滑入
            // The channel page is made visible before sliding down so that the animation can be
            // seen, and it is hidden when the animation ends.
            channelPage.setTranslationX(0);
            channelPage.setVisibility(View.VISIBLE);
            ObjectAnimator channel_leave_animator = ObjectAnimator.ofFloat(channelPage, "translationY", 0, slideDistance).setDuration(250);
            channel_leave_animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    channelPage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            channel_leave_animator.setInterpolator(new AccelerateInterpolator());
            channel_leave_animator.start();
            // The bank page becomes visible first and then slides up from slideDistance to 0; both
            // pages accelerate over 250 ms.
            bankPage.setVisibility(View.VISIBLE);
            ObjectAnimator account_enter_animator = ObjectAnimator.ofFloat(bankPage, "translationY", slideDistance, 0).setDuration(250);
            account_enter_animator.setInterpolator(new AccelerateInterpolator());
            account_enter_animator.start();
        }
        // The page is updated right away, not when the animations end, so a second call during an
        // animation compares against the new page.
        page = newPageNumber;

    }


    /**
     * Implemented by the caller. It receives the clicked channel together with the dialog's own
     * payLoad instance, which later bank-info broadcasts keep updating.
     */
    public interface OnPayWaySelectListener {
        /**
         * 选择了支付方式回调
         */
        void onPayWaySelected(ConfigEntity config, YMTPayLoadEntity payLoadEntity);
    }


}
