/*
 * Maps numeric order-action codes to button labels and confirmation tips, and wires a TextView so
 * that a tap carries out that action for one trading order. A caller gets the shared instance and
 * calls bindActionButton with the code as a string, the button, a Context used to start screens,
 * and a StatusActionParamsEntity holding the order id, identity, customer id and price. On a tap
 * the parsed code takes one of three paths: start a screen directly, show ConfirmAndCancelActivity
 * and send a PurchaseIntentionApi request only after confirmation, or fetch first (order status,
 * bank rebind) and act on the reply. Server actions that succeed end in onActionSucceeded. The
 * label and tip tables are built from string resources on first lookup and then kept on the
 * singleton.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BuyerConfirmPaymentWayActivity;
import com.cyrotec.app.mass.activity.BuyerPaymentBankInfoEditActivity;
import com.cyrotec.app.mass.activity.ConfirmAndCancelActivity;
import com.cyrotec.app.mass.activity.ReceivingBankAccountAddActivity;
import com.cyrotec.app.mass.activity.ReceivingBankAccountListActivity;
import com.cyrotec.app.mass.activity.SellerConfirmPurchaseIntentionActivity;
import com.cyrotec.app.mass.activity.TradingOrderRateOpponentActivity;
import com.cyrotec.app.mass.activity.TradingOrderRelateYmtTraderActivity;
import com.cyrotec.app.mass.activity.TradingOrderSellerDeliverInfoActivity;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.api.TransactionOrderApi;
import com.cyrotec.app.mass.api._DefaultResponse;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.apiEntity.StatusActionParamsEntity;
import com.cyrotec.app.mass.interfaces.ISelectBankAccount;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * Holds no per-order state; everything order-specific arrives as parameters, so one instance
 * serves every button that gets bound.
 */
public class TradingOrderBtnActionManager {

    /**
     * Buyer-side action codes sit in the 1xx range; callers pass them as decimal strings, which
     * are parsed and compared with these constants. Code 102 has no constant, so it finds no
     * status text and lands in the click handler's default branch.
     */
    public static final int ACTION_BUYER_ABANDON = 101;    //放弃意向
    public static final int ACTION_BUYER_QUERY_ORDER_STATUS = 103;           //查询订单状态
    public static final int ACTION_BUYER_AGENT_PAY = 104;           //买方代付
    public static final int ACTION_BUYER_REMIND_YMT_PAY = 105;
    public static final int ACTION_BUYER_INSPECT_CONFIRM = 106;           //验货确认，去打款
    public static final int ACTION_BUYER_CONFIRM_RECEIVED = 107;           //确认收货，去打款
    public static final int ACTION_BUYER_DELETE_ORDER = 108;           //删除订单
    public static final int ACTION_BUYER_RATE_OPPONENT = 109;           //评价对方
    public static final int ACTION_BUYER_RELATE_TRADER = 110;           //关联商户
    public static final int ACTION_BUYER_VIEW_REVIEW = 111;           //查看评价
    public static final int ACTION_BUYER_RELATE_TRADER_REVIEW = 112;           //关联商户-评价
    public static final int ACTION_BUYER_VIEW_BROKER_REVIEW = 113;           //查看评价（毛经纪）
    public static final int ACTION_BUYER_SELF_PAY = 114;           //自己打款

    /**
     * Seller-side action codes sit in the 2xx range; 214 to 217 have no constant here.
     */
    public static final int ACTION_SELLER_DECLINE = 201;           //拒绝
    public static final int ACTION_SELLER_CONFIRM_INTENTION = 202;           //确认意向
    public static final int ACTION_SELLER_CANCEL = 203;           //中止交易
    public static final int ACTION_SELLER_BANK_ACCOUNTS = 204;           //添加银行账户
    public static final int ACTION_SELLER_DELIVER_INFO = 205;           //发货信息
    public static final int ACTION_SELLER_DELETE_ORDER = 206;           //删除订单
    public static final int ACTION_SELLER_RATE_OPPONENT = 207;           //评价对方
    public static final int ACTION_SELLER_RELATE_TRADER = 208;           //关联商户
    public static final int ACTION_SELLER_VIEW_REVIEW = 209;           //查看评价
    public static final int ACTION_SELLER_RELATE_TRADER_REVIEW = 210;           //关联商户-评价
    public static final int ACTION_SELLER_VIEW_BROKER_REVIEW = 211;           //查看评价（毛经纪）
    public static final int ACTION_SELLER_RESELECT_BANK_ACCOUNT = 212;           //重新选择收款方式（打款失败）
    public static final int ACTION_SELLER_RESELECT_BANK_ACCOUNT_BROKER = 213;           //重新选择收款方式（毛经纪）

    public static final int ACTION_SELLER_RESELECT_BANK_ACCOUNT_FAILED = 218;           //交易失败，重新选择收款方式

    /**
     * Created on first getInstance call and never replaced, so the two text tables below are built
     * once per process.
     */
    private static TradingOrderBtnActionManager instance;

    /**
     * Action code to button label; filled by loadStatusTexts on the first getStatusText call and
     * read back by bindActionButton and showConfirmAndSend.
     */
    private SparseArray<String> statusTexts = new SparseArray<String>();
    /**
     * Action code to confirmation tip; only the codes routed through showConfirmAndSend have
     * entries, and for any other code getTipText returns null.
     */
    private SparseArray<String> tipTexts = new SparseArray<String>();

    /**
     * Private so that instances come only from getInstance.
     */
    private TradingOrderBtnActionManager() {

    }

    /**
     * Lazily creates the single instance on the first call; later calls return that same object.
     */
    public static TradingOrderBtnActionManager getInstance() {
        if (instance == null) {
            instance = new TradingOrderBtnActionManager();
        }
        return instance;
    }

    /**
     * Parses the string code and looks it up in statusTexts. A string that does not parse, such as
     * "abc" or an empty one, leaves code at 0; no label is stored under 0, so SparseArray.get
     * returns null.
     */
    public String getStatusText(String actionCode) {
        int code = 0;
        try {
            code = Integer.parseInt(actionCode);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The table is loaded on the first lookup rather than in the constructor; once filled its
        // size stays above zero, so it is not reloaded.
        if (statusTexts.size() <= 0) {
            loadStatusTexts();
        }
        return statusTexts.get(code);
    }

    /**
     * Same parse-then-lookup as getStatusText, against the tip table; a code without a tip, such
     * as 109, yields null.
     */
    public String getTipText(String actionCode) {
        int code = 0;
        try {
            code = Integer.parseInt(actionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tipTexts.size() <= 0) {
            loadTipTexts();
        }
        return tipTexts.get(code);
    }

    /**
     * Fills statusTexts with one resource string per action constant, each read through
     * YMTApp.getApp().getMutableString.
     */
    private void loadStatusTexts() {
        if (statusTexts == null) {
            statusTexts = new SparseArray<String>();
        }

        // Clearing first means a repeat call replaces entries instead of keeping stale ones.
        statusTexts.clear();
        statusTexts.put(ACTION_BUYER_ABANDON, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_101));
        statusTexts.put(ACTION_BUYER_QUERY_ORDER_STATUS, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_103));
        statusTexts.put(ACTION_BUYER_AGENT_PAY, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_104));
        statusTexts.put(ACTION_BUYER_REMIND_YMT_PAY, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_105));
        statusTexts.put(ACTION_BUYER_INSPECT_CONFIRM, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_106));
        statusTexts.put(ACTION_BUYER_CONFIRM_RECEIVED, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_107));
        statusTexts.put(ACTION_BUYER_DELETE_ORDER, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_108));
        statusTexts.put(ACTION_BUYER_RATE_OPPONENT, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_109));
        statusTexts.put(ACTION_BUYER_RELATE_TRADER, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_110));
        statusTexts.put(ACTION_BUYER_VIEW_REVIEW, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_111));
        statusTexts.put(ACTION_BUYER_RELATE_TRADER_REVIEW, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_112));
        statusTexts.put(ACTION_BUYER_VIEW_BROKER_REVIEW, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_113));
        statusTexts.put(ACTION_BUYER_SELF_PAY, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_114));

        statusTexts.put(ACTION_SELLER_DECLINE, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_201));
        statusTexts.put(ACTION_SELLER_CONFIRM_INTENTION, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_202));
        statusTexts.put(ACTION_SELLER_CANCEL, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_203));
        statusTexts.put(ACTION_SELLER_BANK_ACCOUNTS, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_204));
        statusTexts.put(ACTION_SELLER_DELIVER_INFO, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_205));
        statusTexts.put(ACTION_SELLER_DELETE_ORDER, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_206));
        statusTexts.put(ACTION_SELLER_RATE_OPPONENT, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_207));
        statusTexts.put(ACTION_SELLER_RELATE_TRADER, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_208));
        statusTexts.put(ACTION_SELLER_VIEW_REVIEW, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_209));
        statusTexts.put(ACTION_SELLER_RELATE_TRADER_REVIEW, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_210));
        statusTexts.put(ACTION_SELLER_VIEW_BROKER_REVIEW, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_211));
        statusTexts.put(ACTION_SELLER_RESELECT_BANK_ACCOUNT, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_212));
        statusTexts.put(ACTION_SELLER_RESELECT_BANK_ACCOUNT_BROKER, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_213));

        statusTexts.put(ACTION_SELLER_RESELECT_BANK_ACCOUNT_FAILED, YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_218));
    }

    /**
     * Fills tipTexts for the codes that show a confirmation dialog: 101, 105, 106, 107, 108, 201,
     * 202, 203 and 206.
     */
    private void loadTipTexts() {
        if (tipTexts == null) {
            tipTexts = new SparseArray<String>();
        }

        // As with statusTexts, clearing makes a reload replace the old entries.
        tipTexts.clear();

        tipTexts.put(ACTION_BUYER_ABANDON, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_101));
        tipTexts.put(ACTION_BUYER_INSPECT_CONFIRM, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_106));
        tipTexts.put(ACTION_BUYER_REMIND_YMT_PAY, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_105));
        tipTexts.put(ACTION_BUYER_CONFIRM_RECEIVED, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_107));
        tipTexts.put(ACTION_BUYER_DELETE_ORDER, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_108));
        tipTexts.put(ACTION_SELLER_DECLINE, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_201));
        tipTexts.put(ACTION_SELLER_CONFIRM_INTENTION, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_202));
        tipTexts.put(ACTION_SELLER_CANCEL, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_203));
        tipTexts.put(ACTION_SELLER_DELETE_ORDER, YMTApp.getApp().getMutableString(R.string.purchase_intention_action_tips_206));

    }

    /**
     * Sets the button label now and installs a click listener that does the work later. The final
     * parameters are captured by that listener, so the entity read at click time is the one passed
     * here.
     */
    public void bindActionButton(final String actionCode, final TextView actionButton, final Context context, final StatusActionParamsEntity entity) {
        actionButton.setText(getStatusText(actionCode));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the event-tracing library before handling it.
                NBSEventTrace.onClickEvent(v);
                // A code that fails to parse stays 0, is logged as action "0", and falls through
                // to the default branch.
                int action = 0;
                try {
                    action = Integer.parseInt(actionCode);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Tracks every tap with the parsed code, plus the order id when an entity is
                // present and an empty string otherwise.
                if (entity != null) {
                    StatServiceUtil.trackEventV5("trading_order_click", "0", "action", "" + action, entity.purchase_intention_order_id);
                } else {
                    StatServiceUtil.trackEventV5("trading_order_click", "0", "action", "" + action, "");
                }
                // Each case reads fields from entity, so every handled code needs a non-null
                // entity; only the tracking step above accepts null.
                switch (action) {
                    case ACTION_BUYER_ABANDON:  // 放弃采购意向
                        showConfirmAndSend(ACTION_BUYER_ABANDON, new PurchaseIntentionApi.BuyerOrderActionAbandonRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_BUYER_QUERY_ORDER_STATUS:  // 查询订单状态
                        queryOrderStatus(context,entity);
                        break;
                    case ACTION_BUYER_AGENT_PAY:  // 买方代付
                    case ACTION_BUYER_SELF_PAY:
                        // Hands the price over as a decimal string in the larger unit: total_price
                        // 12345 gives 12345 * 1d / 100 = 123.45, so "123.45"; 100 gives "1.0",
                        // because a whole double prints with ".0".
                        context.startActivity(BuyerPaymentBankInfoEditActivity.getIntent2Me(context, entity.total_price * 1d / 100 + "", entity.purchase_intention_order_id, false, UserInfoManager.getInstance().getPayerInfo()));
                        break;
                    case ACTION_BUYER_REMIND_YMT_PAY:
                        showConfirmAndSend(ACTION_BUYER_REMIND_YMT_PAY, new PurchaseIntentionApi.BuyerOrderActionRemindYmtPayRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_BUYER_INSPECT_CONFIRM:  // 验货确认，去打款
                        // Codes 106 and 107 send the same request type; only their dialog title
                        // and tip text differ.
                        showConfirmAndSend(ACTION_BUYER_INSPECT_CONFIRM, new PurchaseIntentionApi.BuyerOrderActionConfirmReceivedRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_BUYER_CONFIRM_RECEIVED:  // 确认收货，去打款
                        showConfirmAndSend(ACTION_BUYER_CONFIRM_RECEIVED, new PurchaseIntentionApi.BuyerOrderActionConfirmReceivedRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_BUYER_DELETE_ORDER:  // 删除订单
                        showConfirmAndSend(ACTION_BUYER_DELETE_ORDER, new PurchaseIntentionApi.BuyerOrderActionDeleteRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_BUYER_RATE_OPPONENT:  // 评价对方
                        openRateOpponent(context, entity.purchase_intention_order_id, entity.identity, entity.customer_id);
                        break;
                    case ACTION_BUYER_RELATE_TRADER:  // 关联商户
                        openRelateTrader(context, entity.purchase_intention_order_id, entity.identity);
                        break;
                    case ACTION_BUYER_VIEW_REVIEW:  // 查看评价
                        // Both view-review codes reuse the rating screen in review mode; the
                        // string "0" here and "1" for the broker variant is the only thing that
                        // tells them apart.
                        openRateOpponentReview(context, entity, "0", entity.customer_id);
                        break;
                    case ACTION_BUYER_RELATE_TRADER_REVIEW:  // 关联商户 - 评价
                        openReview(context, entity);
                        break;
                    case ACTION_BUYER_VIEW_BROKER_REVIEW:  // 查看评价 - 毛经纪
                        openRateOpponentReview(context, entity, "1", entity.customer_id);
                        break;
                    case ACTION_SELLER_DECLINE:  // 拒绝采购意向
                        showConfirmAndSend(ACTION_SELLER_DECLINE, new PurchaseIntentionApi.SellerOrderActionDeclineRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_SELLER_CONFIRM_INTENTION:  // 确认意向
                        context.startActivity(SellerConfirmPurchaseIntentionActivity.getIntent2Me(context, entity.purchase_intention_order_id));
                        break;
                    case ACTION_SELLER_CANCEL:  // 中止交易
                        showConfirmAndSend(ACTION_SELLER_CANCEL, new PurchaseIntentionApi.SellerOrderActionCancelRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_SELLER_BANK_ACCOUNTS:  // 添加银行账户
                        openReceivingBankAccountList(context);
                        break;
                    case ACTION_SELLER_DELIVER_INFO:  // 发货信息
                        openDeliverInfo(context, entity.purchase_intention_order_id);
                        break;
                    case ACTION_SELLER_DELETE_ORDER:  // 删除订单
                        showConfirmAndSend(ACTION_SELLER_DELETE_ORDER, new PurchaseIntentionApi.SellerOrderActionDeleteRequest(entity.purchase_intention_order_id), context, entity);
                        break;
                    case ACTION_SELLER_RATE_OPPONENT:  // 评价对方
                        openRateOpponent(context, entity.purchase_intention_order_id, entity.identity, entity.customer_id);
                        break;
                    case ACTION_SELLER_RELATE_TRADER:  // 关联商户
                        openRelateTrader(context, entity.purchase_intention_order_id, entity.identity);
                        break;
                    case ACTION_SELLER_VIEW_REVIEW:  // 查看评价
                        openRateOpponentReview(context, entity, "0", entity.customer_id);
                        break;
                    case ACTION_SELLER_RELATE_TRADER_REVIEW:  // 关联商户 - 评价
                        openReview(context, entity);
                        break;
                    case ACTION_SELLER_VIEW_BROKER_REVIEW:  // 查看评价 - 毛经纪
                        openRateOpponentReview(context, entity, "1", entity.customer_id);
                        break;
                    // Codes 212 and 213 lead to the same bank-account screen with the flag false;
                    // 218 below passes true.
                    case ACTION_SELLER_RESELECT_BANK_ACCOUNT:  //重新选择收款方式 - 打款失败
                    case ACTION_SELLER_RESELECT_BANK_ACCOUNT_BROKER:  //重新选择收款方式 - 毛经纪
                        openAddBankAccount(context, entity, false);
                        break;
                    case ACTION_SELLER_RESELECT_BANK_ACCOUNT_FAILED:
                        openAddBankAccount(context, entity, true);
                        break;
                    // Every code with a status text has its own case above, so this branch is
                    // reached only by codes absent from the table and by unparseable strings.
                    default:
                        ToastUtil.show(getStatusText(actionCode));
                        break;
                }
            }
        });
    }

    /**
     * 打开我的银行账号列表页
     *
     * @param context
     */
    private void openReceivingBankAccountList(Context context) {
        context.startActivity(ReceivingBankAccountListActivity.getIntent2Me(context));
    }

    /**
     * 打开关联商户页
     *
     * @param context
     * @param orderId
     */
    private void openRelateTrader(Context context, String orderId, int identity) {
        // Identity is passed to the activity as a string, built by concatenation: identity 2
        // becomes "2".
        context.startActivity(TradingOrderRelateYmtTraderActivity.getIntent2Me(context, orderId, identity + ""));
    }

    /**
     * 打开发货信息页
     *
     * @param context
     * @param orderId
     */
    private void openDeliverInfo(Context context, String orderId) {
        context.startActivity(TradingOrderSellerDeliverInfoActivity.getIntent2Me(context, orderId));
    }

    /**
     * 打开评价页
     *
     * @param context
     * @param orderId
     * @param identity
     */
    private void openRateOpponent(Context context, String orderId, int identity, long customer_id) {
        // Opens the rating screen in its default mode; openRateOpponentReview opens the same
        // activity with a REVIEW flag and a review-info string.
        context.startActivity(TradingOrderRateOpponentActivity.getIntent2Me(context, orderId, identity + "", customer_id));
    }

    /**
     * Opens a confirmation screen whose confirm listener sends the given request; the request
     * object is built by the caller before the dialog opens, and the call is made only on confirm.
     */
    private void showConfirmAndSend(final int code, final IAPIRequest request, final Context context, final StatusActionParamsEntity entity) {
        // The dialog title defaults to the button label for the same code.
        String title = getStatusText(code + "");
        // Only the decline action (201) gets its own dialog title resource; every other code keeps
        // the button label.
        switch (code) {
            case ACTION_SELLER_DECLINE:
                title = YMTApp.getApp().getMutableString(R.string.purchase_intention_action_btn_title_201);
                break;
            default:
                break;
        }
        // the request is only sent once the user confirms
        context.startActivity(ConfirmAndCancelActivity.getIntent2Me(context, title, getTipText(code + ""), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Each tap on confirm calls API.fetch again, so a second tap sends the request a
                // second time.
                API.fetch(request, new IAPICallback() {

                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse response) {
                        // A null or unsuccessful response ends here with no message; only a
                        // delivered response is checked for a status error.
                        if (response != null && response.success) {
                            // The payload is cast to _DefaultResponse, so every request sent
                            // through this method must produce that response type or a subclass of
                            // it.
                            if (!((_DefaultResponse) response.responseData).isStatusError()) {
                                onActionSucceeded(context, entity);
                            } else {
                                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_failed));
                            }
                        }
                    }

                    // Left empty; all handling happens in receivedResponse.
                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse response) {

                    }
                });
            }
        }));

    }

    /**
     * 按钮对应的操作成功的回调
     */
    final void onActionSucceeded(Context context, StatusActionParamsEntity entity) {
        // Screens opened from somewhere other than the order list are closed after success, but
        // only when the context really is an Activity; an application context is left alone.
        if (!entity.isFromOrderList) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        // Closes the confirmation screen through its static instance field; the null check covers
        // the rebind path, which never opens that screen.
        if (null != ConfirmAndCancelActivity.instance) {
            ConfirmAndCancelActivity.instance.finish();
        }
        // The success toast comes last and reads its text from the application, so it does not
        // depend on the screens closed above.
        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_success));
    }

    /**
     * 打开评价页
     *
     * @param context
     * @param entity
     */
    final void openReview(Context context, StatusActionParamsEntity entity) {
        // Opens the trader-linking screen in REVIEW mode, with the same order id and string
        // identity that openRelateTrader passes.
        context.startActivity(TradingOrderRelateYmtTraderActivity.getIntent2Me(context, entity.purchase_intention_order_id, entity.identity + "", TradingOrderRelateYmtTraderActivity.REVIEW));
    }

    /**
     * reviewInfo is passed through unchanged; bindActionButton sends "0" for the plain review
     * codes and "1" for the broker ones.
     */
    private void openRateOpponentReview(Context context, StatusActionParamsEntity entity, String reviewInfo, long customerId) {
        context.startActivity(TradingOrderRateOpponentActivity.getIntent2Me(context, entity.purchase_intention_order_id, entity.identity + "", customerId, TradingOrderRateOpponentActivity.REVIEW, reviewInfo));
    }

    /**
     * 添加银行账户
     *
     * @param context
     * @param entity
     */
    private void openAddBankAccount(final Context context, final StatusActionParamsEntity entity, final boolean byAccount) {
        // Opens the add-account screen with a fixed "6" argument and a callback; the rebind
        // request is sent only after an account is chosen there.
        context.startActivity(ReceivingBankAccountAddActivity.getIntent2Me(context, "6", new ISelectBankAccount() {
            @Override
            public void onBankAccountSelected(MyReceivingBankAccountEntity account) {
                // A null selection sends nothing and shows nothing.
                if (account != null) {
                    // Rebinds the order to the chosen account, sending the account id as a string:
                    // id 42 becomes "42".
                    API.fetch(new PurchaseIntentionApi.RebindBankRequest(entity.purchase_intention_order_id, account.getBank_account_id() + ""), new IAPICallback() {

                        @Override
                        public void receivedResponse(IAPIRequest request, DataResponse response) {
                            // As in showConfirmAndSend, a failed or missing response gives no
                            // feedback; only a delivered reply is checked further.
                            if (response != null && response.success) {
                                PurchaseIntentionApi.RebindBankResponse responseData = (PurchaseIntentionApi.RebindBankResponse) response.responseData;
                                // A missing payload counts as a failure and shows the same failure
                                // toast as a status error.
                                if (responseData != null && !responseData.isStatusError()) {
                                    onActionSucceeded(context, entity);
                                } else {
                                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.purchase_intention_status_action_failed));
                                }
                            }
                        }

                        // Left empty; the outcome is handled in receivedResponse.
                        @Override
                        public void completedResponse(IAPIRequest request, DataResponse response) {

                        }
                    });
                }
            }
        }));

    }


    /**
     * 查询订单状态
     */
    public void queryOrderStatus(final Context context,final StatusActionParamsEntity entity) {
        // Asks the server for the order's current payment state before any payment screen opens;
        // unlike the other requests, the callback here receives the typed response directly.
        API.fetch(new TransactionOrderApi.QueryOrderStatusRequest(entity.purchase_intention_order_id), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                // A status error ends here with no message to the user.
                if (!response.isStatusError()) {
                    TransactionOrderApi.QueryOrderStatusResponse response1 = (TransactionOrderApi.QueryOrderStatusResponse) response;
                    // Only order_pay_status 3 opens the payment-way screen, which receives
                    // total_price as stored, without the division by 100 used for agent pay.
                    if (response1 != null && response1.result.order_pay_status==3) {
                        context.startActivity(BuyerConfirmPaymentWayActivity.getIntent2Me(context, 0, entity.purchase_intention_order_id, entity.total_price, entity.order_name, entity.order_info));
                    } else {
                        // Any other status shows a fixed text toast instead of opening the screen.
                        ToastUtil.show("请刷新页面，订单已经支付成功");
                    }
                }
            }
        });
    }

}
