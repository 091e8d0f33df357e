/*
 * Drives a merchant checkout. It builds a YMTPayLoadEntity from a TcoinPayEntity's SKU and pay
 * configuration and hands it to YMTPayUtil.startPay, either at once (startMerchantPayment), after
 * a full-screen MerchantBuyDialog (showMerchantPay) or after a CommonBuyDialog (showCommonPay).
 * The singleton keeps state that these flows share: the chosen pay channel (selectedConfig), the
 * last built payload, a paying flag with a static last-pay time that throttles repeat taps, and
 * the weex notification string. Each flow first picks a channel from pay_ordered_list; dialog
 * listeners then update selectedConfig and finally build the payload. For quick bank-card payments
 * without a card id, the receiving accounts are fetched and the first one with flags 3 is used.
 * Results go to the caller's PayResultCallBack, and code 1000 also posts pay_succ_notify_weex with
 * the order ids.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.pay.PaymentManager;
import com.cyrotec.app.sdk.pay.activity.BuyerPaymentBankInfoEditActivity;
import com.cyrotec.app.sdk.pay.dialog.CommonBuyDialog;
import com.cyrotec.app.sdk.pay.dialog.LoadingPayDialog;
import com.cyrotec.app.sdk.pay.dialog.MerchantBuyDialog;
import com.cyrotec.app.sdk.pay.entity.MerchantSku;
import com.cyrotec.app.sdk.pay.entity.OrderSignEntity;
import com.cyrotec.app.sdk.pay.interfaces.PayResultCallBack;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.YMTPayApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ConfigEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.TcoinPayEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.util.MonitoringAlarmUtil;
import com.cyrotec.app.sdk.pay.ymtinternal.util.YMTPayUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支付管理类
 */
@NBSInstrumented
public class MerchantBuyManager {

    /**
     * Channel id checked against the first or selected channel: when that channel's balance is
     * below the SKU price, the dialogs switch to a disabled confirm that dismisses with an
     * "insufficient" toast instead of paying.
     */
    public static final String TCOIN_PAY_CHANNEL = "TCOINPAY";
    /**
     * Result code that makes handleAnonResult dismiss the common dialog, and makes
     * handleDialogResult either show the store-coupon panel or dismiss and report.
     */
    public static final int RESULT_CODE_DISMISS = 3;
    public static final int CODE_LIMIT = 6;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile MerchantBuyManager instance;
    private PayResultCallBack payResultCallBack;
    private MyPayResultCallBack myPayCallBack;
    /**
     * Static timestamp in milliseconds; startPayment refuses a new payment until more than 1000 ms
     * have passed since the last accepted one.
     */
    private static long lastPayTime;//上次支付事件的时间
    /**
     * Guard against a second payment while one is running. It is set true in startPayment and
     * cleared by the result handlers, by the 1003 branches, by the common dialog's dismiss
     * listener, by a null common dialog, before the common dialog is shown, and on every
     * getInstance call.
     */
    private volatile boolean paying;
    /**
     * At most one receiver for "updated_bank_info" is kept here; startMerchantPayment unregisters
     * the old one before registering a new one, and the receiver unregisters itself after it has
     * started a payment.
     */
    private BankBrBroadcastReceiver bankBrReceiver;
    /**
     * Rebuilt by startPayWithEntity and startPayment for each attempt; the result handlers read
     * order_id from this field, so a newer attempt replaces the payload they see.
     */
    private YMTPayLoadEntity payLoadEntity;
    /**
     * Cleared and refilled from default_pay_way at the start of each dialog flow, then replaced by
     * the pay-way listeners. startPayWithEntity, onConfirmPayClick, payWithBankInfo and
     * selectPayWay read channel_id from it without a null check, so those steps expect a non-empty
     * pay_ordered_list.
     */
    @Nullable
    private ConfigEntity selectedConfig = null;//记录初始化/选中的支付项
    /**
     * Copied from the TcoinPayEntity by each public entry point and placed, under the key
     * weexNotifyStr, in the map posted with pay_succ_notify_weex when a payment returns code 1000.
     */
    @Nullable
    private String weexNotifyStr;

    /**
     * Private so that getInstance is the only way to create the manager; it registers the new
     * instance with RxEvents.
     */
    private MerchantBuyManager() {

        RxEvents.getInstance().binding(this);
    }

    public ConfigEntity getSelectedConfig() {
        return selectedConfig;
    }

    /**
     * Replaces the channel that later confirm and payment steps read, so a caller can change it
     * between showing a dialog and paying.
     */
    public void setSelectedConfig(ConfigEntity selectedConfig) {
        this.selectedConfig = selectedConfig;
    }

    /**
     * 商家支付
     */
    public void startMerchantPayment(TcoinPayEntity tcoinPayEntity, PayResultCallBack callBack) {
        // Pays without a dialog. The payload is filled from the SKU, and default_pay_way chooses
        // the path: LIANLIANQUICKPAY needs a card id, YMTMANUALPAY opens the bank-info edit screen
        // and waits for a broadcast, and any other channel pays at once.
        this.payResultCallBack = callBack;
        this.weexNotifyStr = tcoinPayEntity.weexNotifyStr;

        final YMTPayLoadEntity payLoadEntity = new YMTPayLoadEntity();

        // The SKU price is sent unchanged as amt; only the manual-pay edit screen below receives
        // it divided by 100.
        payLoadEntity.amt = tcoinPayEntity.merchantSku.price;
        payLoadEntity.order_id = tcoinPayEntity.merchantSku.order_id;
        payLoadEntity.partner = tcoinPayEntity.merchantSku.merchant_id;
        payLoadEntity.business_type = tcoinPayEntity.merchantSku.business_type;
        // The channel sent comes from default_pay_way itself, not from selectedConfig, so the
        // first-item fallback chosen below changes the stored selection but not what this payload
        // asks for.
        payLoadEntity.collect_channel_id = tcoinPayEntity.response.data.default_pay_way;
        payLoadEntity.pre_order_id = tcoinPayEntity.merchantSku.pre_order_id;
        payLoadEntity.orderSignInfo = new OrderSignEntity();
        payLoadEntity.orderSignInfo.sign = tcoinPayEntity.merchantSku.sign;
        payLoadEntity.orderSignInfo.trans_no = tcoinPayEntity.merchantSku.trans_no;
        // Cleared before the search so that, when pay_ordered_list is empty, selectedConfig stays
        // null rather than keeping an earlier payment's choice.
        selectedConfig = null;
        if (!TextUtils.isEmpty(tcoinPayEntity.response.data.default_pay_way)) {
            // selectedConfig is cleared above, so a selection from an earlier payment is never
            // kept; if default_pay_way matches no entry, the first-item fallback below applies.
            for (ConfigEntity item :
                    tcoinPayEntity.response.data.pay_ordered_list) {
                if (tcoinPayEntity.response.data.default_pay_way.equals(item.channel_id)) {
                    selectedConfig = item;
                    break;
                }
            }

            if (selectedConfig == null && tcoinPayEntity.response.data.pay_ordered_list.size() > 0) {//降级处理，如果未搜索到对应支付方式，就取第一个
                selectedConfig = tcoinPayEntity.response.data.pay_ordered_list.get(0);
            }
        } else if (tcoinPayEntity.response.data.pay_ordered_list.size() > 0) {//降级处理，如果未指定支付方式，就取第一个
            selectedConfig = tcoinPayEntity.response.data.pay_ordered_list.get(0);
        }
        // A trans_category that is not a number, or is null (Integer.parseInt throws
        // NumberFormatException for both), is logged and leaves trans_category at whatever the new
        // entity holds; the payment still goes ahead.
        try {
            payLoadEntity.trans_category = Integer.parseInt(tcoinPayEntity.merchantSku.trans_category);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/manager/MerchantBuyManager");
            e.printStackTrace();
        }
        // An empty or null business_type falls back to "service_store"; the same default is
        // applied in startPayWithEntity and startPayment.
        if (TextUtils.isEmpty(payLoadEntity.business_type)) {
            payLoadEntity.business_type = "service_store";
        }
        // Every payload built in this class sets pay_desk_type to 1.
        payLoadEntity.pay_desk_type = 1;


        // Quick bank-card payment needs a bankcard_id before startPay: it comes from the cached
        // account list when that has entries, otherwise from a fresh account request.
        if ("LIANLIANQUICKPAY".equals(tcoinPayEntity.response.data.default_pay_way)) {
            //如果默认支付方式是连连支付，需要选中第一个可用的银行卡
            ArrayList<MyReceivingBankAccountEntity> tempAccountList = ReceivingBankAccountManager.getInstance().getAccountList();
            // The loop breaks on its first pass, so the first cached account's card id is used
            // whatever its flags are, unlike the fetched path below, which needs flags 3.
            if (tempAccountList != null && tempAccountList.size() > 0) {
                for (MyReceivingBankAccountEntity entity : tempAccountList) {
                    payLoadEntity.bankcard_id = entity.getBankcard_id();
                    break;
                }
                // instance is the static singleton; MyPayResultCallBack keeps it only through a
                // WeakReference and routes the result through notifyPayResult.
                YMTPayUtil.getInstance().startPay(payLoadEntity, new MyPayResultCallBack(instance, tcoinPayEntity.merchantSku, payLoadEntity, callBack));
            } else {
                // fetchInPage ties the request to the current page; only completedResponse acts on
                // the outcome, and receivedResponse is left empty.
                API.fetchInPage(new PaymentApi.GetReceivingBankAccountRequest(), new IAPICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse response) {
                        // A successful response with data leads to a payment or a 1003
                        // result. A failed request also reports 1003 to callBack.
                        if (request instanceof PaymentApi.GetReceivingBankAccountRequest && response != null && response.success && response.responseData != null) {

                            // The cast relies on the request type checked just above; any null
                            // payload or empty result list ends in the 1003 "no usable card"
                            // result.
                            PaymentApi.GetReceivingBankAccountResponse receivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response.responseData;
                            if (receivingBankAccountResponse != null && receivingBankAccountResponse.payload != null) {
                                ArrayList<MyReceivingBankAccountEntity> tempAccountList = receivingBankAccountResponse.payload.result;
                                if (tempAccountList != null && tempAccountList.size() != 0) {

                                    // Only an account whose getFlags() returns 3 qualifies, and
                                    // the first such one wins; for example, flags [1, 3, 3] pick
                                    // the second account.
                                    boolean hasFrontCard = false;
                                    ArrayList<MyReceivingBankAccountEntity> listEntity = receivingBankAccountResponse.payload.result;
                                    for (MyReceivingBankAccountEntity item : listEntity) {
                                        if (item.getFlags() == 3) {
                                            hasFrontCard = true;
                                            payLoadEntity.bankcard_id = item.getBankcard_id();
                                            break;
                                        }
                                    }

                                    if (hasFrontCard) {
                                        YMTPayUtil.getInstance().startPay(payLoadEntity, new MyPayResultCallBack(instance, tcoinPayEntity.merchantSku, payLoadEntity, callBack));
                                    } else {
                                        // Failure is reported as code 1003 with fresh, empty
                                        // result and payload entities, so the caller gets no order
                                        // id on this path; a centered toast repeats the message.
                                        callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                        ToastUtil.showInCenter("无可用银行卡");
                                    }
                                } else {
                                    callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                    ToastUtil.showInCenter("无可用银行卡");
                                }
                            } else {
                                callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                ToastUtil.showInCenter("无可用银行卡");
                            }
                        } else {
                            // Unlike the other 1003 branches, a failed or non-matching response
                            // shows no toast.
                            callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                        }
                    }

                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse response) {

                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());

            }
        } else if ("YMTMANUALPAY".equals(tcoinPayEntity.response.data.default_pay_way)) {
            //线下打款，缺少打款信息时先打开编辑页面
            if (payLoadEntity.bankcard_id <= 0 || TextUtils.isEmpty(payLoadEntity.payor_realname)) {
                // For manual remittance, the edit screen is opened for result with request code
                // 1121 on the current activity. It receives the merchant id, the price divided by
                // 100 as text (1999 becomes "19.99"), the order id, the saved bank info as JSON
                // and the weex string; payment waits for the screen's "updated_bank_info"
                // broadcast.
                BaseYMTApp.getInstance().getCurrentActivity().
                        startActivityForResult(BuyerPaymentBankInfoEditActivity.getIntent2Me(BaseYMTApp.getAppContext(),
                                tcoinPayEntity.merchantSku.merchant_id,
                                tcoinPayEntity.merchantSku.price * 1.0 / 100 + "",
                                tcoinPayEntity.merchantSku.order_id,
                                true,
                                JsonHelper.toJson3(PaymentManager.getInstance().getBankInfo()),
                                tcoinPayEntity.weexNotifyStr),
                                1121);
                // Unregisters a receiver left from an earlier manual payment so that one bank-info
                // update cannot start two payments.
                if (bankBrReceiver != null)
                    LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(bankBrReceiver);
                // The receiver shares this payload with the callback, so the bank fields it fills
                // in are what the callback's caller later sees.
                bankBrReceiver = new BankBrBroadcastReceiver(payLoadEntity, new MyPayResultCallBack(instance, tcoinPayEntity.merchantSku, payLoadEntity, callBack));
                LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(bankBrReceiver, new IntentFilter("updated_bank_info"));
            }

        } else {
            // Every other channel pays at once with the payload as built, including card-less
            // ones.
            YMTPayUtil.getInstance().startPay(payLoadEntity, new MyPayResultCallBack(instance, tcoinPayEntity.merchantSku, payLoadEntity, callBack));
        }

        // "select" 3 marks the direct entry; showCommonPay reports 1 and showMerchantPay reports
        // 2, both to statistics and to the monitoring alarm.
        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "show_dialog", "related_id", tcoinPayEntity.merchantSku.order_id, "select", "3");
        MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "show_dialog", tcoinPayEntity.merchantSku.order_id, "3");
    }

    /**
     * 通过该类设置则弹出弱样式的dialog
     */
    public void showCommonPay(TcoinPayEntity tCoinPayEntity, PayResultCallBack callBack) {
        // Logs the whole TcoinPayEntity as JSON at verbose level under the "pay_dev" tag before
        // the common dialog is built.
        android.util.Log.v("pay_dev", "发起常规支付:" + JsonHelper.toJson3(tCoinPayEntity));
        this.weexNotifyStr = tCoinPayEntity.weexNotifyStr;
        this.payResultCallBack = callBack;

        // The callback is passed down explicitly; every later step of the common flow reports to
        // this parameter.
        showCommonDialog(tCoinPayEntity, tCoinPayEntity.merchantSku, tCoinPayEntity.merchantSku.order_id,
                tCoinPayEntity.response, tCoinPayEntity.backUrl, tCoinPayEntity.back_pop, tCoinPayEntity.paySucceedUrl,
                tCoinPayEntity.origin_cost, tCoinPayEntity.coupon_amt_str, callBack);

        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "show_dialog", "related_id", tCoinPayEntity.merchantSku.order_id, "select", "1");
        MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "show_dialog", tCoinPayEntity.merchantSku.order_id, "1");
    }

    /**
     * 通过该类设置则弹出占满屏幕的dialog
     */
    public void showMerchantPay(TcoinPayEntity tCoinPayEntity, PayResultCallBack callBack) {

        this.weexNotifyStr = tCoinPayEntity.weexNotifyStr;
        this.payResultCallBack = callBack;

        // The full-screen flow gets only the SKU, the order id and the pay configuration; the back
        // URL, success URL and coupon fields used by the common flow are not passed.
        showMerchantDialog(tCoinPayEntity, tCoinPayEntity.merchantSku, tCoinPayEntity.merchantSku.order_id, tCoinPayEntity.response, callBack);

        StatServiceUtil.trackEventWithParams("sdk_pay", "function", "show_dialog", "related_id", tCoinPayEntity.merchantSku.order_id, "select", "2");
        MonitoringAlarmUtil.reportPayPointWithTag("sdk_pay", "show_dialog", tCoinPayEntity.merchantSku.order_id, "2");
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class object.
     */
    public static MerchantBuyManager getInstance() {
        if (instance == null) {
            synchronized (MerchantBuyManager.class) {
                if (instance == null)
                    instance = new MerchantBuyManager();
            }
        }
        // Each call clears paying, even when a payment is running; startPayment's 1000 ms time
        // check is then the remaining guard against a quick repeat.
        instance.paying = false;
        return instance;
    }


    /**
     * 商家支付方式
     */
    private void showMerchantDialog(final TcoinPayEntity tCoinPayEntity, final MerchantSku merchantSku,
                                    final String trans_no, final YMTPayApi.PayConfigResponse payConfigResponse,
                                    final PayResultCallBack callBack) {
        // Built on the activity that is current when the call is made, with the SKU title and raw
        // price.
        final MerchantBuyDialog merchantBuyDialog = new MerchantBuyDialog(YMTSupportApp.getInstance2().getCurrentActivity(), tCoinPayEntity, merchantSku.title, merchantSku.price);

        // Same default-channel choice as startMerchantPayment: the entry matching default_pay_way,
        // otherwise the first entry, otherwise null.
        selectedConfig = null;
        if (!TextUtils.isEmpty(payConfigResponse.data.default_pay_way)) {
            for (ConfigEntity item :
                    payConfigResponse.data.pay_ordered_list) {
                if (payConfigResponse.data.default_pay_way.equals(item.channel_id)) {
                    selectedConfig = item;
                    break;
                }
            }

            if (selectedConfig == null && payConfigResponse.data.pay_ordered_list.size() > 0) {//降级处理，如果未搜索到对应支付方式，就取第一个
                selectedConfig = payConfigResponse.data.pay_ordered_list.get(0);
            }
        } else if (payConfigResponse.data.pay_ordered_list.size() > 0) {//降级处理，如果未指定支付方式，就取第一个
            selectedConfig = payConfigResponse.data.pay_ordered_list.get(0);
        }

        // The dialog's completion listener delivers its own payload entity, which goes straight
        // into startPayWithEntity by way of onMerchantConfirm.
        merchantBuyDialog.showWithCompleteListener(entity -> onMerchantConfirm(merchantBuyDialog, merchantSku, trans_no, payConfigResponse, callBack, entity));

        merchantBuyDialog.setSelectedChannel(selectedConfig);
        merchantBuyDialog.setChannels(payConfigResponse.data.pay_ordered_list);
        // Adding a bank card in the dialog rebuilds the channel list with a quick-pay entry in
        // front and selects it.
        merchantBuyDialog.setBankAddListener((entity, isCheckCredit) -> addGarlevelChannel(payConfigResponse, merchantBuyDialog, entity, isCheckCredit));

        // The first binding passes a null entity, so confirming before any pay-way selection sends
        // no remittance or card fields from the dialog.
        bindMerchantButtons(merchantBuyDialog, merchantSku, trans_no, payConfigResponse, null, callBack);

        merchantBuyDialog.setCloseButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated within XClickUtil's window on this listener are dropped before the
                // instrumentation bracket is entered.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/ymtinternal/manager/MerchantBuyManager$2");
                merchantBuyDialog.dismiss();
                YMTPayLoadEntity ymtPayLoadEntity = new YMTPayLoadEntity();
                ymtPayLoadEntity.order_id = trans_no;
                // Cancel reports code 4 with a payload that carries only the order id, after
                // dismissing the dialog.
                callBack.onPayResult(4, "取消支付", new YMTPayResultEntity(), ymtPayLoadEntity);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        merchantBuyDialog.setPayWaySelectListener(new MerchantBuyDialog.OnPayWaySelectListener() {
            @Override
            public void onPayWaySelected(ConfigEntity entity, YMTPayLoadEntity ymtPayLoadEntity) {

                // Each selection updates the shared selectedConfig first, because the rebound
                // confirm button and startPayWithEntity read it.
                selectedConfig = entity;
                merchantBuyDialog.setSelectedChannel(selectedConfig);

                // A TCOIN channel whose balance cannot cover the price gets the disabled confirm;
                // for example, balance 500 against price 800 binds bindInsufficientListener, while
                // 800 against 800 binds the normal buttons.
                if (TCOIN_PAY_CHANNEL.equals(selectedConfig.channel_id) && selectedConfig.balance < merchantSku.price) {
                    bindInsufficientListener(merchantBuyDialog, merchantSku, trans_no, payConfigResponse);
                } else {
                    bindMerchantButtons(merchantBuyDialog, merchantSku, trans_no, payConfigResponse, ymtPayLoadEntity, callBack);
                }
            }
        });

        // An empty list skips the check. It looks only at the first channel, not at the selected
        // one.
        if (!payConfigResponse.data.pay_ordered_list.isEmpty() && TCOIN_PAY_CHANNEL.equals(payConfigResponse.data.pay_ordered_list.get(0).channel_id) && payConfigResponse.data.pay_ordered_list.get(0).balance < merchantSku.price) {
            // Runs after the normal buttons were bound, so when the first channel is short of
            // coins the disabled-confirm listener is also set.
            bindInsufficientListener(merchantBuyDialog, merchantSku, trans_no, payConfigResponse);
        }
    }

    /**
     * Adapter so the completion lambda can reuse startPayWithEntity with the dialog's payload
     * entity.
     */
    private void onMerchantConfirm(MerchantBuyDialog merchantBuyDialog, MerchantSku merchantSku, String trans_no, YMTPayApi.PayConfigResponse payConfigResponse, PayResultCallBack callBack, YMTPayLoadEntity ymtPayLoadEntity) {
        startPayWithEntity(merchantBuyDialog, merchantSku, trans_no, payConfigResponse, ymtPayLoadEntity, callBack);
    }

    private void bindMerchantButtons(MerchantBuyDialog merchantBuyDialog, MerchantSku merchantSku, String trans_no, YMTPayApi.PayConfigResponse payConfigResponse, YMTPayLoadEntity ymtPayLoadEntity, PayResultCallBack callBack) {
        // The confirm button captures the entity given when it was bound, null at first and the
        // pay-way listener's entity after a selection.
        merchantBuyDialog.setConfirmButton("确认支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/ymtinternal/manager/MerchantBuyManager$5");
                startPayWithEntity(merchantBuyDialog, merchantSku, trans_no, payConfigResponse, ymtPayLoadEntity, callBack);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        merchantBuyDialog.setAddBankClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/ymtinternal/manager/MerchantBuyManager$6");
                // The add-bank button switches to page 2 only when more than one channel is
                // offered; with one channel the tap does nothing.
                if (payConfigResponse.data.pay_ordered_list.size() > 1) {
                    merchantBuyDialog.switchPage(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindInsufficientListener(MerchantBuyDialog merchantBuyDialog, MerchantSku merchantSku, String trans_no, YMTPayApi.PayConfigResponse payConfigResponse) {
        // The disabled confirm dismisses the dialog and shows a toast without calling the
        // PayResultCallBack.
        merchantBuyDialog.setDisabledConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/pay/ymtinternal/manager/MerchantBuyManager$4");
                merchantBuyDialog.dismiss();
                ToastUtil.showInCenter("可用田币不足");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Builds a fresh payload from the SKU and the selected channel, starts payment, and dismisses
     * the dialog. It does not check the paying flag or the 1000 ms throttle that startPayment
     * applies.
     */
    private void startPayWithEntity(MerchantBuyDialog merchantBuyDialog, MerchantSku merchantSku, String trans_no, YMTPayApi.PayConfigResponse payConfigResponse, YMTPayLoadEntity ymtPayLoadEntity, PayResultCallBack callBack) {

        payLoadEntity = new YMTPayLoadEntity();
        payLoadEntity.amt = merchantSku.price;
        payLoadEntity.order_id = trans_no;
        payLoadEntity.partner = merchantSku.merchant_id;
        payLoadEntity.business_type = merchantSku.business_type;
        // selectedConfig must be non-null here; it is set when the dialog opens with a non-empty
        // list, and by each selection or bank addition.
        payLoadEntity.collect_channel_id = selectedConfig.channel_id;
        payLoadEntity.pre_order_id = merchantSku.pre_order_id;
        payLoadEntity.orderSignInfo = new OrderSignEntity();
        payLoadEntity.orderSignInfo.sign = merchantSku.sign;
        payLoadEntity.orderSignInfo.trans_no = merchantSku.trans_no;
        try {
            payLoadEntity.trans_category = Integer.parseInt(merchantSku.trans_category);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/manager/MerchantBuyManager");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(payLoadEntity.business_type)) {
            payLoadEntity.business_type = "service_store";
        }
        payLoadEntity.pay_desk_type = 1;

        // The dialog's entity supplies the remittance name, picture and card id; these override
        // anything set earlier.
        if (ymtPayLoadEntity != null) {
            payLoadEntity.payor_realname = ymtPayLoadEntity.payor_realname;
            payLoadEntity.remittance_pic = ymtPayLoadEntity.remittance_pic;
            payLoadEntity.bankcard_id = ymtPayLoadEntity.bankcard_id;
        }

        // For quick pay, the card picked in the dialog wins; when none is picked (id 0 or less),
        // the account list is fetched and the first account with flags 3 is used.
        if ("LIANLIANQUICKPAY".equals(selectedConfig.channel_id)) {
            //连连支付优先使用弹窗中选中的银行卡
            long chosenCardID = merchantBuyDialog.getBankcardId();
            if (chosenCardID > 0) {
                payLoadEntity.bankcard_id = chosenCardID;
                // The callback gets this payload so the caller receives the card id that was
                // actually sent.
                YMTPayUtil.getInstance().startPay(payLoadEntity, new MyPayResultCallBack(instance, merchantSku, payLoadEntity, callBack));
            } else {
                // This request completes after the dialog is dismissed below, so any failure is
                // reported only through the callback and a toast.
                API.fetchInPage(new PaymentApi.GetReceivingBankAccountRequest(), new IAPICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse response) {
                        if (request instanceof PaymentApi.GetReceivingBankAccountRequest && response != null && response.success && response.responseData != null) {

                            PaymentApi.GetReceivingBankAccountResponse receivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response.responseData;
                            if (receivingBankAccountResponse != null && receivingBankAccountResponse.payload != null) {
                                ArrayList<MyReceivingBankAccountEntity> tempAccountList = receivingBankAccountResponse.payload.result;
                                if (tempAccountList != null && tempAccountList.size() != 0) {

                                    boolean hasFrontCard = false;
                                    ArrayList<MyReceivingBankAccountEntity> listEntity = receivingBankAccountResponse.payload.result;
                                    for (MyReceivingBankAccountEntity item : listEntity) {
                                        if (item.getFlags() == 3) {
                                            hasFrontCard = true;
                                            payLoadEntity.bankcard_id = item.getBankcard_id();
                                            break;
                                        }
                                    }

                                    if (hasFrontCard) {
                                        YMTPayUtil.getInstance().startPay(payLoadEntity, new MyPayResultCallBack(instance, merchantSku, payLoadEntity, callBack));
                                    } else {
                                        callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                        ToastUtil.showInCenter("无可用银行卡");
                                    }
                                } else {
                                    callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                    ToastUtil.showInCenter("无可用银行卡");
                                }
                            } else {
                                callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                ToastUtil.showInCenter("无可用银行卡");
                            }
                        } else {
                            callBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                        }
                    }

                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse response) {

                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());
            }
        } else {
            YMTPayUtil.getInstance().startPay(payLoadEntity, new MyPayResultCallBack(instance, merchantSku, payLoadEntity, callBack));
        }


        // Dismissed right after the payment or card request is started, without waiting for the
        // asynchronous result.
        merchantBuyDialog.dismiss();
    }

    /**
     * Puts a quick-pay channel entry (collect_channel 5, enabled, titled for bank-card payment) at
     * the front of the shared list and makes it the default and selected channel. The first older
     * entry with collect_channel 5 is removed, so [card(5), TCOIN] becomes [new card, TCOIN].
     */
    private void addGarlevelChannel(YMTPayApi.PayConfigResponse payConfigResponse, MerchantBuyDialog merchantBuyDialog, MyReceivingBankAccountEntity entity, boolean isChecked) {

        ConfigEntity tempConfig = new ConfigEntity();
        tempConfig.channel_id = "LIANLIANQUICKPAY";
        tempConfig.collect_channel = 5;
        tempConfig.is_enable = true;
        tempConfig.title = "银行卡付款";

        payConfigResponse.data.default_pay_way = "LIANLIANQUICKPAY";
        // The response list is changed in place, so later reads of pay_ordered_list and
        // default_pay_way for this dialog see the new entry.
        payConfigResponse.data.pay_ordered_list.add(0, tempConfig);

        // Removing through the iterator avoids a ConcurrentModificationException; the break stops
        // after one removal, so at most one older collect_channel 5 entry goes.
        for (Iterator<ConfigEntity> iterator = payConfigResponse.data.pay_ordered_list.iterator(); iterator.hasNext(); ) {
            ConfigEntity configEntity = iterator.next();

            // 移除旧的银行卡支付项，保留新加入的
            if (configEntity != tempConfig && !TextUtils.isEmpty(configEntity.channel_id) && configEntity.collect_channel == 5) {
                iterator.remove();
                break;
            }
        }

        // The dialog gets the rebuilt list before the new entry is selected, so setSelectedChannel
        // finds it there.
        merchantBuyDialog.setChannels(payConfigResponse.data.pay_ordered_list);
        merchantBuyDialog.setSelectedChannel(tempConfig);
        selectedConfig = tempConfig;
    }

    /**
     * Shows the lighter cashier dialog. It wires listeners for dismissal, completion, bank
     * changes, pay-way selection, confirm, cancel and installments, and moves to the split-pay
     * view when a later installment phase is due.
     */
    private void showCommonDialog(TcoinPayEntity tCoinPayEntity, MerchantSku merchantSku, String bizOrderId, YMTPayApi.PayConfigResponse response,
                                  String backUrl, int back_pop, String paySucceedUrl, String originCost, String couponAmt,
                                  PayResultCallBack payResultCallBack) {
        final CommonBuyDialog commonBuyDialog = CommonBuyDialog.createDialog(YMTSupportApp.getInstance2().getCurrentActivity(), tCoinPayEntity, bizOrderId, merchantSku.price, backUrl, back_pop, originCost, couponAmt);
        // createDialog can return null; the loading dialog is closed and paying cleared so that a
        // later attempt is not blocked.
        if (commonBuyDialog == null) {
            LoadingPayDialog.dismissCurrent();
            paying = false;
            return;
        }

        selectedConfig = null;
        if (!TextUtils.isEmpty(response.data.default_pay_way)) {
            for (ConfigEntity item :
                    response.data.pay_ordered_list) {
                if (response.data.default_pay_way.equals(item.channel_id)) {
                    selectedConfig = item;
                    break;
                }
            }

            if (selectedConfig == null && response.data.pay_ordered_list.size() > 0) {//降级处理，如果未搜索到对应支付方式，就取第一个
                selectedConfig = response.data.pay_ordered_list.get(0);
            }
        } else if (response.data.pay_ordered_list.size() > 0) {//降级处理，如果未指定支付方式，就取第一个
            selectedConfig = response.data.pay_ordered_list.get(0);
        }
        // Cleared before showing so that a flag left over from an earlier checkout cannot block
        // this dialog's first payment.
        paying = false;
        // The first listener clears paying; the second receives the dialog's payload entity and
        // pays with the selected channel through payWithBankInfo.
        commonBuyDialog.showWithListeners(() -> {
            resetPaying();
        }, entity -> {
            payWithBankInfo(commonBuyDialog, merchantSku, bizOrderId, paySucceedUrl, payResultCallBack, entity);
        });

        // The chosen default is bound before the bank list; the true flag is passed only on this
        // first binding, while later rebinds from onCreditInfoChanged pass false.
        commonBuyDialog.bindConfig(selectedConfig);
        commonBuyDialog.bindBankList(response.data.pay_ordered_list, true);
        commonBuyDialog.setBankAddListener((entity, isChecked) -> onCreditInfoChanged(commonBuyDialog, response, entity, isChecked));

        bindConfirmButtons(commonBuyDialog, merchantSku, bizOrderId, response, backUrl, paySucceedUrl, payResultCallBack);
        // The cancel action is attached through setStoreCouponListener with the label "取消";
        // onCancelPaymentClick either asks for confirmation or reports code 4.
        commonBuyDialog.setStoreCouponListener("取消", view -> {
            onCancelPaymentClick(bizOrderId, merchantSku, commonBuyDialog, payResultCallBack, view);
        });

        // Selection goes through the static handlePayWaySelected with this manager, ending in
        // selectPayWay, which may start payment at once.
        commonBuyDialog.setPayWaySelectListener(entity -> handlePayWaySelected(this, commonBuyDialog, response, merchantSku, bizOrderId, paySucceedUrl, payResultCallBack, entity));

        //如果是田币支付且田币金额不足
        if (!response.data.pay_ordered_list.isEmpty() && TCOIN_PAY_CHANNEL.equals(response.data.pay_ordered_list.get(0).channel_id) && response.data.pay_ordered_list.get(0).balance < merchantSku.price) {
            showInsufficientBalance(commonBuyDialog, merchantSku, bizOrderId, response);
        }

        //如果分期支付已进行到后续期数，直接展示分期选择
        if (response.data.split_pay_info != null && response.data.split_pay_info.next_phase > 1) {
            // The SPLITPAY entry, when present, replaces the default selection; when absent, the
            // earlier choice stays and the split view is still bound.
            for (ConfigEntity item :
                    response.data.pay_ordered_list) {
                if ("SPLITPAY".equals(item.channel_id)) {
                    selectedConfig = item;
                    break;
                }
            }
            // next_phase above 1 means an installment is already running, so the split view opens
            // directly; choosing a split ends in payWithSplit.
            commonBuyDialog.bindSplitInfo(response.data.split_pay_info, splitInfo -> onSplitSelectedDetail(commonBuyDialog, merchantSku, bizOrderId, paySucceedUrl, payResultCallBack, splitInfo));
        } else if (response.data.split_pay_info != null && (TextUtils.isEmpty(couponAmt))) {
            commonBuyDialog.showCreditFallback();
        }
    }

    /**
     * 通用支付方式
     */
    private void selectPayWay(CommonBuyDialog commonBuyDialog, final YMTPayApi.PayConfigResponse payConfigResponse,
                              final MerchantSku merchantSku, final String trans_no, String paySucceedUrl,
                              final PayResultCallBack payResultCallBack, ConfigEntity item) {

        // The selection is stored before branching because payWithChannel's channel and later
        // confirm taps read selectedConfig.
        selectedConfig = item;
        commonBuyDialog.bindConfig(item);

        // Manual pay only binds the config here and starts nothing; payment for it starts from the
        // dialog's completion listener.
        if (item.channel_id.equals("YMTMANUALPAY")) {
            return;
        } else if (item.channel_supplier.equals("SPLITPAY")) {

            commonBuyDialog.bindSplitInfo(payConfigResponse.data.split_pay_info, splitInfo -> {
                onSplitSelected(commonBuyDialog, merchantSku, trans_no, paySucceedUrl, payResultCallBack, splitInfo);
            });
        } else {
            // TCOIN pays only when the balance covers the price: balance 800 against price 800
            // pays, and 799 shows the toast without paying.
            if (TCOIN_PAY_CHANNEL.equals(selectedConfig.channel_id)) {
                if (selectedConfig.balance >= merchantSku.price) {
                    payWithChannel(commonBuyDialog, merchantSku, trans_no, selectedConfig.channel_id, paySucceedUrl, payResultCallBack);
                } else {
                    ToastUtil.showInCenter("可用田币不足");
                }
            } else {
                payWithChannel(commonBuyDialog, merchantSku, trans_no, selectedConfig.channel_id, paySucceedUrl, payResultCallBack);
            }
        }

    }

    private void bindConfirmButtons(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, YMTPayApi.PayConfigResponse payConfigResponse, String backUrl, String paySucceedUrl, PayResultCallBack payResultCallBack) {
        //绑定 "确认支付"按钮的点击事件
        commonBuyDialog.setPayButton("确认支付", view -> onConfirmPayClick(commonBuyDialog, payConfigResponse, merchantSku, trans_no, paySucceedUrl, payResultCallBack, view));

        // The extra button opens page 2 only when there is more than one channel, mirroring the
        // merchant dialog's add-bank button.
        commonBuyDialog.setExtraClickListener(view -> onInstallmentClick(payConfigResponse, commonBuyDialog, view));
    }

    private void showInsufficientBalance(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, YMTPayApi.PayConfigResponse payConfigResponse) {
        // The pay button becomes a disabled button whose click dismisses the dialog with an
        // "insufficient" toast and no callback.
        commonBuyDialog.disablePayButton(view -> onInsufficientBalanceClick(commonBuyDialog, view));
    }

    /**
     * Static, so it uses only its arguments: a SKU with isShowCancelDialog asks for confirmation
     * first, otherwise the dialog closes at once with code 4 and the order id.
     */
    private static void onCancelPaymentClick(String trans_no, MerchantSku merchantSku, CommonBuyDialog commonBuyDialog, PayResultCallBack callBack, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        YMTPayLoadEntity ymtPayLoadEntity = new YMTPayLoadEntity();
        ymtPayLoadEntity.order_id = trans_no;
        if (merchantSku.isShowCancelDialog) {
            // The confirm panel's button reaches onCancelClick, which reports the same code 4
            // result with the prepared payload.
            commonBuyDialog.showConfirmPanel(v1 -> {
                onCancelClick(commonBuyDialog, callBack, ymtPayLoadEntity, v1);
            });
        } else {
            commonBuyDialog.dismiss();
            callBack.onPayResult(4, "取消收银台", new YMTPayResultEntity(), ymtPayLoadEntity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onInsufficientBalanceClick(CommonBuyDialog commonBuyDialog, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        commonBuyDialog.dismiss();
        ToastUtil.showInCenter("可用田币不足");
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onInstallmentClick(YMTPayApi.PayConfigResponse payConfigResponse, CommonBuyDialog commonBuyDialog, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (payConfigResponse.data.pay_ordered_list.size() > 1) {
            commonBuyDialog.switchPage(2);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Confirm routes on the selected channel: manual pay does nothing here, SPLITPAY opens the
     * split choice, TCOIN with too small a balance disables the button, and anything else pays.
     */
    private void onConfirmPayClick(CommonBuyDialog commonBuyDialog, YMTPayApi.PayConfigResponse payConfigResponse, MerchantSku merchantSku, String trans_no, String paySucceedUrl, PayResultCallBack payResultCallBack, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Every early return closes the instrumentation bracket itself, since the closing call at
        // the end is skipped.
        if (selectedConfig.channel_id.equals("YMTMANUALPAY")) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (selectedConfig.channel_id.equals("SPLITPAY")) {
            commonBuyDialog.bindSplitInfo(payConfigResponse.data.split_pay_info, splitInfo -> {
                onSplitSelectedAlt(commonBuyDialog, merchantSku, trans_no, paySucceedUrl, payResultCallBack, splitInfo);
            });
        } else if (TCOIN_PAY_CHANNEL.equals(selectedConfig.channel_id) && selectedConfig.balance < merchantSku.price) {//如果是田币支付且田币金额不足
            // An insufficient balance only rebinds the button as disabled; the dialog stays open
            // until that button is tapped.
            showInsufficientBalance(commonBuyDialog, merchantSku, trans_no, payConfigResponse);
        } else {
            payWithChannel(commonBuyDialog, merchantSku, trans_no, selectedConfig.channel_id, paySucceedUrl, payResultCallBack);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onCancelClick(CommonBuyDialog commonBuyDialog, PayResultCallBack payResultCallBack, YMTPayLoadEntity payLoadEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        commonBuyDialog.dismiss();
        payResultCallBack.onPayResult(4, "取消收银台", new YMTPayResultEntity(), payLoadEntity);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * onSplitSelected, onSplitSelectedAlt and onSplitSelectedDetail all forward unchanged to
     * payWithSplit; they differ only in which listener calls them.
     */
    private void onSplitSelected(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, String paySucceedUrl, PayResultCallBack payResultCallBack, SplitInfo splitInfo) {

        payWithSplit(commonBuyDialog, merchantSku, trans_no, splitInfo, paySucceedUrl, payResultCallBack);
    }

    /**
     * 分期支付中，显示收银台分期支付页面，用户点击“确认支付”按钮：分期支付功能
     */
    private void onSplitSelectedAlt(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, String paySucceedUrl, PayResultCallBack payResultCallBack, SplitInfo splitInfo) {
        payWithSplit(commonBuyDialog, merchantSku, trans_no, splitInfo, paySucceedUrl, payResultCallBack);
    }

    private void onSplitSelectedDetail(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, String paySucceedUrl, PayResultCallBack payResultCallBack, SplitInfo splitInfo) {
        payWithSplit(commonBuyDialog, merchantSku, trans_no, splitInfo, paySucceedUrl, payResultCallBack);
    }

    /**
     * Pays with the currently selected channel and the dialog's entity, so remittance name,
     * picture and card id come from that entity.
     */
    private void payWithBankInfo(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, String paySucceedUrl, PayResultCallBack payResultCallBack, YMTPayLoadEntity ymtPayLoadEntity) {
        startPayment(commonBuyDialog, merchantSku, trans_no, selectedConfig.channel_id, ymtPayLoadEntity, paySucceedUrl, payResultCallBack);
    }

    /**
     * A bank change rebinds the list with false and then rebinds selectedConfig, so the current
     * choice survives the list refresh.
     */
    private void onCreditInfoChanged(CommonBuyDialog commonBuyDialog, YMTPayApi.PayConfigResponse payConfigResponse, MyReceivingBankAccountEntity entity, boolean isChecked) {
        commonBuyDialog.bindBankList(payConfigResponse.data.pay_ordered_list, false);
        commonBuyDialog.bindConfig(selectedConfig);
    }

    /**
     * 新的拼接的价格，执行支付。
     */
    private void payWithSplit(final CommonBuyDialog commonBuyDialog, final MerchantSku merchantSku, final String trans_no, SplitInfo splitInfo,
                              String paySuccJumpUrl, PayResultCallBack payResultCallBack) {

        // The SKU's price is overwritten with the installment amount cast to int, dropping any
        // fraction (1234.9 becomes 1234). Because the same SKU object is used by later taps, they
        // also see the new price and is_split_pay 1.
        merchantSku.price = (int) splitInfo.cur_price;
        merchantSku.is_split_pay = 1;
        // The channel comes from the split info's split_payway, not from selectedConfig.
        payWithChannel(commonBuyDialog, merchantSku, trans_no, splitInfo.split_payway, paySuccJumpUrl, payResultCallBack);
    }

    /**
     * 根据不同的支付渠道，进入不同的支付流程
     */
    private void payWithChannel(CommonBuyDialog commonBuyDialog, MerchantSku merchantSku, String trans_no, String collectChannelId, String paySucceedUrl, PayResultCallBack payResultCallBack) {
        // Passes no payload entity, so no remittance fields are copied; quick pay then takes the
        // dialog's card or fetches one.
        startPayment(commonBuyDialog, merchantSku, trans_no, collectChannelId, null, paySucceedUrl, payResultCallBack);
    }

    private void startPayment(CommonBuyDialog commonBuyDialog, MerchantSku originMerchantSku, String trans_no, String collectChannelId,
                              YMTPayLoadEntity payLoadEntity1, String paySucceedUrl, PayResultCallBack piPayResultCallBack) {
        // Both conditions must hold: for example, with lastPayTime 10000 a tap at 10800 is refused
        // (800 is not above 1000), and a tap at 11001 is accepted when paying is false.
        if (!paying && System.currentTimeMillis() - lastPayTime > 1000) {
            paying = true;
            lastPayTime = System.currentTimeMillis();

            // The loading dialog stays up until a result handler or a 1003 branch dismisses it.
            LoadingPayDialog.showLoading(YMTSupportApp.getInstance2().getCurrentActivity());

            payLoadEntity = new YMTPayLoadEntity();
            payLoadEntity.amt = originMerchantSku.price;
            payLoadEntity.order_id = trans_no;
            payLoadEntity.partner = originMerchantSku.merchant_id;
            payLoadEntity.business_type = originMerchantSku.business_type;
            payLoadEntity.collect_channel_id = collectChannelId;
            payLoadEntity.pre_order_id = originMerchantSku.pre_order_id;
            payLoadEntity.is_split_pay = originMerchantSku.is_split_pay;
            // Whether the credit fee box in the dialog is checked is sent with the payment.
            payLoadEntity.enable_credit = commonBuyDialog.isCreditFeeChecked();

            payLoadEntity.orderSignInfo = new OrderSignEntity();
            payLoadEntity.orderSignInfo.sign = originMerchantSku.sign;
            payLoadEntity.orderSignInfo.trans_no = originMerchantSku.trans_no;

            // The dialog's card is taken first; a non-null payload entity below replaces it with
            // its own bankcard_id.
            if ("LIANLIANQUICKPAY".equals(collectChannelId)) {
                payLoadEntity.bankcard_id = commonBuyDialog.getBankcardId();
            }

            try {
                payLoadEntity.trans_category = Integer.parseInt(originMerchantSku.trans_category);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/manager/MerchantBuyManager");
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(payLoadEntity.business_type)) {
                payLoadEntity.business_type = "service_store";
            }
            payLoadEntity.pay_desk_type = 1;

            if (payLoadEntity1 != null) {
                payLoadEntity.payor_realname = payLoadEntity1.payor_realname;
                payLoadEntity.remittance_pic = payLoadEntity1.remittance_pic;
                payLoadEntity.bankcard_id = payLoadEntity1.bankcard_id;
            }

            // Quick pay with no card id (0 or less) looks up the account list; the first account
            // with flags 3 is used, and otherwise code 1003 is reported after closing the loader
            // and clearing paying.
            if ("LIANLIANQUICKPAY".equals(collectChannelId) && payLoadEntity.bankcard_id <= 0) {
                //未指定银行卡时，从接口获取选中状态的银行卡
                API.fetchInPage(new PaymentApi.GetReceivingBankAccountRequest(), new IAPICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse response) {
                        if (request instanceof PaymentApi.GetReceivingBankAccountRequest && response != null && response.success && response.responseData != null) {

                            PaymentApi.GetReceivingBankAccountResponse receivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response.responseData;
                            if (receivingBankAccountResponse != null && receivingBankAccountResponse.payload != null) {
                                ArrayList<MyReceivingBankAccountEntity> tempAccountList = receivingBankAccountResponse.payload.result;
                                if (tempAccountList != null && tempAccountList.size() != 0) {

                                    boolean hasFrontCard = false;
                                    ArrayList<MyReceivingBankAccountEntity> listEntity = receivingBankAccountResponse.payload.result;
                                    for (MyReceivingBankAccountEntity item : listEntity) {
                                        if (item.getFlags() == 3) {
                                            hasFrontCard = true;
                                            payLoadEntity.bankcard_id = item.getBankcard_id();
                                            break;
                                        }
                                    }

                                    // The result goes to handleAnonResult, which always cancels
                                    // the dialog's payment state and reports the result, unlike
                                    // handleDialogResult, which may hold back the report on code
                                    // 3.
                                    if (hasFrontCard) {
                                        //选卡，发起支付
                                        YMTPayUtil.getInstance().startPay(payLoadEntity, (errcode, errmsg, entity) -> {
                                            handleAnonResult(commonBuyDialog, piPayResultCallBack, errcode, errmsg, entity);
                                        });
                                    } else {
                                        LoadingPayDialog.dismissCurrent();
                                        paying = false;
                                        piPayResultCallBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                        ToastUtil.showInCenter("无可用银行卡");
                                    }
                                } else {
                                    LoadingPayDialog.dismissCurrent();
                                    paying = false;
                                    piPayResultCallBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                    ToastUtil.showInCenter("无可用银行卡");
                                }
                            } else {
                                LoadingPayDialog.dismissCurrent();
                                paying = false;
                                piPayResultCallBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                                ToastUtil.showInCenter("无可用银行卡");
                            }
                        } else {
                            LoadingPayDialog.dismissCurrent();
                            paying = false;
                            piPayResultCallBack.onPayResult(1003, "无可用银行卡", new YMTPayResultEntity(), new YMTPayLoadEntity());
                        }
                    }

                    // Declared inside the anonymous callback; its parameters shadow the outer ones
                    // with the same values, while payLoadEntity and weexNotifyStr are read from
                    // the manager's fields.
                    private void handleAnonResult(CommonBuyDialog commonBuyDialog, PayResultCallBack piPayResultCallBack, int errcode, String errmsg, YMTPayResultEntity entity) {
                        LoadingPayDialog.dismissCurrent();

                        commonBuyDialog.cancelPayment();
                        // Cleared once a result arrives. Fetch failures and the 1003 paths
                        // above clear it themselves.
                        paying = false;

                        // Success posts the weex string, the current payload's order id and the
                        // result's order_pay_no on the pay_succ_notify_weex event before the
                        // caller hears of it.
                        if (errcode == 1000) {
                            Map<String, String> maps = new HashMap<>();
                            maps.put("weexNotifyStr", weexNotifyStr);
                            maps.put("order_id", payLoadEntity.order_id);
                            maps.put("order_pay_no", entity.order_pay_no);
                            RxEvents.getInstance().post("pay_succ_notify_weex", maps);

                        }

                        // Code 3 also dismisses the dialog; the result is still reported below in
                        // every case.
                        if (errcode == RESULT_CODE_DISMISS) {
                            commonBuyDialog.dismiss();
                        }

                        piPayResultCallBack.onPayResult(errcode, errmsg, entity, payLoadEntity);
                    }

                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse response) {

                    }
                }, YMTSupportApp.getInstance2().getCurrentPage());

            } else {
                // Card not needed or already known: pay at once and let handleDialogResult decide
                // what happens to the dialog.
                YMTPayUtil.getInstance().startPay(payLoadEntity, (errcode, errmsg, entity) -> {
                    handleDialogResult(commonBuyDialog, piPayResultCallBack, errcode, errmsg, entity);
                });
            }

        } else {
            // Refused taps show a "paying, please wait" toast and a debug log; no callback is
            // made.
            ToastUtil.show("支付中，请稍等");
            Log.d("sdk-pay", "短时间内的支付事件,不予响应", "com/ymt360/app/sdk/pay/ymtinternal/manager/MerchantBuyManager");
        }
    }

    /**
     * Closes the loader and clears paying first, so a new attempt is possible whatever the
     * outcome.
     */
    private void handleDialogResult(CommonBuyDialog commonBuyDialog, PayResultCallBack piPayResultCallBack, int errcode, String errmsg, YMTPayResultEntity entity) {
        LoadingPayDialog.dismissCurrent();
        paying = false;

        if (errcode == 1000) {
            Map<String, String> maps = new HashMap<>();
            maps.put("weexNotifyStr", weexNotifyStr);
            maps.put("order_id", payLoadEntity.order_id);
            maps.put("order_pay_no", entity.order_pay_no);
            RxEvents.getInstance().post("pay_succ_notify_weex", maps);
        }

        // On code 3, a dialog with a marketing button shows the store-coupon panel and does not
        // report yet; without one, it dismisses and reports. Any other code cancels the dialog's
        // payment state and reports.
        if (errcode == RESULT_CODE_DISMISS) {
            if (commonBuyDialog.hasMarketingButton()) {
                commonBuyDialog.showStoreCoupon(0, "show_user_cancel_store_coupon_dialog");
            } else {
                commonBuyDialog.dismiss();
                piPayResultCallBack.onPayResult(errcode, errmsg, entity, payLoadEntity);
            }
        } else {
            commonBuyDialog.cancelPayment();
            piPayResultCallBack.onPayResult(errcode, errmsg, entity, payLoadEntity);
        }
    }

    /**
     * 接收支付结果后
     */
    private void notifyPayResult(int code, String message, YMTPayResultEntity entity, MerchantSku originMerchantSku, YMTPayLoadEntity payLoadEntity, PayResultCallBack callBack) {

        // Used by MyPayResultCallBack: on success it posts the weex notification, with the order
        // id taken from the SKU, and a true start_do_pay_with_tcoin_callback event, then reports
        // every code to the given callback.
        if (code == 1000) {
            Map<String, String> maps = new HashMap<>();
            maps.put("weexNotifyStr", weexNotifyStr);
            maps.put("order_id", originMerchantSku.order_id);
            maps.put("order_pay_no", entity.order_pay_no);
            RxEvents.getInstance().post("pay_succ_notify_weex", maps);
            RxEvents.getInstance().post("start_do_pay_with_tcoin_callback", true);
        }
        callBack.onPayResult(code, message, entity, payLoadEntity);
    }

    /**
     * Called from the common dialog's dismiss listener so that closing the dialog lets a later
     * payment through.
     */
    private void resetPaying() {
        paying = false;
    }

    /**
     * Result listener for the direct and merchant-dialog paths. It keeps the SKU, payload and
     * caller callback of one attempt and forwards to notifyPayResult; the manager is held weakly,
     * but the static instance field keeps the singleton reachable.
     */
    private static class MyPayResultCallBack implements YMTPayUtil.PayCallBackListener {
        private PayResultCallBack payResultCallBack;
        private MerchantSku merchantSku;
        private YMTPayLoadEntity payLoadEntity;
        private WeakReference<MerchantBuyManager> ins;

        public MyPayResultCallBack(MerchantBuyManager in, MerchantSku merchantSku, YMTPayLoadEntity payLoadEntity, PayResultCallBack payResultCallBack) {
            this.merchantSku = merchantSku;
            this.payResultCallBack = payResultCallBack;
            this.payLoadEntity = payLoadEntity;
            this.ins = new WeakReference<>(in);
        }

        @Override
        public void onPayResult(int errcode, String errmsg, YMTPayResultEntity entity) {
            ins.get().notifyPayResult(errcode, errmsg, entity, merchantSku, payLoadEntity, payResultCallBack);
        }
    }

    /**
     * Static bridge used by the common dialog's pay-way listener; it calls selectPayWay on the
     * given manager.
     */
    public static void handlePayWaySelected(MerchantBuyManager manager, CommonBuyDialog commonBuyDialog, YMTPayApi.PayConfigResponse payConfigResponse, MerchantSku merchantSku, String trans_no, String paySucceedUrl, PayResultCallBack payResultCallBack, ConfigEntity item) {

        manager.selectPayWay(commonBuyDialog, payConfigResponse, merchantSku, trans_no, paySucceedUrl, payResultCallBack, item);
    }

    public interface onBankAddListener {
        void onBankAdd(MyReceivingBankAccountEntity entity, boolean isChecked);
    }

    /**
     * 接收银行卡信息更新后发起支付
     */
    private class BankBrBroadcastReceiver extends BroadcastReceiver {
        private final MyPayResultCallBack payCallBack;
        private final YMTPayLoadEntity payLoad;

        public BankBrBroadcastReceiver(YMTPayLoadEntity payLoad, MyPayResultCallBack payCallBack) {
            this.payLoad = payLoad;
            this.payCallBack = payCallBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Works on the same payload that was handed to the callback at registration, so the
            // bank fields set here reach the caller too.
            final YMTPayLoadEntity ymtPayLoadEntity = payLoad;
            // Intents without this action or without extras are ignored and the receiver stays
            // registered.
            if (intent != null && "updated_bank_info".equals(intent.getAction()) && intent.getExtras() != null) {
                ymtPayLoadEntity.payor_realname = intent.getStringExtra("name");
                ymtPayLoadEntity.remittance_pic = intent.getStringExtra("pic");
                // The bank id is read as an int extra with 0 as the default and stored in the long
                // bankcard_id.
                ymtPayLoadEntity.bankcard_id = intent.getIntExtra("bank_id", 0);
                YMTPayUtil.getInstance().startPay(ymtPayLoadEntity, payCallBack);

                // Unregisters after starting one payment, so a later bank-info update does not pay
                // again.
                if (bankBrReceiver != null)
                    LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(bankBrReceiver);
            }
        }
    }
}
