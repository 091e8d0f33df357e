/*
 * Runs checkout for a merchant order from three entry points: a merchant dialog, a common dialog
 * with bank card, split and manual channels, and a direct quick-pay with no dialog. Each path
 * fills a YMTPayLoadEntity from the MerchantSku and the chosen channel and passes it to
 * YMTPayUtil.startPay; results come back in onMerchantPayResult or onPayFinished. The fields
 * selectedConfig, weexNotifyStr and paying are shared by every dialog this instance opens, so a
 * later dialog overwrites what an earlier one set. When the tcoin channel's balance is below the
 * price, the buttons are rebound to buy the shortfall through requestPlaceOrder.
 */
package com.cyrotec.app.mass.pay.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.api.YMTPayApi.GetPlaceOrderRequest;
import com.cyrotec.app.mass.pay.api.YMTPayApi.GetSignResponse;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayLoadEntity;
import com.cyrotec.app.mass.pay.apiEntity.YMTPayResultEntity;
import com.cyrotec.app.mass.pay.util.YMTPayUtil;
import com.cyrotec.app.mass.pay.view.CommonBuyDialog;
import com.cyrotec.app.mass.pay.view.MerchantBuyDialog;
import com.cyrotec.app.plugin.common.api.YMTPayApi.PayConfigResponse;
import com.cyrotec.app.plugin.common.entity.ConfigEntity;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.SplitInfo;
import com.cyrotec.app.plugin.common.entity.TcoinPayEntity;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MerchantBuyManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so that the double-checked lock in getInstance never lets another thread see a
     * reference to a partly built instance.
     */
    private volatile static MerchantBuyManager instance;

    /**
     * Binds this object to the RxEvents bus as it is built. The constructor is public, so an
     * instance made directly with new is bound as well as the singleton.
     */
    public MerchantBuyManager() {
        RxEvents.getInstance().binding(this);
    }

    /**
     * channel_id value that marks the tcoin channel; every balance check and tcoinEntry compare
     * against it.
     */
    public static final String TCOIN_CHANNEL = "TCOINPAY";

    /**
     * Channel currently chosen in whichever dialog is open. It is reset by each show*Dialog call,
     * replaced by the pay-way listeners and the bank-add handler, and read only when a button is
     * clicked. It is not the value at bind time.
     */
    ConfigEntity selectedConfig = null;

    /**
     * Copied from the latest payWithTcoin or payWithCommon event and echoed in every
     * pay_succ_notify_weex post. autoPayWithQuickpay never sets it, so that path reports whatever
     * an earlier event left here.
     */
    private String weexNotifyStr;

    public static MerchantBuyManager getInstance() {
        // Static methods call PatchProxy with a null receiver and the static flag set to true.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 3311, new Class[]{}, MerchantBuyManager.class)) {
            return (MerchantBuyManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 3311, new Class[]{}, MerchantBuyManager.class);
        }
        // Double-checked locking: the outer test keeps later calls free of the lock, and the inner
        // test stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MerchantBuyManager.class) {
                if (instance == null) {
                    instance = new MerchantBuyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for the merchant dialog. It needs both a SKU and a pay-config response and drops
     * the event silently when either is missing.
     */
    public void payWithTcoin(TcoinPayEntity tcoinPayEntity) {
        if (PatchProxy.isSupport(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3312, new Class[]{TcoinPayEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3312, new Class[]{TcoinPayEntity.class}, Void.TYPE);
            return;
        }
        // Stored before the null checks, so even an event that is then ignored replaces the value
        // sent in later success notifications.
        weexNotifyStr = tcoinPayEntity.weexNotifyStr;
        MerchantSku merchantSku = tcoinPayEntity.merchantSku;
        if (merchantSku == null || tcoinPayEntity.response == null) {
            return;
        }

        // order_id is a String, and this path does not reject a null id. String concatenation
        // turns a null id into the text "null" before it reaches the dialog and the payload.
        showMerchantDialog(merchantSku, merchantSku.order_id + "", tcoinPayEntity.response);
    }

    public void payWithCommon(TcoinPayEntity tcoinPayEntity) {
        if (PatchProxy.isSupport(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3313, new Class[]{TcoinPayEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3313, new Class[]{TcoinPayEntity.class}, Void.TYPE);
            return;
        }
        // Logs the whole entity as JSON at verbose level, before any of its fields are checked.
        Log.v("MerchantBuyManager", "发起常规支付:" + JsonHelper.toJson(tcoinPayEntity));
        weexNotifyStr = tcoinPayEntity.weexNotifyStr;
        MerchantSku merchantSku = tcoinPayEntity.merchantSku;
        // Only the SKU and its order id are required here. The response is passed to
        // showCommonDialog without a null check.
        if (merchantSku == null || merchantSku.order_id == null) {
            return;
        }

        // The back link, pop flag, success URL, original cost and coupon text all go straight to
        // the common dialog and its handlers.
        showCommonDialog(merchantSku, merchantSku.order_id, tcoinPayEntity.response, tcoinPayEntity.backUrl, tcoinPayEntity.back_pop, tcoinPayEntity.paySucceedUrl, tcoinPayEntity.origin_cost, tcoinPayEntity.coupon_amt_str);
    }

    /**
     * Starts payment at once without a dialog. Its result goes to onMerchantPayResult, the same
     * handler used by the merchant dialog's confirm button.
     */
    public void autoPayWithQuickpay(TcoinPayEntity tcoinPayEntity) {
        if (PatchProxy.isSupport(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3314, new Class[]{TcoinPayEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tcoinPayEntity}, this, changeQuickRedirect, false, 3314, new Class[]{TcoinPayEntity.class}, Void.TYPE);
            return;
        }
        // Declared final so that the callback below can capture it; a retry from the failure popup
        // then resubmits this same object.
        final YMTPayLoadEntity payLoadEntity = new YMTPayLoadEntity();
        final MerchantSku merchantSku = tcoinPayEntity.merchantSku;

        if (merchantSku == null) return;

        // The amount is the full SKU price. Split-pay price changes made by applySplitInfo on the
        // same SKU object would also show up here.
        payLoadEntity.amt = merchantSku.price;
        payLoadEntity.order_id = merchantSku.order_id;
        payLoadEntity.partner = merchantSku.merchant_id;
        payLoadEntity.business_type = merchantSku.business_type;
        PayConfigResponse response = tcoinPayEntity.response;
        // Without a response or its data, collect_channel_id stays at the YMTPayLoadEntity default
        // instead of default_pay_way.
        if (response != null && response.data != null) {
            payLoadEntity.collect_channel_id = response.data.default_pay_way;

        }
        // pre_order_id is copied as is, null included.
        payLoadEntity.pre_order_id = merchantSku.pre_order_id;

        try {
            // trans_category is parsed from its text form, so 12 becomes "12" and then 12. Text
            // such as "null" or an out-of-range number throws NumberFormatException, which is
            // logged and leaves the payload default.
            payLoadEntity.trans_category = Integer.parseInt(merchantSku.trans_category + "");
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/manager/MerchantBuyManager");
            e.printStackTrace();
        }
        // A null or empty business type falls back to "service_store", the same default used by
        // the merchant confirm button and doPay.
        if (TextUtils.isEmpty(payLoadEntity.business_type)) {
            payLoadEntity.business_type = "service_store";
        }

        // pay_desk_type is set to 1 on every payload this class builds.
        payLoadEntity.pay_desk_type = 1;
        YMTPayUtil.PayCallBackListener payCallBackListener = new YMTPayUtil.PayCallBackListener() {

            @Override
            public void payCallBack(int status, String failTips, YMTPayResultEntity ymtPayResultEntity) {
                if (PatchProxy.isSupport(new Object[]{new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3344, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3344, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE);
                    return;
                }
                onMerchantPayResult(status, failTips, ymtPayResultEntity, merchantSku, payLoadEntity);
            }
        };
        // Nothing is shown while the payment runs on this path; the only feedback comes from
        // onMerchantPayResult.
        YMTPayUtil.getInstance().startPay(payLoadEntity, payCallBackListener);

    }

    /**
     * Builds and wires the merchant dialog. The dialog is constructed before the data checks, so a
     * response without data or pay_ordered_list returns early with a dialog that is built but
     * never shown. The response is dereferenced without a check; payWithTcoin ensures it is
     * non-null.
     */
    private void showMerchantDialog(final MerchantSku merchantSku, final String o, final PayConfigResponse response) {
        if (PatchProxy.isSupport(new Object[]{merchantSku, o, response}, this, changeQuickRedirect, false, 3315, new Class[]{MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{merchantSku, o, response}, this, changeQuickRedirect, false, 3315, new Class[]{MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE);
            return;
        }

        // Takes whichever activity is current at this moment as the dialog's context. "" + title
        // shows a null title as "null".
        final MerchantBuyDialog merchantBuyDialog = new MerchantBuyDialog(BaseYMTApp.getApp().getCurrentActivity(), "" + merchantSku.title, merchantSku.price);
        PayConfigResponse.Result data = response.data;
        if (data == null) return;
        // The list is captured by reference. onBankAdded later inserts and removes entries in this
        // same list, and the tcoin checks and help button read it afterwards.
        final ArrayList<ConfigEntity> pay_ordered_list = data.pay_ordered_list;
        if (pay_ordered_list == null) return;

        // Preselects the channel whose id equals default_pay_way, or else the first entry. If
        // default_pay_way is set but matches nothing, no channel is selected.
        selectedConfig = null;
        // For example, default_pay_way "TCOINPAY" with the list [LIANLIANQUICKPAY, TCOINPAY]
        // selects the second entry, while an empty default_pay_way selects LIANLIANQUICKPAY.
        if (!TextUtils.isEmpty(data.default_pay_way)) {
            for (ConfigEntity configEntity : pay_ordered_list) {
                if (data.default_pay_way.equals(configEntity.channel_id)) {
                    selectedConfig = configEntity;
                    break;
                }
            }
        } else if (pay_ordered_list.size() > 0) {
            selectedConfig = pay_ordered_list.get(0);
        }
        // The dialog is shown before any channel or listener is set. The selection is applied only
        // when one was found, so otherwise the list is bound with nothing selected.
        merchantBuyDialog.show();

        if (selectedConfig != null) {
            merchantBuyDialog.setSelectedChannel(selectedConfig);
        }
        merchantBuyDialog.setChannels(pay_ordered_list);
        // The bank-add callback changes the shared response data and list in place, and also
        // replaces selectedConfig.
        merchantBuyDialog.setBankAddListener((onBankAddListener) (myReceivingBankAccountEntity, isFromChoose) -> onBankAdded(data, pay_ordered_list, merchantBuyDialog, myReceivingBankAccountEntity, isFromChoose));
        // Default confirm and help bindings. The first-entry tcoin check at the end of this method
        // may replace them straight away.
        bindMerchantButtons(merchantBuyDialog, merchantSku, o, response);
        merchantBuyDialog.setCloseButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3349, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3349, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$2");
                merchantBuyDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Every selection rebinds the buttons. Tcoin with a balance below the price gets the
        // top-up handlers, and any other choice gets the normal pay handlers, so moving away from
        // tcoin restores normal payment.
        merchantBuyDialog.setPayWaySelectListener(new MerchantBuyDialog.OnPayWaySelectListener() {

            @Override
            public void onPayWaySelected(ConfigEntity configEntity) {
                if (PatchProxy.isSupport(new Object[]{configEntity}, this, changeQuickRedirect, false, 3350, new Class[]{ConfigEntity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{configEntity}, this, changeQuickRedirect, false, 3350, new Class[]{ConfigEntity.class}, Void.TYPE);
                    return;
                }
                // Updating the shared field comes first, because the confirm handler reads
                // selectedConfig only when clicked.
                selectedConfig = configEntity;
                merchantBuyDialog.setSelectedChannel(selectedConfig);

                // 选择田币且余额不足时需先购买田币
                if (selectedConfig != null && TCOIN_CHANNEL.equals(selectedConfig.channel_id) && selectedConfig.balance < merchantSku.price) {
                    bindInsufficientBalance(merchantBuyDialog, merchantSku, o, response);
                } else {
                    bindMerchantButtons(merchantBuyDialog, merchantSku, o, response);
                }
            }
        });

        // Only the first list entry is checked here, not the preselected channel. A list led by a
        // tcoin channel whose balance is short switches the buttons to top-up even when
        // default_pay_way selected another channel.
        if (!pay_ordered_list.isEmpty() && TCOIN_CHANNEL.equals(pay_ordered_list.get(0).channel_id)) {// 首个支付方式为田币时，判断余额是否足够
            if (pay_ordered_list.get(0).balance < merchantSku.price) {
                bindInsufficientBalance(merchantBuyDialog, merchantSku, o, response);
            }
        }
    }

    /**
     * Adds a bank-card channel at the head of the list, makes it the default in the shared
     * response data, and removes the first older entry with collect_channel 5 and a non-empty id.
     * For example, [TCOINPAY, oldBank(5)] becomes [newBank, TCOINPAY]. Only one old entry is
     * removed because the loop breaks after the first match.
     */
    private void onBankAdded(PayConfigResponse.Result result, ArrayList<ConfigEntity> pay_ordered_list, MerchantBuyDialog merchantBuyDialog, MyReceivingBankAccountEntity myReceivingBankAccountEntity, boolean isFromChoose) {
        if (PatchProxy.isSupport(new Object[]{result, pay_ordered_list, merchantBuyDialog, myReceivingBankAccountEntity, new Byte(isFromChoose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3339, new Class[]{PayConfigResponse.Result.class, ArrayList.class, MerchantBuyDialog.class, MyReceivingBankAccountEntity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, pay_ordered_list, merchantBuyDialog, myReceivingBankAccountEntity, new Byte(isFromChoose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3339, new Class[]{PayConfigResponse.Result.class, ArrayList.class, MerchantBuyDialog.class, MyReceivingBankAccountEntity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A new ConfigEntity is built on every call, so adding a card twice inserts two entries
        // and each call removes only one older match.
        ConfigEntity bankChannel = new ConfigEntity();
        bankChannel.channel_id = "LIANLIANQUICKPAY";
        bankChannel.collect_channel = 5;
        bankChannel.is_enable = true;
        bankChannel.title = "银行卡付款";
        // The shared result object is changed in place, not copied, so any later reader of
        // default_pay_way sees the bank channel.
        result.default_pay_way = "LIANLIANQUICKPAY";
        // Inserting at index 0 before the scan lets the identity test below skip the new entry
        // while it walks the list.
        pay_ordered_list.add(0, bankChannel);

        // 去掉原有的银行卡支付项，保留新加入的
        Iterator<ConfigEntity> iterator = pay_ordered_list.iterator();
        while (iterator.hasNext()) {
            ConfigEntity configEntity = iterator.next();
            // The test is by reference, not by channel_id, so a server entry with the id
            // "LIANLIANQUICKPAY" is still removed if it has collect_channel 5.
            if (configEntity != bankChannel && !TextUtils.isEmpty(configEntity.channel_id) && configEntity.collect_channel == 5) {
                iterator.remove();
                break;
            }
        }

        // The list and selection are rebound after the removal. Because the selected id is
        // LIANLIANQUICKPAY, the confirm button will then send the dialog's bankcard_id.
        merchantBuyDialog.setChannels(pay_ordered_list);
        merchantBuyDialog.setSelectedChannel(bankChannel);
        selectedConfig = bankChannel;
    }

    /**
     * 田币余额不足时，将按钮改为购买差额田币
     */
    private void bindInsufficientBalance(final MerchantBuyDialog merchantBuyDialog, final MerchantSku merchantSku, final String o, final PayConfigResponse response) {
        if (PatchProxy.isSupport(new Object[]{merchantBuyDialog, merchantSku, o, response}, this, changeQuickRedirect, false, 3316, new Class[]{MerchantBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{merchantBuyDialog, merchantSku, o, response}, this, changeQuickRedirect, false, 3316, new Class[]{MerchantBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE);
            return;
        }
        // Replaces the confirm and help listeners. Confirm asks first through a popup; help orders
        // the top-up at once. Both price the shortfall against the tcoin channel in the list.
        PayConfigResponse.Result data = response.data;
        // When data or its list is missing, the current button bindings stay as they are.
        if (data == null) return;
        final ArrayList<ConfigEntity> pay_ordered_list = data.pay_ordered_list;
        if (pay_ordered_list == null) return;

        // Only the confirm listener changes; the button text set earlier by bindMerchantButtons
        // stays the same.
        merchantBuyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3351, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3351, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$4");
                // The purchase dialog is closed before the popup opens, so the top-up popup is
                // shown on its own.
                merchantBuyDialog.dismiss();

                // The order is placed only from the popup's buy button. Closing the popup in any
                // other way places no order.
                PopupViewManager.getInstance().showPopup_1_2(BaseYMTApp.getApp().getCurrentActivity(),
                        "可用田币不足",
                        "现在购买田币有折扣哦~\n面值越大，折扣越多！",
                        "购买田币", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                buyTcoin(merchantSku, o, pay_ordered_list, v);
                            }

                            private void buyTcoin(MerchantSku merchantSku, String o, ArrayList<ConfigEntity> pay_ordered_list, View v) {
                                if (PatchProxy.isSupport(new Object[]{merchantSku, o, pay_ordered_list, v}, this, changeQuickRedirect, false, 3352, new Class[]{MerchantSku.class, String.class, ArrayList.class, View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{merchantSku, o, pay_ordered_list, v}, this, changeQuickRedirect, false, 3352, new Class[]{MerchantSku.class, String.class, ArrayList.class, View.class}, Void.TYPE);
                                    return;
                                }
                                // Shortfall against the tcoin entry's balance: a price of 1000 and
                                // a balance of 800 give 200. It is computed at click time from the
                                // list as it is then.
                                long lastDiffAmount = merchantSku.price - tcoinEntry(pay_ordered_list).balance;
                                requestPlaceOrder(merchantSku, o, lastDiffAmount);

                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The help button skips the confirmation popup and places the top-up order at once.
        merchantBuyDialog.setHelpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3353, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3353, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$5");

                // Same shortfall as the popup path. requestPlaceOrder shows its progress dialog
                // first, and the purchase dialog is dismissed afterwards.
                long lastDiffAmount = merchantSku.price - tcoinEntry(pay_ordered_list).balance;
                requestPlaceOrder(merchantSku, o, lastDiffAmount);

                merchantBuyDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds the normal confirm and help actions. The confirm button reads selectedConfig when
     * clicked, not when bound, so a channel picked later through the dialog is honoured.
     */
    final void bindMerchantButtons(final MerchantBuyDialog merchantBuyDialog, final MerchantSku merchantSku, final String o, final PayConfigResponse response) {
        if (PatchProxy.isSupport(new Object[]{merchantBuyDialog, merchantSku, o, response}, this, changeQuickRedirect, false, 3317, new Class[]{MerchantBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{merchantBuyDialog, merchantSku, o, response}, this, changeQuickRedirect, false, 3317, new Class[]{MerchantBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE);
            return;
        }
        merchantBuyDialog.setConfirmButton("确认支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3354, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3354, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$6");
                // A new payload is built on each click. The amount is the full SKU price, and the
                // order id is the string o passed in.
                final YMTPayLoadEntity payLoadEntity = new YMTPayLoadEntity();
                payLoadEntity.amt = merchantSku.price;
                payLoadEntity.order_id = o;
                payLoadEntity.partner = merchantSku.merchant_id;
                payLoadEntity.business_type = merchantSku.business_type;
                // With nothing selected, collect_channel_id stays at the payload default and
                // payment is still started.
                if (selectedConfig != null) {
                    payLoadEntity.collect_channel_id = selectedConfig.channel_id;
                }
                payLoadEntity.pre_order_id = merchantSku.pre_order_id;
                // Only the bank-card channel carries a card id, which is read from the dialog at
                // click time.
                if (selectedConfig != null && "LIANLIANQUICKPAY".equals(selectedConfig.channel_id)) {
                    payLoadEntity.bankcard_id = merchantBuyDialog.getBankcardId();
                }

                try {
                    // The same parse-and-log rule as in autoPayWithQuickpay; a value that cannot
                    // be parsed leaves the default.
                    payLoadEntity.trans_category = Integer.parseInt(merchantSku.trans_category + "");
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$6");
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(payLoadEntity.business_type)) {
                    payLoadEntity.business_type = "service_store";
                }
                payLoadEntity.pay_desk_type = 1;
                // The callback captures this click's payload, so a retry from the failure popup
                // resubmits exactly this payload.
                YMTPayUtil.PayCallBackListener payCallBackListener = new YMTPayUtil.PayCallBackListener() {

                    @Override
                    public void payCallBack(int status, String failTips, YMTPayResultEntity ymtPayResultEntity) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3355, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3355, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE);
                            return;
                        }
                        onMerchantPayResult(status, failTips, ymtPayResultEntity, merchantSku, payLoadEntity);
                    }
                };
                YMTPayUtil.getInstance().startPay(payLoadEntity, payCallBackListener);

                // The dialog is dismissed right after the payment starts, so results are reported
                // through onMerchantPayResult popups and not in this dialog.
                merchantBuyDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        merchantBuyDialog.setHelpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3356, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3356, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$7");
                PayConfigResponse.Result data = response.data;
                // Switches to panel 2 only when there is more than one channel; with one channel,
                // or missing data, the click only logs.
                if (data != null && data.pay_ordered_list != null && data.pay_ordered_list.size() > 1) {
                    merchantBuyDialog.switchPanel(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Result handler for the merchant dialog and the quick-pay path. Status 1000 posts two bus
     * events and then jumps to auto_jump_url or shows the server's dialog_info popup. Statuses 3
     * and 9999 show nothing. Every other status offers a retry that reuses the same payload.
     */
    private void onMerchantPayResult(int status, String failTips, YMTPayResultEntity ymtPayResultEntity, MerchantSku merchantSku, YMTPayLoadEntity payLoadEntity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), failTips, ymtPayResultEntity, merchantSku, payLoadEntity}, this, changeQuickRedirect, false, 3318, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class, MerchantSku.class, YMTPayLoadEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), failTips, ymtPayResultEntity, merchantSku, payLoadEntity}, this, changeQuickRedirect, false, 3318, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class, MerchantSku.class, YMTPayLoadEntity.class}, Void.TYPE);
            return;
        }
        if (status == 1000) {
            Map<String, Object> params = new HashMap<>();
            // The status 1000 branch reads order_pay_no and dialog_info directly, so it requires a
            // non-null ymtPayResultEntity.
            params.put("weexNotifyStr", weexNotifyStr);
            params.put("order_id", merchantSku.order_id);
            params.put("order_pay_no", ymtPayResultEntity.order_pay_no);
            RxEvents.getInstance().post("pay_succ_notify_weex", params);
            // The start_do_pay_with_tcoin_callback event is posted here and after a successful
            // tcoin top-up, but not from onPayFinished.
            RxEvents.getInstance().post("start_do_pay_with_tcoin_callback", new Boolean(true));

            // auto_jump_url wins over dialog_info. When neither is present, status 1000 ends with
            // only the two events posted.
            if (!TextUtils.isEmpty(merchantSku.auto_jump_url)) {
                PluginWorkHelper.jump(merchantSku.auto_jump_url);
            } else if (ymtPayResultEntity.dialog_info != null) {
                // "" + field shows a null title, tips or button text as "null" instead of
                // throwing.
                PopupViewManager.getInstance().showPopup_1_2(BaseYMTApp.getApp().getCurrentActivity(),
                        ymtPayResultEntity.dialog_info.title + "",
                        ymtPayResultEntity.dialog_info.tips + "",
                        ymtPayResultEntity.dialog_info.btn_txt + "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3357, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3357, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$8");
                                // dialog_info is read again at click time. Without btn_url the
                                // click only logs.
                                if (ymtPayResultEntity.dialog_info != null && ymtPayResultEntity.dialog_info.btn_url != null) {
                                    EventManagerHelper.doPayWithTcoinCallback(ymtPayResultEntity.dialog_info.btn_url);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });

            }
        } else if (status != 3 && status != 9999) {
            // The failure path prefers the server's msg and otherwise shows a fixed retry message;
            // the failTips argument is not used on this path.
            String tips = (ymtPayResultEntity != null && !TextUtils.isEmpty(ymtPayResultEntity.msg))
                    ? ymtPayResultEntity.msg : "支付遇到问题，请尝试重新支付";

            PopupViewManager.getInstance().showPopup_2(BaseYMTApp.getApp().getCurrentActivity(),
                    "支付失败",
                    tips, "重新支付",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3358, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3358, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$9");
                            // Each retry result comes back to this method, so every further
                            // failure reopens the popup with the same payload.
                            YMTPayUtil.PayCallBackListener payCallBackListener = new YMTPayUtil.PayCallBackListener() {

                                @Override
                                public void payCallBack(int status, String failTips, YMTPayResultEntity ymtPayResultEntity) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3359, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3359, new Class[]{Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE);
                                        return;
                                    }
                                    onMerchantPayResult(status, failTips, ymtPayResultEntity, merchantSku, payLoadEntity);
                                }
                            };
                            // The retry calls startPay directly with the captured payload; no
                            // dialog is shown again.
                            YMTPayUtil.getInstance().startPay(payLoadEntity, payCallBackListener);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    },
                    "取消",
                    new View.OnClickListener() {
                        // The cancel button only records the click; the order is left unpaid and
                        // nothing else is shown.
                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3345, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3345, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/MerchantBuyManager$10");

                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                    , false);

        }
    }

    public static final int MAX_RETRY_COUNT = 6;
    public static final int CODE_CANCEL = 3;


    /**
     * Places a tcoin purchase order and, once a trans_no comes back, opens the quick-buy popup for
     * the shortfall. The progress dialog is closed on every failure branch, but the success branch
     * in this code does not close it.
     */
    private void requestPlaceOrder(MerchantSku merchantSku, String o, long lastDiffAmount) {
        if (PatchProxy.isSupport(new Object[]{merchantSku, o, new Long(lastDiffAmount)}, this, changeQuickRedirect, false, 3319, new Class[]{MerchantSku.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{merchantSku, o, new Long(lastDiffAmount)}, this, changeQuickRedirect, false, 3319, new Class[]{MerchantSku.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The spinner is shown before the request, on whichever activity is current.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // The request and stag are passed to API.fetchWithPath as given; the endpoint path is fixed to
        // service_store.
        API.fetchWithPath(new GetPlaceOrderRequest(o, merchantSku.price, "YTN"), "/orderv3_pay/place_order/service_store", new APICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, IAPIResponse rawJson) {
                if (PatchProxy.isSupport(new Object[]{apiRequest, rawJson}, this, changeQuickRedirect, false, 3346, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiRequest, rawJson}, this, changeQuickRedirect, false, 3346, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE);
                    return;
                }

                // Three failure branches below each only close the spinner: a status error, a
                // response without payload, and a payload without trans_no.
                if (!rawJson.isStatusError()) {
                    // The cast assumes the API layer returns a GetSignResponse for this request;
                    // any other response type throws ClassCastException.
                    GetSignResponse getSignResponsePlaceOrder = (GetSignResponse) rawJson;

                    if (getSignResponsePlaceOrder != null && getSignResponsePlaceOrder.payload != null) {
                        String transNo = getSignResponsePlaceOrder.payload.trans_no;
                        // With no trans_no there is nothing to buy against, so the spinner is
                        // closed and no popup appears.
                        if (!TextUtils.isEmpty(transNo)) {

                            // Only onSucc has an effect; paying, failing and cancelling do nothing
                            // in this listener.
                            MarketBuyPopUp.MarketBuyResultListener marketBuyResultListener = new MarketBuyPopUp.MarketBuyResultListener() {
                                @Override
                                public void onPaying() {

                                }

                                @Override
                                public void onSucc() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // Posts the same true event that a successful merchant payment
                                    // posts.
                                    RxEvents.getInstance().post("start_do_pay_with_tcoin_callback", new Boolean(true));

                                    // Without auto_jump_url a successful top-up shows no toast and
                                    // does not navigate.
                                    if (!TextUtils.isEmpty(merchantSku.auto_jump_url)) {
                                        ToastUtil.show("支付成功！");
                                        PluginWorkHelper.jump(merchantSku.auto_jump_url);
                                    }
                                }

                                @Override
                                public void onFail(String tips) {
                                }

                                @Override
                                public void onCancel() {

                                }
                            };

                            // The popup gets the new trans_no and the shortfall lastDiffAmount,
                            // not the full SKU price.
                            PopupViewManager.getInstance().showMarketQuickBuy(BaseYMTApp.getApp().getCurrentActivity(), "buy_tcoin", marketBuyResultListener, 1, getSignResponsePlaceOrder.payload.trans_no, lastDiffAmount);
                        } else {
                            DialogHelper.dismissProgressDialog();
                        }
                    } else {
                        DialogHelper.dismissProgressDialog();
                    }
                } else {
                    DialogHelper.dismissProgressDialog();
                }
            }

            @Override
            public void failedResponse(int statusCode, String rawMessage, Header[] headers) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), rawMessage, headers}, this, changeQuickRedirect, false, 3347, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), rawMessage, headers}, this, changeQuickRedirect, false, 3347, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE);
                    return;
                }
                // A network or HTTP failure only closes the spinner; no message is shown.
                DialogHelper.dismissProgressDialog();
            }
        }, BaseYMTApp.getApp().getStagHolder().getMyStag());
    }

    /**
     * Builds and wires the common dialog. Channel preselection follows the same rule as
     * showMerchantDialog. The dialog is shown through showWithListeners only when a channel was
     * preselected, while the pay ways and buttons are bound either way.
     */
    private void showCommonDialog(final MerchantSku merchantSku, String o, final PayConfigResponse response, final String backUrl, int back_pop, String paySucceedUrl, String origin_cost, String coupon_amt_str) {
        if (PatchProxy.isSupport(new Object[]{merchantSku, o, response, backUrl, new Integer(back_pop), paySucceedUrl, origin_cost, coupon_amt_str}, this, changeQuickRedirect, false, 3320, new Class[]{MerchantSku.class, String.class, PayConfigResponse.class, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{merchantSku, o, response, backUrl, new Integer(back_pop), paySucceedUrl, origin_cost, coupon_amt_str}, this, changeQuickRedirect, false, 3320, new Class[]{MerchantSku.class, String.class, PayConfigResponse.class, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Built before the data checks, so a response without data or pay_ordered_list returns
        // with a dialog that is never shown.
        final CommonBuyDialog dialog = new CommonBuyDialog(BaseYMTApp.getApp().getCurrentActivity(), o, merchantSku.price, backUrl, back_pop, origin_cost, coupon_amt_str);
        PayConfigResponse.Result data = response.data;
        if (data == null) return;
        final ArrayList<ConfigEntity> pay_ordered_list = data.pay_ordered_list;
        if (pay_ordered_list == null) return;

        selectedConfig = null;
        if (!TextUtils.isEmpty(data.default_pay_way)) {
            for (ConfigEntity configEntity : pay_ordered_list) {
                if (data.default_pay_way.equals(configEntity.channel_id)) {
                    selectedConfig = configEntity;
                    break;
                }
            }
        } else if (pay_ordered_list.size() > 0) {
            selectedConfig = pay_ordered_list.get(0);
        }

        // The shared in-progress flag is cleared so that a flag left true by an earlier dialog
        // does not make doPay refuse here.
        paying = false;

        // Unlike the merchant dialog, the bank-add callback leaves the list as it is and only
        // rebinds it.
        dialog.setBankAddListener((onBankAddListener) (myReceivingBankAccountEntity, isFromChoose) -> onCommonBankAdded(dialog, pay_ordered_list, myReceivingBankAccountEntity, isFromChoose));

        if (selectedConfig != null) {

            // The dialog gets a reset hook, which clears paying, and a pay hook, which pays with
            // selectedConfig as it is when the hook fires. With no preselected channel, neither
            // hook is attached.
            dialog.showWithListeners(() -> resetPaying(), (YMTPayLoadEntity ymtPayLoadEntity) -> payWithSelectedChannel(dialog, merchantSku, o, paySucceedUrl, ymtPayLoadEntity));
            dialog.bindSelectedConfig(selectedConfig);
        }

        // The last argument is true on this first bind; onCommonBankAdded rebinds with false.
        dialog.bindPayWays(pay_ordered_list, true);
        bindCommonButtons(dialog, merchantSku, o, response, backUrl, paySucceedUrl);

        // The secondary button only dismisses the dialog; no payment state is touched.
        dialog.setSecondaryButton("取消", view -> dismissDialog(dialog, view));

        // Selecting a channel can start a payment at once (see onCommonPayWaySelected), not only
        // change the selection.
        dialog.setPayWaySelectListener((configEntity) -> onCommonPayWaySelected(dialog, data, merchantSku, o, paySucceedUrl, response, configEntity));

        // The same first-entry tcoin check as the merchant dialog. A list led by a tcoin channel
        // whose balance is below the price rebinds the primary and footer actions to the top-up
        // flow.
        if (pay_ordered_list != null && !pay_ordered_list.isEmpty() && TCOIN_CHANNEL.equals(pay_ordered_list.get(0).channel_id)) {
            if (pay_ordered_list.get(0).balance < merchantSku.price) {
                bindInsufficientCommon(dialog, merchantSku, o, response);
            }
        }

        // next_phase above 1, for example 2, opens the split-pay view straight away. Split info
        // with phase 1 or lower only restores the back button, and only when there is no coupon
        // text.
        if (data.split_pay_info != null && data.split_pay_info.next_phase > 1) {
            dialog.showSplitPay(data.split_pay_info, info -> onSplitPayConfirm(dialog, merchantSku, o, paySucceedUrl, (SplitInfo) info));
        } else if (data.split_pay_info != null) {
            if (coupon_amt_str == null || TextUtils.isEmpty(coupon_amt_str)) {
                dialog.restoreBackButton();
            }
        }
    }

    /**
     * Rebinds the unchanged list and reapplies the current selection. The added account and the
     * isFromChoose flag are not read here.
     */
    private void onCommonBankAdded(CommonBuyDialog dialog, ArrayList<ConfigEntity> pay_ordered_list, MyReceivingBankAccountEntity m, boolean isFromChoose) {
        if (PatchProxy.isSupport(new Object[]{dialog, pay_ordered_list, m, new Byte(isFromChoose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3338, new Class[]{CommonBuyDialog.class, ArrayList.class, MyReceivingBankAccountEntity.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, pay_ordered_list, m, new Byte(isFromChoose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3338, new Class[]{CommonBuyDialog.class, ArrayList.class, MyReceivingBankAccountEntity.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        dialog.bindPayWays(pay_ordered_list, false);
        if (selectedConfig != null) {
            dialog.bindSelectedConfig(selectedConfig);
        }
    }

    /**
     * Run by the dialog's reset hook so that a new attempt passes the paying check in doPay.
     */
    private void resetPaying() {
        paying = false;
    }

    /**
     * Target of the dialog's own pay hook. It is the only path that passes an extra payload to
     * doPay, whose realname, picture and card id then override doPay's own values. With nothing
     * selected it does nothing.
     */
    private void payWithSelectedChannel(CommonBuyDialog dialog, MerchantSku merchantSku, String o, String paySucceedUrl, YMTPayLoadEntity ymtPayLoadEntity) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, paySucceedUrl, ymtPayLoadEntity}, this, changeQuickRedirect, false, 3337, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, YMTPayLoadEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, paySucceedUrl, ymtPayLoadEntity}, this, changeQuickRedirect, false, 3337, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, YMTPayLoadEntity.class}, Void.TYPE);
            return;
        }
        if (selectedConfig != null) {
            doPay(dialog, merchantSku, o, selectedConfig.channel_id, ymtPayLoadEntity, paySucceedUrl);
        }
    }

    /**
     * Guards doPay against a second submission while one is pending. doPay sets it; onPayFinished,
     * resetPaying and each showCommonDialog clear it.
     */
    private volatile boolean paying = false; // 支付中

    /**
     * Static, so the PatchProxy call passes a null receiver and the static flag.
     */
    private static void dismissDialog(CommonBuyDialog dialog, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.isSupport(new Object[]{dialog, view}, null, changeQuickRedirect, true, 3336, new Class[]{CommonBuyDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, view}, null, changeQuickRedirect, true, 3336, new Class[]{CommonBuyDialog.class, View.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
    }

    /**
     * In the common dialog, selecting a channel also acts on it. Manual pay only selects. Split
     * pay opens the split view. Tcoin with a short balance rebinds to top-up. Any other channel,
     * or tcoin with enough balance, pays at once through payWithChannel.
     */
    private void onCommonPayWaySelected(CommonBuyDialog dialog,
                                        PayConfigResponse.Result result,
                                        MerchantSku merchantSku,
                                        String o,
                                        String paySucceedUrl,
                                        PayConfigResponse response,
                                        ConfigEntity configEntity) {
        if (PatchProxy.isSupport(new Object[]{dialog, result, merchantSku, o, paySucceedUrl, response, configEntity}, this, changeQuickRedirect, false, 3334, new Class[]{CommonBuyDialog.class, PayConfigResponse.Result.class, MerchantSku.class, String.class, String.class, PayConfigResponse.class, ConfigEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, result, merchantSku, o, paySucceedUrl, response, configEntity}, this, changeQuickRedirect, false, 3334, new Class[]{CommonBuyDialog.class, PayConfigResponse.Result.class, MerchantSku.class, String.class, String.class, PayConfigResponse.class, ConfigEntity.class}, Void.TYPE);
            return;
        }
        selectedConfig = configEntity;
        dialog.bindSelectedConfig(configEntity);

        // Requires non-null channel_id and channel_supplier on the chosen entry; a missing one
        // throws NullPointerException before anything else happens.
        if (configEntity.channel_id.equals("YMTMANUALPAY")) {
            return;
        }

        // Reads split_pay_info from the same result object that was used when the dialog opened;
        // without it, nothing is shown.
        if (configEntity.channel_supplier.equals("SPLITPAY")) {
            SplitInfo splitInfo = result.split_pay_info;
            if (splitInfo != null) {
                dialog.showSplitPay(splitInfo, info -> onSplitPayComplete(dialog, merchantSku, o, paySucceedUrl, (SplitInfo) info));
            }
        } else if (selectedConfig != null && TCOIN_CHANNEL.equals(selectedConfig.channel_id)) {
            // For example, a balance of 500 against a price of 800 rebinds the buttons and starts
            // no payment, while a balance of 800 pays straight away.
            if (selectedConfig.balance < merchantSku.price) {
                bindInsufficientCommon(dialog, merchantSku, o, response);
            } else {
                if (null != selectedConfig) {
                    payWithChannel(dialog, merchantSku, o, selectedConfig.channel_id, paySucceedUrl);
                }
            }
        } else if (selectedConfig != null) {
            payWithChannel(dialog, merchantSku, o, selectedConfig.channel_id, paySucceedUrl);
        }
    }

    /**
     * Callback of the split view opened from a pay-way selection; it only forwards to
     * applySplitInfo.
     */
    private void onSplitPayComplete(CommonBuyDialog dialog, MerchantSku merchantSku, String o, String paySucceedUrl, SplitInfo splitInfo) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, paySucceedUrl, splitInfo}, this, changeQuickRedirect, false, 3335, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, SplitInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, paySucceedUrl, splitInfo}, this, changeQuickRedirect, false, 3335, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, SplitInfo.class}, Void.TYPE);
            return;
        }
        applySplitInfo(dialog, merchantSku, o, splitInfo, paySucceedUrl);
    }

    /**
     * Callback of the split view opened directly by showCommonDialog when next_phase is above 1;
     * it only forwards to applySplitInfo.
     */
    private void onSplitPayConfirm(CommonBuyDialog dialog, MerchantSku merchantSku, String o, String paySucceedUrl, SplitInfo splitInfo) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, paySucceedUrl, splitInfo}, this, changeQuickRedirect, false, 3333, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, SplitInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, paySucceedUrl, splitInfo}, this, changeQuickRedirect, false, 3333, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, SplitInfo.class}, Void.TYPE);
            return;
        }
        applySplitInfo(dialog, merchantSku, o, splitInfo, paySucceedUrl);
    }

    /**
     * Rebinds the primary and footer clicks to the top-up flow without changing the primary button
     * text. bindCommonButtons runs only from showCommonDialog, so these bindings stay for the rest
     * of this dialog.
     */
    private void bindInsufficientCommon(final CommonBuyDialog dialog,
                                        final MerchantSku merchantSku,
                                        final String o,
                                        final PayConfigResponse response) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, response}, this, changeQuickRedirect, false, 3321, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, response}, this, changeQuickRedirect, false, 3321, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class}, Void.TYPE);
            return;
        }

        // The primary click closes the dialog and asks through a popup before placing an order.
        dialog.setPrimaryClickListener((View view) -> onInsufficientTcoinClick(dialog, response, merchantSku, o, view));
        // The footer click places the top-up order at once and then closes the dialog.
        dialog.setFooterClickListener((View view) -> onBuyTcoinFooterClick(response, merchantSku, o, dialog, view));
    }

    /**
     * Closes the purchase dialog first and then shows the top-up popup. The order is placed only
     * from the popup button.
     */
    private void onInsufficientTcoinClick(final CommonBuyDialog dialog, final PayConfigResponse response, final MerchantSku merchantSku, final String o, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.isSupport(new Object[]{dialog, response, merchantSku, o, view}, this, changeQuickRedirect, false, 3331, new Class[]{CommonBuyDialog.class, PayConfigResponse.class, MerchantSku.class, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, response, merchantSku, o, view}, this, changeQuickRedirect, false, 3331, new Class[]{CommonBuyDialog.class, PayConfigResponse.class, MerchantSku.class, String.class, View.class}, Void.TYPE);
            return;
        }
        // After this dismiss, a successful top-up does not reopen the purchase dialog in this
        // class.
        dialog.dismiss();
        PopupViewManager.getInstance().showPopup_1_2(
                BaseYMTApp.getApp().getCurrentActivity(),
                "可用田币不足",
                "现在购买田币有折扣哦~\n面值越大，折扣越多！",
                "购买田币", view1 -> onBuyTcoinClick(response, merchantSku, o, view1));
    }

    /**
     * Reads the list again at click time; missing data or a missing list means no order is placed.
     */
    private void onBuyTcoinClick(PayConfigResponse response, MerchantSku merchantSku, String o, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.isSupport(new Object[]{response, merchantSku, o, view}, this, changeQuickRedirect, false, 3332, new Class[]{PayConfigResponse.class, MerchantSku.class, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, merchantSku, o, view}, this, changeQuickRedirect, false, 3332, new Class[]{PayConfigResponse.class, MerchantSku.class, String.class, View.class}, Void.TYPE);
            return;
        }
        PayConfigResponse.Result data = response.data;
        if (data == null) return;
        ArrayList<ConfigEntity> list = data.pay_ordered_list;
        if (list == null) return;
        // Shortfall against the tcoin channel's balance, e.g. price 1200 and balance 1000 give 200.
        long diff = merchantSku.price - tcoinEntry(list).balance;
        requestPlaceOrder(merchantSku, o, diff);
    }

    /**
     * Footer variant of the top-up. It places the order without asking, then dismisses the dialog
     * even when the list was missing and no order was placed.
     */
    private void onBuyTcoinFooterClick(PayConfigResponse response, MerchantSku merchantSku, String o, CommonBuyDialog dialog, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.isSupport(new Object[]{response, merchantSku, o, dialog, view}, this, changeQuickRedirect, false, 3330, new Class[]{PayConfigResponse.class, MerchantSku.class, String.class, CommonBuyDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, merchantSku, o, dialog, view}, this, changeQuickRedirect, false, 3330, new Class[]{PayConfigResponse.class, MerchantSku.class, String.class, CommonBuyDialog.class, View.class}, Void.TYPE);
            return;
        }
        PayConfigResponse.Result data = response.data;
        if (data == null) return;
        ArrayList<ConfigEntity> list = data.pay_ordered_list;
        // A missing list skips the order but still reaches the dismiss below.
        if (list != null) {
            long diff = merchantSku.price - tcoinEntry(list).balance;
            requestPlaceOrder(merchantSku, o, diff);
        }
        dialog.dismiss();
    }

    /**
     * Returns the first entry whose channel_id is TCOINPAY. When none matches, it falls back to
     * the list's first entry, so the shortfall is then measured against that channel's balance.
     */
    private static ConfigEntity tcoinEntry(List<ConfigEntity> list) {
        for (ConfigEntity configEntity : list) {
            if (TCOIN_CHANNEL.equals(configEntity.channel_id)) {
                return configEntity;
            }
        }
        // An empty list makes get(0) throw IndexOutOfBoundsException. The callers check for a null
        // list, not an empty one.
        return list.get(0);
    }

    /**
     * Normal bindings for the common dialog. The primary button pays with the current selection,
     * and the footer switches the dialog to mode 2 when there are several channels.
     */
    private void bindCommonButtons(final CommonBuyDialog dialog,
                                   final MerchantSku merchantSku,
                                   final String o,
                                   final PayConfigResponse response,
                                   final String backUrl,
                                   final String paySucceedUrl) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, response, backUrl, paySucceedUrl}, this, changeQuickRedirect, false, 3322, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, response, backUrl, paySucceedUrl}, this, changeQuickRedirect, false, 3322, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, PayConfigResponse.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // setPrimaryButton sets both the text and the click, unlike setPrimaryClickListener in
        // bindInsufficientCommon.
        dialog.setPrimaryButton("确认支付", view -> onPrimaryConfirmClick(response, dialog, merchantSku, o, paySucceedUrl, view));
        dialog.setFooterClickListener((View view) -> onPayModeClick(response, dialog, view));
    }

    /**
     * Works like onCommonPayWaySelected but starts from selectedConfig at click time. A tcoin
     * channel short on balance is rebound here instead of paid, so the next primary tap opens the
     * top-up popup.
     */
    private void onPrimaryConfirmClick(PayConfigResponse response, CommonBuyDialog dialog, MerchantSku merchantSku, String o, String paySucceedUrl, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.isSupport(new Object[]{response, dialog, merchantSku, o, paySucceedUrl, view}, this, changeQuickRedirect, false, 3328, new Class[]{PayConfigResponse.class, CommonBuyDialog.class, MerchantSku.class, String.class, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, dialog, merchantSku, o, paySucceedUrl, view}, this, changeQuickRedirect, false, 3328, new Class[]{PayConfigResponse.class, CommonBuyDialog.class, MerchantSku.class, String.class, String.class, View.class}, Void.TYPE);
            return;
        }
        // With no selection the click does nothing, not even a message.
        if (selectedConfig == null) {
            return;
        }

        // Requires non-null channel_id and channel_supplier on the selected entry, as in
        // onCommonPayWaySelected.
        if (selectedConfig.channel_id.equals("YMTMANUALPAY")) {
            return;
        }

        if (selectedConfig.channel_supplier.equals("SPLITPAY")) {
            // Unlike onCommonPayWaySelected, a missing response.data is allowed here and simply
            // shows nothing.
            SplitInfo splitInfo = response.data != null ? response.data.split_pay_info : null;
            if (splitInfo != null) {
                dialog.showSplitPay(splitInfo, info -> onSplitInfoConfirm(dialog, merchantSku, o, paySucceedUrl, (SplitInfo) info));
            }
        } else if (selectedConfig != null && TCOIN_CHANNEL.equals(selectedConfig.channel_id)) {
            // For example, a balance of 300 against a price of 500 rebinds the buttons instead of
            // paying.
            if (selectedConfig.balance < merchantSku.price) {
                bindInsufficientCommon(dialog, merchantSku, o, response);
            } else {
                if (null != selectedConfig) {
                    payWithChannel(dialog, merchantSku, o, selectedConfig.channel_id, paySucceedUrl);
                }
            }
        } else {
            if (null != selectedConfig) {
                payWithChannel(dialog, merchantSku, o, selectedConfig.channel_id, paySucceedUrl);
            }
        }
    }

    /**
     * Callback of the split view opened from the primary button; it only forwards to
     * applySplitInfo.
     */
    private void onSplitInfoConfirm(CommonBuyDialog dialog, MerchantSku merchantSku, String o, String paySucceedUrl, SplitInfo splitInfo) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, paySucceedUrl, splitInfo}, this, changeQuickRedirect, false, 3329, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, SplitInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, paySucceedUrl, splitInfo}, this, changeQuickRedirect, false, 3329, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, SplitInfo.class}, Void.TYPE);
            return;
        }
        applySplitInfo(dialog, merchantSku, o, splitInfo, paySucceedUrl);
    }

    /**
     * Static and tolerant of nulls: a missing response, data or list ends the click, and a single
     * channel leaves the mode unchanged.
     */
    private static void onPayModeClick(PayConfigResponse response, CommonBuyDialog dialog, View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.isSupport(new Object[]{response, dialog, view}, null, changeQuickRedirect, true, 3327, new Class[]{PayConfigResponse.class, CommonBuyDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, dialog, view}, null, changeQuickRedirect, true, 3327, new Class[]{PayConfigResponse.class, CommonBuyDialog.class, View.class}, Void.TYPE);
            return;
        }
        if (response == null || response.data == null || response.data.pay_ordered_list == null) return;
        if (response.data.pay_ordered_list.size() > 1) {
            dialog.switchMode(2);
        }
    }

    /**
     * Changes the shared MerchantSku itself. price becomes the current phase price and
     * is_split_pay becomes 1, so later payments and top-up shortfalls on this SKU use the reduced
     * price.
     */
    private void applySplitInfo(CommonBuyDialog dialog, MerchantSku merchantSku, String o, SplitInfo splitInfo, String paySucceedUrl) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, splitInfo, paySucceedUrl}, this, changeQuickRedirect, false, 3323, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, SplitInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, splitInfo, paySucceedUrl}, this, changeQuickRedirect, false, 3323, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, SplitInfo.class, String.class}, Void.TYPE);
            return;
        }
        // The (int) cast follows Java narrowing rules; any fractional part of cur_price is
        // dropped.
        merchantSku.price = (int) splitInfo.cur_price;
        merchantSku.is_split_pay = 1;
        // Pays through split_payway from the split info, not through selectedConfig.
        payWithChannel(dialog, merchantSku, o, splitInfo.split_payway, paySucceedUrl);
    }

    /**
     * Every payment path except the dialog's own pay hook comes through here, so doPay gets no
     * extra payload.
     */
    private void payWithChannel(CommonBuyDialog dialog, MerchantSku merchantSku, String o, String channelId, String paySucceedUrl) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, channelId, paySucceedUrl}, this, changeQuickRedirect, false, 3324, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, channelId, paySucceedUrl}, this, changeQuickRedirect, false, 3324, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        doPay(dialog, merchantSku, o, channelId, null, paySucceedUrl);
    }

    /**
     * Builds and submits the common-dialog payload. The paying flag allows one submission at a
     * time: a call before onPayFinished shows the "支付中，请稍等" toast and returns without starting
     * anything.
     */
    private void doPay(CommonBuyDialog dialog, MerchantSku merchantSku, String o, String channelId, YMTPayLoadEntity ymtPayLoadEntity, String paySucceedUrl) {
        if (PatchProxy.isSupport(new Object[]{dialog, merchantSku, o, channelId, ymtPayLoadEntity, paySucceedUrl}, this, changeQuickRedirect, false, 3325, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, YMTPayLoadEntity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, merchantSku, o, channelId, ymtPayLoadEntity, paySucceedUrl}, this, changeQuickRedirect, false, 3325, new Class[]{CommonBuyDialog.class, MerchantSku.class, String.class, String.class, YMTPayLoadEntity.class, String.class}, Void.TYPE);
            return;
        }
        // The test and the set are separate steps on a volatile field.
        if (paying) {
            ToastUtil.show("支付中，请稍等");
            return;
        }
        paying = true;

        // The banner is shown before the payload is built and is hidden first thing in
        // onPayFinished.
        dialog.showTipBanner();

        YMTPayLoadEntity payLoadEntity = new YMTPayLoadEntity();
        payLoadEntity.amt = merchantSku.price;
        payLoadEntity.order_id = o;
        payLoadEntity.partner = merchantSku.merchant_id;
        payLoadEntity.business_type = merchantSku.business_type;
        payLoadEntity.collect_channel_id = channelId;
        payLoadEntity.pre_order_id = merchantSku.pre_order_id;
        // is_split_pay is 1 only after applySplitInfo has run on this SKU, and it then stays 1 for
        // later payments on the same object.
        payLoadEntity.is_split_pay = merchantSku.is_split_pay;
        // For the bank-card channel, the card id is read from the dialog at submission time.
        if ("LIANLIANQUICKPAY".equals(channelId)) {
            payLoadEntity.bankcard_id = dialog.getBankcardId();
        }

        try {
            payLoadEntity.trans_category = Integer.parseInt(merchantSku.trans_category + "");
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/manager/MerchantBuyManager");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(payLoadEntity.business_type)) {
            payLoadEntity.business_type = "service_store";
        }
        payLoadEntity.pay_desk_type = 1;

        // An extra payload overrides the fields built above. bankcard_id is replaced even for the
        // bank channel, and even with null.
        if (ymtPayLoadEntity != null) {
            payLoadEntity.payor_realname = ymtPayLoadEntity.payor_realname;
            payLoadEntity.remittance_pic = ymtPayLoadEntity.remittance_pic;
            payLoadEntity.bankcard_id = ymtPayLoadEntity.bankcard_id;
        }

        // The callback captures o and paySucceedUrl so the result page can be built without
        // reading dialog state again.
        YMTPayUtil.PayCallBackListener payCallBackListener = (status, failTips, ymtPayResultEntity) -> onPayFinished(dialog, payLoadEntity, paySucceedUrl, o, status, failTips, ymtPayResultEntity);
        YMTPayUtil.getInstance().startPay(payLoadEntity, payCallBackListener);
    }

    /**
     * Closes the dialog and clears paying for every status, then picks where to go: a server
     * redirect_url first, then paySucceedUrl on status 1000. Otherwise it opens the weex
     * pay_result page, except for status 3, which only dismisses.
     */
    private void onPayFinished(CommonBuyDialog dialog, YMTPayLoadEntity payLoadEntity, String paySucceedUrl, String o, int status, String failTips, YMTPayResultEntity ymtPayResultEntity) {
        if (PatchProxy.isSupport(new Object[]{dialog, payLoadEntity, paySucceedUrl, o, new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3326, new Class[]{CommonBuyDialog.class, YMTPayLoadEntity.class, String.class, String.class, Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, payLoadEntity, paySucceedUrl, o, new Integer(status), failTips, ymtPayResultEntity}, this, changeQuickRedirect, false, 3326, new Class[]{CommonBuyDialog.class, YMTPayLoadEntity.class, String.class, String.class, Integer.TYPE, String.class, YMTPayResultEntity.class}, Void.TYPE);
            return;
        }
        // The banner is hidden before the dialog is cleared and dismissed.
        dialog.hideTipBanner();
        dialog.clearRedirectAndDismiss();
        // Cleared before any navigation, so another attempt can start at once.
        paying = false;

        // Posts the same success event as the merchant path but without the tcoin callback event.
        // order_id comes from the payload, and ymtPayResultEntity must be non-null here.
        if (status == 1000) {
            Map<String, Object> params = new HashMap<>();
            params.put("weexNotifyStr", weexNotifyStr);
            params.put("order_id", payLoadEntity.order_id);
            params.put("order_pay_no", ymtPayResultEntity.order_pay_no);
            RxEvents.getInstance().post("pay_succ_notify_weex", params);
        }

        // redirect_url takes priority over every status, including failures: any result carrying
        // one shows the "支付完成" toast and jumps there.
        if (ymtPayResultEntity != null && !TextUtils.isEmpty(ymtPayResultEntity.redirect_url)) {
            ToastUtil.showInCenter("支付完成");
            PluginWorkHelper.jump(ymtPayResultEntity.redirect_url);
        } else {
            // paySucceedUrl is used only for status 1000; other statuses fall through to the
            // result page.
            if (status == 1000 && !TextUtils.isEmpty(paySucceedUrl)) {
                PluginWorkHelper.jump(paySucceedUrl);
            } else {

                // orderStatus sent to the result page: 1 for status 1000, 2 for 9999, and 3 for
                // every other status except 3, which returns early.
                int orderStatus;
                String tips;
                if (status == 1000) {
                    orderStatus = 1;
                    // The status 1000 branch reads tips directly, so it needs a non-null result.
                    tips = ymtPayResultEntity.tips;
                } else if (status == 9999) {
                    orderStatus = 2;
                    tips = failTips;
                } else if (status == 3) {
                    // The dialog was already dismissed at the top of this method; status 3
                    // dismisses it again and opens no page.
                    dialog.dismiss();
                    return;
                } else {
                    orderStatus = 3;
                    tips = "您可以尝试其他方式完成支付";
                }

                List<YMTPayResultEntity.BtnActionEntity> btnActionEntities = new ArrayList<>();

                // When the server sends fewer than two buttons, or none, a fixed pair is used
                // instead: a uid-dependent button and an order-details button for o.
                if (ymtPayResultEntity == null || ymtPayResultEntity.btn_actions == null || ymtPayResultEntity.btn_actions.size() < 2) {
                    YMTPayResultEntity.BtnActionEntity btnActionEntity0 = new YMTPayResultEntity.BtnActionEntity();
                    YMTPayResultEntity.BtnActionEntity btnActionEntity1 = new YMTPayResultEntity.BtnActionEntity();
                    btnActionEntity1.title = "订单详情";

                    btnActionEntity1.redirect_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + o;

                    // An even uid gets the order-list button and an odd uid gets the home page;
                    // for example, uid 42 gets the order list and uid 43 the home page.
                    if (UserInfoManager.getInstance().getUid() % 2 == 0) {
                        btnActionEntity0.title = "订单列表";
                        btnActionEntity0.redirect_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_list&user_type=7";
                    } else {
                        btnActionEntity0.title = "跳到首页";
                        btnActionEntity0.redirect_url = "ymtpage://com.cyrotec.app.mass/main_page";
                    }

                    btnActionEntities.add(btnActionEntity0);
                    btnActionEntities.add(btnActionEntity1);
                } else {
                    // Server buttons are used as given, in the server's order and number.
                    btnActionEntities = ymtPayResultEntity.btn_actions;
                }
                // doPay does not set order_name or order_info, so they keep their defaults; + ""
                // sends a null as the text "null".
                Map<String, Object> order_item = new HashMap<>();
                order_item.put("order_name", payLoadEntity.order_name + "");
                order_item.put("order_id", o + "");
                order_item.put("amt", payLoadEntity.amt);
                order_item.put("partner", payLoadEntity.partner + "");
                order_item.put("trans_category", payLoadEntity.trans_category);
                order_item.put("order_info", payLoadEntity.order_info + "");
                order_item.put("business_type", payLoadEntity.business_type + "");
                try {
                    // Both JSON values are URL-encoded twice, so one decoding pass still leaves
                    // them escaped: "{" becomes "%7B" and then "%257B". tips is encoded once.
                    PluginWorkHelper.jump(
                            "ymtpage://com.cyrotec.app.mass/weex?page_name=pay_result"
                                    + "&order_status=" + orderStatus
                                    + "&tips=" + (TextUtils.isEmpty(tips) ? "" : URLEncoder.encode(tips, "utf-8"))
                                    + "&btn_actions=" + URLEncoder.encode(URLEncoder.encode(JsonHelper.toJson(btnActionEntities), "utf-8"), "utf-8")
                                    + "&order_item=" + URLEncoder.encode(URLEncoder.encode(JsonHelper.toJson(order_item), "utf-8"), "utf-8")
                    );
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform supports UTF-8, so this branch is reached only because
                    // URLEncoder.encode declares the exception; it would log and skip the jump.
                    LocalLog.log(e, "com/ymt360/app/mass/pay/manager/MerchantBuyManager");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback for an added bank account. It has one method, so showMerchantDialog and
     * showCommonDialog can pass lambdas cast to it.
     */
    public interface onBankAddListener {
        void onBankAdd(MyReceivingBankAccountEntity myReceivingBankAccountEntity, boolean isFromChoose);
    }
}
