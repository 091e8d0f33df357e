/*
 * Singleton that turns an order action code from StatusActionParamsEntity into a page jump, a
 * confirm dialog or a server request. handleAction logs a stat event and dispatches on the code.
 * Dialog-backed actions hand the entity to the listeners TradingOrderBtnActionManager$2 to $6,
 * whose response handlers later finish activities or fire the entity's callBack. Any code without
 * a case shows an upgrade prompt whose button is TradingOrderBtnActionManager$1. getActionLabel
 * fills a label map from string resources on first use. Most methods read the current activity
 * from OrderApp at call time, so they act on whatever screen is on top.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.activity.BuyerApplyRefundActivity;
import com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity;
import com.cyrotec.app.mass.order.activity.CollectionActivity;
import com.cyrotec.app.mass.order.activity.RefundDetailActivity;
import com.cyrotec.app.mass.order.activity.SubmitSendVoucherActivity;
import com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.mass.order.entity.UncommentInfoPayloadEntity;
import com.cyrotec.app.mass.order.view.CancleTradingOrderDialog;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TradingOrderBtnActionManager {
    /**
     * Created lazily by getInstance without synchronization and never reset in this class.
     */
    private static TradingOrderBtnActionManager instance;
    /**
     * Describes the NumberFormatException catch in openEvaluate, reported when order_id does not
     * parse.
     */
    private static JoinPoint.StaticPart evaluateParseExceptionPart = null;
    /**
     * Describes the catch-all Throwable catch in openEvaluate, reported before the dialog
     * fallback.
     */
    private static JoinPoint.StaticPart evaluateExceptionPart = null;
    /**
     * Describes the NumberFormatException catch in sellerConfirmOrder.
     */
    private static JoinPoint.StaticPart confirmOrderParseExceptionPart = null;
    /**
     * Maps action codes to button labels; empty until getActionLabel first asks, then filled by
     * initActionLabels.
     */
    private SparseArray<String> actionLabels = new SparseArray<>();

    /**
     * Codes 301 to 317 are the ones handleAction dispatches; 314 has no case, so it falls to the
     * upgrade prompt.
     */
    public static final int ACTION_CONFIRM_ORDER = 301;
    public static final int ACTION_CANCEL_ORDER = 302;
    public static final int ACTION_SHOW_CANCEL_DIALOG = 303;
    public static final int ACTION_PAY = 304;
    public static final int ACTION_SEND_VOUCHER = 305;
    public static final int ACTION_CONFIRM_RECEIPT = 306;
    public static final int ACTION_COLLECTION_FULL = 307;
    public static final int ACTION_COLLECTION_HALF = 308;
    public static final int ACTION_COLLECTION_DEPOSIT = 309;
    public static final int ACTION_EVALUATE = 310;
    public static final int ACTION_RECOLLECTION = 311;
    public static final int ACTION_REFUND_DETAIL = 312;
    public static final int ACTION_REFUND_NOTICE = 313;
    public static final int ACTION_UNUSED_314 = 314;
    public static final int ACTION_APPLY_REFUND = 315;
    public static final int ACTION_APPLY_REFUND_ALT = 316;
    public static final int ACTION_DELETE_ORDER = 317;
    /**
     * The base and group values below are not cases in handleAction, so passing any of them shows
     * the upgrade prompt.
     */
    public static final int ACTION_BASE_ORDER = 100;
    public static final int ACTION_BASE_PAYMENT = 200;
    public static final int ACTION_BASE_ORDER_FLOW = 300;
    public static final int ACTION_BASE_EVALUATION = 410;
    public static final int ACTION_BASE_DETAIL = 500;
    public static final int ACTION_UPGRADE_ALT = 501;
    public static final int ACTION_UPGRADE_REQUIRED = 501;
    public static final int ACTION_BASE_EXTRA = 600;

    public static final int ACTION_BASE_ORDER_LIST = 100;
    public static final int ACTION_BASE_ORDER_DETAIL = 500;

    static {
        // Join-point parts must exist before any catch in this class reports to the aspect, so
        // they are built at class load.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderBtnActionManager.java", TradingOrderBtnActionManager.class);
        evaluateParseExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager",
                "java.lang.NumberFormatException", "e"), 390);
        evaluateExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager",
                "java.lang.Throwable", "e"), 406);
        confirmOrderParseExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager",
                "java.lang.NumberFormatException", "e"), 569);
    }

    private TradingOrderBtnActionManager() {

    }

    /**
     * Returns the single shared manager, creating it on the first call.
     */
    public static TradingOrderBtnActionManager getInstance() {
        if (instance == null) {
            instance = new TradingOrderBtnActionManager();
        }
        return instance;
    }

    /**
     * 获取当前操作描述
     */
    public String getActionLabel(int action) {
        // Fills the map only while it is empty, so the first call loads it from resources and
        // later calls just look up.
        if (actionLabels.size() <= 0) {
            initActionLabels();
        }
        // Codes without a label, such as ACTION_PAY (304), return null.
        return actionLabels.get(action);
    }


    public void handleAction(StatusActionParamsEntity actionParamsEntity) {
        // Dispatches on the entity's action code; each branch reads the fields it needs from the
        // same entity.
        int action = actionParamsEntity.action;
        String orderId = actionParamsEntity.order_id;
        // The stat event is sent before dispatch, so unknown codes are counted too. It records the
        // code as text and whether the action came from the order list or the detail page.
        StatServiceUtil.trackEventV5("order_action", "action", action + "", actionParamsEntity.isFromOrderList ? "order_list" : "order_detail", null);
        switch (action) {
            case ACTION_CONFIRM_ORDER:
                sellerConfirmOrder(actionParamsEntity);
                break;
            case ACTION_SHOW_CANCEL_DIALOG:
                showCancelTradingOrderDialog(actionParamsEntity);
                break;
            case ACTION_CANCEL_ORDER:
                showCancelTradingOrderDialogSecond(actionParamsEntity);
                break;
            case ACTION_PAY:
                goPay(actionParamsEntity);
                break;
            case ACTION_SEND_VOUCHER:
                openSendVoucher(orderId);
                break;
            case ACTION_CONFIRM_RECEIPT:
                confirmReceipt(actionParamsEntity);
                break;
            case ACTION_COLLECTION_FULL:
                // total_price is divided by 100.0 and turned into text, e.g. 12345 gives "123.45";
                // 11, 12 and 13 go with the full, half and deposit cases.
                openCollection(orderId, 11, actionParamsEntity.total_price / 100.0 + "");
                break;
            case ACTION_COLLECTION_HALF:
                openCollection(orderId, 12, actionParamsEntity.total_price / 100.0 + "");
                break;
            case ACTION_COLLECTION_DEPOSIT:
                openCollection(orderId, 13, actionParamsEntity.total_price / 100.0 + "");
                break;
            case ACTION_EVALUATE:
                openEvaluate(actionParamsEntity);
                break;
            case ACTION_RECOLLECTION:
                recollect(actionParamsEntity);
                break;
            case ACTION_REFUND_DETAIL:
                openRefundDetail(actionParamsEntity);
                break;
            case ACTION_REFUND_NOTICE:
                openRefundNotice(actionParamsEntity);
                break;
            case ACTION_APPLY_REFUND:
                openApplyRefund(actionParamsEntity);
                break;
            // Both refund codes open the same refund application page.
            case ACTION_APPLY_REFUND_ALT:
                openApplyRefund(actionParamsEntity);
                break;
            case ACTION_DELETE_ORDER:
                confirmDeleteOrder(actionParamsEntity);
                break;
            default:
                // Any code without a case, including 314 and the base values, ends here; the
                // listener gets this manager as its outer reference.
                PopupViewManager.getInstance().showPopup_1( // 提示
                        OrderApp.getInstance().getCurrentActivity(), // 当前的activity
                        "使用这个功能，需要升级到最新版本。", // 提示的文本内容
                        "我知道了", // 确定按钮的文本
                        new TradingOrderBtnActionManager$1(this)); // 确定按钮的事件：跳转升级页面
                break;
        }
    }

    /**
     * 弹出申请退货退款提示页面
     */
    private void openRefundNotice(StatusActionParamsEntity actionParamsEntity) {
        // Needs a non-empty order_id and a positive total_price; otherwise it only logs. type 1
        // picks the seller's name and avatar, and any other value picks the buyer's.
        if (actionParamsEntity == null || TextUtils.isEmpty(actionParamsEntity.order_id) || actionParamsEntity.total_price <= 0) {
            LogUtil.ld("申请退款请求的参数错误 is null");
        } else {
            OrderApp.getInstance().getCurrentActivity().startActivity(
                    BuyerRefundNoticeActivity.getIntent2Me(
                            OrderApp.getInstance().getCurrentActivity(),
                            actionParamsEntity.total_price + "",
                            actionParamsEntity.order_id + "",
                            actionParamsEntity.customer_id + "",
                            actionParamsEntity.type == 1 ? actionParamsEntity.seller_name : actionParamsEntity.buyer_name,
                            actionParamsEntity.type == 1 ? actionParamsEntity.seller_avatar : actionParamsEntity.buyer_avatar,
                            //订单状态
                            actionParamsEntity.order_status
                    ));
        }
    }

    private void openApplyRefund(StatusActionParamsEntity actionParamsEntity) {
        // Same guard and arguments as openRefundNotice, but opens the refund application page.
        if (actionParamsEntity == null || TextUtils.isEmpty(actionParamsEntity.order_id) || actionParamsEntity.total_price <= 0) {
            LogUtil.ld("申请退款请求的参数错误 is null");
        } else {

            OrderApp.getInstance().getCurrentActivity().startActivity(
                    BuyerApplyRefundActivity.getIntent2Me(
                            OrderApp.getInstance().getCurrentActivity(),
                            actionParamsEntity.total_price + "",
                            actionParamsEntity.order_id + "",
                            actionParamsEntity.customer_id + "",
                            actionParamsEntity.type == 1 ? actionParamsEntity.seller_name : actionParamsEntity.buyer_name,
                            actionParamsEntity.type == 1 ? actionParamsEntity.seller_avatar : actionParamsEntity.buyer_avatar,
                            //订单状态
                            actionParamsEntity.order_status
                    ));
        }
    }

    private void confirmDeleteOrder(final StatusActionParamsEntity actionParamsEntity) {
        // Only a non-empty order_id is checked here; the numeric check happens in the confirm
        // listener.
        if (actionParamsEntity == null || TextUtils.isEmpty(actionParamsEntity.order_id)) {
            LogUtil.ld("删除订单请求的参数错误 is null");
        } else {
            // Two-button confirm dialog. TradingOrderBtnActionManager$2 handles cancel and $3
            // handles confirm; only $3 receives the entity, so its request can use order_id and
            // later the callback.
            OrderApp.getInstance().getPopUpViewManager().showConfirmDialog(OrderApp.getInstance().getCurrentActivity(),
                    "您是否确定删除这个订单？", "", false,
                    "取消",
                    new TradingOrderBtnActionManager$2(this),
                    "确认删除",
                    new TradingOrderBtnActionManager$3(this, actionParamsEntity)
            );
        }
    }

    private void openRefundDetail(StatusActionParamsEntity actionParamsEntity) {
        // The guard uses a positive refund_id instead of the price. type is passed as text and
        // also picks the seller or buyer name and avatar, with 1 meaning seller.
        if (actionParamsEntity == null || TextUtils.isEmpty(actionParamsEntity.order_id) || actionParamsEntity.refund_id <= 0) {
            LogUtil.ld("退款详情请求的参数错误 is null");
        } else {
            OrderApp.getInstance().getCurrentActivity().startActivity(
                    RefundDetailActivity.getIntent2Me(
                            OrderApp.getInstance().getCurrentActivity(),
                            actionParamsEntity.order_id,
                            actionParamsEntity.refund_id + "",
                            actionParamsEntity.type + "",
                            actionParamsEntity.customer_id + "",
                            actionParamsEntity.type == 1 ? actionParamsEntity.seller_name : actionParamsEntity.buyer_name,
                            actionParamsEntity.type == 1 ? actionParamsEntity.seller_avatar : actionParamsEntity.buyer_avatar,
                            //订单状态
                            actionParamsEntity.order_status
                    ));
        }
    }

    private void goPay(StatusActionParamsEntity actionParamsEntity) {
        if (actionParamsEntity == null || TextUtils.isEmpty(actionParamsEntity.order_id) || actionParamsEntity.total_price <= 0) {
            LogUtil.ld("支付请求的参数错误 is null");
        } else {
            // Passes the raw total_price, not divided by 100 as for the collection page; the
            // trailing arguments are fixed values.
            PluginWorkHelper.goOrderPay(actionParamsEntity.order_id, actionParamsEntity.total_price, actionParamsEntity.order_name, actionParamsEntity.order_info,
                    actionParamsEntity.trans_category + "", "8612345", "", 1, "");
        }
    }

    private void recollect(StatusActionParamsEntity actionParamsEntity) {
        if (actionParamsEntity == null || TextUtils.isEmpty(actionParamsEntity.order_id) || actionParamsEntity.total_price <= 0) {
            LogUtil.ld("补单请求的参数错误 is null");
        } else {
            if (OrderApp.getInstance().getCurrentActivity() != null) {
            }
        }
    }

    /**
     * 打开评价页面，失败时在当前页面弹出评价框
     */
    private void openEvaluate(StatusActionParamsEntity actionParamsEntity) {
        UncommentInfoPayloadEntity payloadEntity = new UncommentInfoPayloadEntity();
        // type 1 means the rating goes to the seller; every other value rates the buyer.
        boolean is2Seller = actionParamsEntity.type == 1; //默认是评价采购商
        payloadEntity.arg_title = is2Seller ? "评价供应商" : "评价采购商";

        long timestamp = actionParamsEntity.order_created_time;
        DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        // order_created_time is taken as seconds and scaled by 1000 for Date; zero or negative
        // gives an empty string.
        payloadEntity.arg_dial = timestamp > 0 ? sdf.format(new Date(timestamp * 1000)) : "";

        payloadEntity.arg_customer_id = actionParamsEntity.customer_id;
        payloadEntity.arg_type = is2Seller ? "dingdan_to_seller" : "dingdan_to_buyer";
        try {
            // A non-numeric order_id is reported and becomes 0, and the evaluation still opens.
            payloadEntity.arg_related_id = Long.parseLong(actionParamsEntity.order_id);
        } catch (NumberFormatException e) {
            JoinPoint joinPoint = Factory.makeJP(evaluateParseExceptionPart, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            e.printStackTrace();
            payloadEntity.arg_related_id = 0;
        }
        payloadEntity.arg_avatar = is2Seller ? actionParamsEntity.seller_avatar : actionParamsEntity.buyer_avatar;
        // Empty or null name, avatar and product become "", so the plugin call never gets null for
        // these.
        if (TextUtils.isEmpty(payloadEntity.arg_avatar)) {
            payloadEntity.arg_avatar = "";
        }
        payloadEntity.arg_name = is2Seller ? actionParamsEntity.seller_name : actionParamsEntity.buyer_name;
        if (TextUtils.isEmpty(payloadEntity.arg_name)) {
            payloadEntity.arg_name = "";
        }
        payloadEntity.arg_product = actionParamsEntity.order_name;
        if (TextUtils.isEmpty(payloadEntity.arg_product)) {
            payloadEntity.arg_product = "";
        }
        // sell_price is divided by 100.0 and made into text, e.g. 2550 gives "25.5".
        payloadEntity.arg_price = actionParamsEntity.sell_price / 100.0 + "";
        payloadEntity.arg_price_unit = actionParamsEntity.price_unit;

        try {
            // The timestamp goes in raw seconds here. Any Throwable from the plugin jump is
            // reported and replaced by an evaluation dialog built from the payload as JSON. Its
            // callback, TradingOrderBtnActionManager$4, then refreshes the list or detail page.
            PluginWorkHelper.goEvaluate(payloadEntity.arg_name, payloadEntity.arg_avatar, payloadEntity.arg_product, payloadEntity.arg_price,
                    payloadEntity.arg_price_unit + "", payloadEntity.arg_customer_id + "", payloadEntity.arg_type,
                    payloadEntity.arg_related_id + "", timestamp + "", payloadEntity.arg_title, "408");
        } catch (Throwable throwable) {
            JoinPoint joinPoint = Factory.makeJP(evaluateExceptionPart, this, null, throwable);
            EventHandler.aspectOf().beforeException(joinPoint);
            OrderApp.getInstance().getTradingEvaluationManager().showEvaluateDialogOnCurrentPage(new Gson().toJson(payloadEntity),
                    null, new TradingOrderBtnActionManager$4(this, actionParamsEntity));
        }
    }

    /**
     * 打开回款页面
     *
     * @param orderId    订单ID
     * @param type       回款type
     * @param totalPrice 交易金额
     */
    private void openCollection(String orderId, int type, String totalPrice) {
        // Does nothing when no activity is current; totalPrice arrives already converted to a
        // decimal string.
        Activity activity = OrderApp.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(CollectionActivity.getIntent2Me(activity, totalPrice, orderId, type + ""));
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final StatusActionParamsEntity orderEntity) {
        // Cancel goes to $5, which only closes the dialog. Confirm goes to $6, which gets the
        // entity to send the request and later fire its callback.
        OrderApp.getInstance().getPopUpViewManager().showConfirmDialog(OrderApp.getInstance().getCurrentActivity(),
                "您确定要确认收货？", "确认收货后，丰禾集市将会将钱付给卖家", false,
                "取消",
                new TradingOrderBtnActionManager$5(this),
                "确认收货",
                new TradingOrderBtnActionManager$6(this, orderEntity)
        );
    }

    /**
     * 打开提交发货凭证页面
     */
    private void openSendVoucher(String orderId) {
        // Does nothing when no activity is current.
        Activity activity = OrderApp.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(SubmitSendVoucherActivity.getIntent2me(activity, orderId));
        }
    }

    /**
     * 取消订单弹框
     */
    private void showCancelTradingOrderDialog(StatusActionParamsEntity actionParamsEntity) {

        Activity app_currentActivity = OrderApp.getInstance().getCurrentActivity();

        // The dialog is built from the current activity before any checks on that activity.
        CancleTradingOrderDialog dialog = new CancleTradingOrderDialog(app_currentActivity, actionParamsEntity);
        if (app_currentActivity != null && !app_currentActivity.isFinishing()) {
            // isDestroyed exists only from API 17, so the version is checked first.
            if (Build.VERSION.SDK_INT >= 17 && !app_currentActivity.isDestroyed()) {
                dialog.show();
                // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM and asking for
                // SOFT_INPUT_STATE_VISIBLE lets the dialog's text field take focus and show the
                // keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                return;
            }
            // Older APIs show the dialog here and get the same window setup below.
            dialog.show();
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 取消订单弹框
     */
    private void showCancelTradingOrderDialogSecond(StatusActionParamsEntity actionParamsEntity) {

        // Same steps as showCancelTradingOrderDialog; handleAction reaches this one for
        // ACTION_CANCEL_ORDER and the other for ACTION_SHOW_CANCEL_DIALOG.
        Activity app_currentActivity = OrderApp.getInstance().getCurrentActivity();

        CancleTradingOrderDialog dialog = new CancleTradingOrderDialog(app_currentActivity, actionParamsEntity);
        if (app_currentActivity != null && !app_currentActivity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17 && !app_currentActivity.isDestroyed()) {
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                return;
            }
            dialog.show();
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 卖家确认接单
     */
    private void sellerConfirmOrder(final StatusActionParamsEntity actionParamsEntity) {

        final Activity activity = OrderApp.getInstance().getCurrentActivity();
        // From the order list this only opens the detail page for the order; the confirmation
        // request is sent only from the detail page.
        if (actionParamsEntity == null || actionParamsEntity.isFromOrderList) {
            if (activity != null) {
                activity.startActivity(TradingOrderDetailActivity.getIntent2Me(activity, actionParamsEntity.order_id));
            }
        } else {
            // The progress dialog goes up first, so the zero-price exit below must close it;
            // TradingOrderBtnActionManager$7 closes it when the answer arrives.
            DialogHelper.showProgressDialog(activity);
            long orderId = 0;
            try {
                // A non-numeric order_id is reported and leaves orderId at 0; the request still
                // goes out.
                orderId = Long.valueOf(actionParamsEntity.order_id);
            } catch (NumberFormatException e) {
                JoinPoint joinPoint = Factory.makeJP(confirmOrderParseExceptionPart, this, null, e);
                EventHandler.aspectOf().beforeException(joinPoint);
                e.printStackTrace();
            }
            // The check uses the value after the long cast, the same value the request sends.
            if ((long) actionParamsEntity.sell_price == 0L) {
                ToastUtil.show("价格不能为0");
                DialogHelper.dismissProgressDialog();
                return;
            }
            // TradingOrderBtnActionManager$7 holds the activity captured here and the entity, so
            // it can reopen the detail page or fire the callback.
            API.fetch(new TransactionOrderApi.SellerComfirmOrderRequest(orderId, (long) actionParamsEntity.sell_price,
                    (long) actionParamsEntity.sell_fees, actionParamsEntity.sell_fees_detail, actionParamsEntity.sell_fees_imgs),
                    new TradingOrderBtnActionManager$7(this, actionParamsEntity, activity));
        }
    }

    /**
     * 初始化操作按钮的描述文字
     */
    private void initActionLabels() {
        // Guards the field against null before clearing and refilling.
        if (actionLabels == null) {
            actionLabels = new SparseArray<>();
        }
        // Cleared first so a refill never keeps old entries.
        actionLabels.clear();
        OrderApp app = OrderApp.getInstance();
        // Labels come from app string resources and are read once, at the first fill; ten codes
        // are mapped.
        actionLabels.put(ACTION_CANCEL_ORDER, app.getString(R.string.cancel_order));
        actionLabels.put(ACTION_EVALUATE, app.getString(R.string.confirm_order_evalute));
        actionLabels.put(ACTION_CONFIRM_ORDER, app.getString(R.string.confirm_order));
        actionLabels.put(ACTION_SEND_VOUCHER, app.getString(R.string.confirm_send_voucher));
        actionLabels.put(ACTION_CONFIRM_RECEIPT, app.getString(R.string.confirm_received));
        // The three collection codes share one label.
        actionLabels.put(ACTION_COLLECTION_FULL, app.getString(R.string.collection));
        actionLabels.put(ACTION_COLLECTION_HALF, app.getString(R.string.collection));
        actionLabels.put(ACTION_COLLECTION_DEPOSIT, app.getString(R.string.collection));
        actionLabels.put(ACTION_RECOLLECTION, app.getString(R.string.recollection));
        actionLabels.put(ACTION_REFUND_DETAIL, app.getString(R.string.refund_detail));
    }

}
