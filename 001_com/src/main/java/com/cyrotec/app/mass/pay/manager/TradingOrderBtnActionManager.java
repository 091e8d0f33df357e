/*
 * Turns an order button tap into its effect: handleAction reads the action code from a
 * StatusActionParamsEntity, records a tracking event, and passes the entity to one private handler
 * per code. Most handlers put order fields into an in-app page route and open it with
 * PluginWorkHelper.jump. The others show a confirm or cancel dialog, or send a TransactionOrderApi
 * request through API and report the result through entity.callBack, or else navigate and finish
 * the current activity. State shared across calls is the lazily created singleton, the statusTexts
 * label cache that the first getStatusText call fills, and per-order remind timestamps kept in
 * shared preferences. Codes with no case show an upgrade prompt.
 */
package com.cyrotec.app.mass.pay.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.UncommentInfoPayloadEntity;
import com.cyrotec.app.mass.pay.view.CancleTradingOrderDialog;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The constructor is private, so the single instance comes from getInstance and keeps the
 * statusTexts cache for the life of the process.
 */
public class TradingOrderBtnActionManager {

    /**
     * Action codes are matched in the handleAction switch. Codes 307, 308, 309 and 314 have no
     * case there, so handleAction sends them to the upgrade prompt. 307 to 309 still get button
     * labels in initStatusTexts.
     */
    public final static int ACTION_SELLER_CONFIRM = 301;//卖家确认订单
    public final static int ACTION_CANCEL_DIALOG = 302;//关闭订单弹框
    public final static int ACTION_CANCEL_DIALOG_LEGACY = 303;//关闭订单带意见反馈弹框
    public final static int ACTION_PAY = 304;//去支付
    public final static int ACTION_SEND_GOODS = 305;//去发货
    public final static int ACTION_BUYER_CONFIRM = 306;//确认收货
    public static final int ACTION_STATUS_307 = 307;
    public static final int ACTION_STATUS_308 = 308;
    public static final int ACTION_STATUS_309 = 309;
    public final static int ACTION_EVALUATE = 310;//评价
    public final static int ACTION_MAKE_UP_ORDER = 311;//补单
    public final static int ACTION_REFUND_STATUS = 312;//退款状态
    public final static int ACTION_REFUND_START = 313;//申请退款页面
    public static final int ACTION_STATUS_314 = 314;
    public static final int ACTION_REFUND_APPLY = 315;//申请退款页面
    public static final int ACTION_REFUND_APPLY_ALT = 316;//申请退款页面

    public static final int ACTION_DELETE_ORDER = 317;//删除订单页面
    public static final int ACTION_SHARE = 318;//分享

    public static final int ACTION_DELAY_NOTICE = 319;//延时签发
    public static final int ACTION_LOGISTICS = 320;//物流信息
    public static final int ACTION_SEND_GOODS_ALT = 321;//去发货


    public static final int ACTION_REMIND_CHAT = 322;//提醒聊天备注
    public static final int ACTION_REMIND_CHAT_ALT = 323;//提醒聊天备注

    public static final int ACTION_COMMON_LIST = 324;//常用列表备注

    public static final int ACTION_REMIND_BUYER = 325;//提醒买家
    public static final int ACTION_ORDER_DETAIL = 326;//查看订单详情

    public static final int ACTION_ORDER_DETAIL_JUMP = 327;//查看订单详情

    public static final int ACTION_FIND_ORDERS_BETWEEN = 328;//查看往来订单

    public static final int ACTION_REMIND_SELLER = 329;//提醒卖家

    /**
     * Role codes are compared with entity.type. Every check in this class tests only for
     * TYPE_BUYER, so any other value takes the seller branch.
     */
    public static final int TYPE_BUYER = 1;//买家
    public static final int TYPE_SELLER = 2;//卖家

    /**
     * Null until the first getInstance call creates it.
     */
    private static TradingOrderBtnActionManager instance;

    /**
     * Maps an action code to its button label. It stays empty until getStatusText calls
     * initStatusTexts.
     */
    private SparseArray<String> statusTexts = new SparseArray<>();

    public final static int STATUS_CODE_100 = 100;//待开单/待接单按钮状态
    public final static int STATUS_CODE_100_ALT = 100;//待开单/待接单按钮状态 买家角度
    public static final int STATUS_CODE_200 = 200;//待付款按钮状态
    public static final int STATUS_CODE_300 = 300;//待送货按钮状态
    public static final int STATUS_CODE_500 = 500;//已完成按钮状态
    public static final int STATUS_CODE_500_ALT = 500;//已完成按钮状态 买家角度
    public static final int STATUS_CODE_501 = 501;//退款按钮状态 待付款
    public static final int STATUS_CODE_501_ALT = 501;//退款按钮状态
    public static final int STATUS_CODE_600 = 600;//退款成功按钮状态
    public static final int STATUS_CODE_410 = 410;//订单关闭

    private TradingOrderBtnActionManager() {
    }


    /**
     * 判断24小时内是否能发出提醒
     *
     * @param entity
     * @param ACTION_REMIND
     * @return
     */
    private boolean isRemindAllowed(final StatusActionParamsEntity entity, final int ACTION_REMIND) {
        // The key joins the order id and the action code, so each order/action pair has its own
        // window. For example, order 123 with code 322 reads "chat_notice_123_322". The default of
        // 0 makes the first check for a pair pass.
        long lastStamp = YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().getLong("chat_notice_" + entity.order_id + "_" + ACTION_REMIND, 0);
        //超过24小时
        if (System.currentTimeMillis() - lastStamp > 24 * 60 * 60 * 1000) {
            YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().edit().putLong("chat_notice_" + entity.order_id + "_" + ACTION_REMIND, System.currentTimeMillis()).apply();
            return true;
        }

        return false;
    }


    /**
     * 常用列表
     */
    private void goCommonList() {
        PluginWorkHelper.goMyCommonetList("1");
    }


    /**
     * 退款详情审核
     */
    private void jumpRefundApply(StatusActionParamsEntity entity) {
        // Opens the refund review page. customer_id fills both to_customer_id and peer_uid, and
        // order_id fills both order_id and related_id. Values are concatenated without URL
        // encoding.
        String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_refund_apply&order_money=" + entity.total_price + "&order_id=" + entity.order_id
                + "&to_customer_id=" + entity.customer_id + "&peer_uid=" + entity.customer_id
                + "&related_id=" + entity.order_id + "&order_status=" + entity.order_status;
        PluginWorkHelper.jump(url);
    }

    /**
     * 取消订单弹出带意见反馈框
     */

    private void showCancelTradingOrderDialog(final StatusActionParamsEntity entity) {
        // The dialog is built even when there is no current activity, but it is shown only on a
        // live, non-finishing one.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        Dialog cancelPurchasingOrderDialog = new CancleTradingOrderDialog(activity, entity);
        if (null != activity && !activity.isFinishing()) {
            cancelPurchasingOrderDialog.show();
        }
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog's input fields
        // take focus and talk to the input method. The soft input mode then asks for the keyboard
        // to be visible when the dialog opens.
        cancelPurchasingOrderDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        cancelPurchasingOrderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    private void jumpLogistics(StatusActionParamsEntity entity) {
        if (entity != null) {
            if (entity.send != null) {
                // Only send mode 2 opens the logistics tracking page, using the tracking number
                // and carrier code. Any other mode shows a toast saying a private driver delivered
                // and there is no logistics information. A null entity or null send does nothing.
                if (entity.send.mode == 2) {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_logistics_dynamic&logistic_code=" + entity.send.logistics_number + "&company_code=" + entity.send.company_code);
                } else {
                    ToastUtil.show("私人司机发货，无物流信息");
                }
            }
        }

    }

    /**
     * 卖家确认订单
     */
    private void sellerConfirmOrder(final StatusActionParamsEntity entity) {
        // The current activity must be a PageEventActivity, or this cast throws before any check
        // runs.
        final PageEventActivity activity = (PageEventActivity) BaseYMTApp.getInstance().getCurrentActivity();
        if (entity != null) {
            DialogHelper.showProgressDialog(activity);
            String orderId = "0";
            try {
                orderId = entity.order_id;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/pay/manager/TradingOrderBtnActionManager");
                e.printStackTrace();
            }

            // The price is truncated to long before the zero check. A sell_price of 0.5 becomes 0,
            // is rejected with a toast, and the progress dialog closes.
            if ((long) entity.sell_price == 0L) {
                ToastUtil.show("价格不能为0");
                DialogHelper.dismissProgressDialog();
                return;
            }

            // The confirm request goes out only when both the fee detail and the fee images are
            // present. Otherwise the progress dialog closes and no callback fires. Price and fees
            // are sent truncated to long.
            if (entity.sell_fees_detail != null && entity.sell_fees_imgs != null) {
                API.fetchInPage(new TransactionOrderApi.SellerComfirmOrderRequest(orderId, (long) entity.sell_price, (long) entity.sell_fees, entity.sell_fees_detail, entity.sell_fees_imgs), new APICallback() {

                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        DialogHelper.dismissDialog();
                        if (!response.isStatusError()) {
                            // A caller with a callback refreshes itself. Without one, the order
                            // detail page opens and the activity captured before the request is
                            // finished, so the detail page replaces it.
                            if (entity.callBack != null) {
                                entity.callBack.onCallback(true);
                            } else {
                                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + entity.order_id);
                                activity.finish();
                            }

                        } else if (entity.callBack != null) {
                            entity.callBack.onCallback(false);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String rawResponse, org.apache.http.Header[] headers) {
                        DialogHelper.dismissDialog();

                        if (entity.callBack != null) {
                            entity.callBack.onCallback(false);
                        }

                        // The base handling runs after the caller has been told about the failure.
                        super.failedResponse(statusCode, rawResponse, headers);
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
            } else {
                DialogHelper.dismissProgressDialog();
            }
        }
    }


    /**
     * 买家确认送达
     */
    private void buyerConfirmReceipt(final StatusActionParamsEntity entity) {
        // Confirm dialog asking whether to confirm receipt, which releases payment to the seller.
        // Cancel only dismisses it, and the confirm button sends the request.
        YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(BaseYMTApp.getInstance().getCurrentActivity(), "您确定要确认收货？", "确认收货后，示例平台将会将钱付给卖家", false, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }, "确认收货", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface di, int arg1) {

                // The activity is captured at click time. The success path finishes this one, even
                // if another activity is current when the response arrives.
                final Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();

                DialogHelper.showProgressDialog(currentActivity);

                TransactionOrderApi.BuyerConfirmReceivingRequest request = new TransactionOrderApi.BuyerConfirmReceivingRequest(entity.order_id);

                API.fetchInPage(request, new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        DialogHelper.dismissDialog();
                        if (!response.isStatusError()) {
                            // The confirm dialog closes only on success. On a status error or a
                            // failure it stays open and the callback gets false.
                            di.dismiss();
                            if (entity.callBack != null) {
                                entity.callBack.onCallback(true);
                            } else {
                                // With no callback, success opens the order list and closes the
                                // current page.
                                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_list");
                                currentActivity.finish();
                            }

                        } else if (entity.callBack != null) {
                            entity.callBack.onCallback(false);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String rawResponse, org.apache.http.Header[] headers) {
                        super.failedResponse(statusCode, rawResponse, headers);
                        DialogHelper.dismissDialog();
                        if (entity.callBack != null) {
                            entity.callBack.onCallback(false);
                        }
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
            }
        });
    }


    /**
     * 删除订单
     */
    private void deleteOrder(final StatusActionParamsEntity entity) {
        // Checked before any dialog is shown, so a missing order id only logs.
        if (entity == null || TextUtils.isEmpty(entity.order_id)) {
            LogUtil.logDevOnlyLuoduo("删除订单请求的参数错误 is null");
            return;
        }
        YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(BaseYMTApp.getInstance().getCurrentActivity(), "您是否确定删除这个订单？", "", false, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }, "确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface di, int arg1) {

                // Checked again at confirm time. This also rejects the id "0", which shows a toast
                // instead of sending a delete request.
                if (!TextUtils.isEmpty(entity.order_id) && !"0".equals(entity.order_id)) {
                    DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                    di.dismiss();

                    TransactionOrderApi.OrderDeleteRequest request = new TransactionOrderApi.OrderDeleteRequest(entity.order_id);

                    API.fetchInPage(request, new APICallback<TransactionOrderApi.OrderDeleteResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, TransactionOrderApi.OrderDeleteResponse response) {
                            DialogHelper.dismissDialog();
                            // On success, a page not opened from the order list finishes the
                            // activity current at response time. List callers get onCallback(true)
                            // so the list can update that item.
                            if (response != null && !response.isStatusError()) {
                                //如果是订单列表页面进来的，需要回调刷新对应的项目
                                if (!entity.isFromOrderList) {
                                    BaseYMTApp.getInstance().getCurrentActivity().finish();
                                } else {
                                    if (entity.callBack != null) {
                                        entity.callBack.onCallback(true);
                                    }
                                }

                            } else {
                                // On a status error, only list callers are notified, with the same
                                // true value used for success.
                                if (entity.isFromOrderList) {
                                    if (entity.callBack != null) {
                                        entity.callBack.onCallback(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String rawResponse, org.apache.http.Header[] headers) {
                            super.failedResponse(statusCode, rawResponse, headers);
                            DialogHelper.dismissDialog();
                            // Network failure handling matches the status-error branch: list
                            // callers get onCallback(true) after the base handling.
                            if (entity.isFromOrderList) {
                                if (entity.callBack != null) {
                                    entity.callBack.onCallback(true);
                                }
                            }
                        }
                    }, BaseYMTApp.getInstance().getCurrentPage());
                } else {

                    ToastUtil.show("删除订单请求的参数错误");

                }

            }
        });
    }

    /**
     * 延时签发
     *
     * @param entity
     */
    private void delayOrderNotice(StatusActionParamsEntity entity) {
        // Opens the delay notice page with the order id and the counterpart's customer id as
        // peer_uid.
        String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=delay_order_notice&order_id=" + entity.order_id + "&peer_uid=" + entity.customer_id;
        PluginWorkHelper.jump(url);
    }


    /**
     * 提交发货
     *
     * @param entity
     */
    private void submitSendGoods(final StatusActionParamsEntity entity) {
        if (entity == null) {
            return;
        }

        try {
            // With no send info, or send mode 0, only order_id is passed. Otherwise send is
            // serialized to JSON and URL-encoded so the whole object travels as one query value.
            if (entity.send == null || entity.send.mode == 0) {//没有发货信息时只传order_id
                String postData = "ymtpage://com.cyrotec.app.mass/weex?page_name=submit_send_goods&order_id=" + entity.order_id;
                PluginWorkHelper.jump(postData);
            } else {
                String postData = "ymtpage://com.cyrotec.app.mass/weex?page_name=submit_send_goods&order_id=" + entity.order_id + "&send=" + URLEncoder.encode(JsonHelper.toJson3(entity.send), "utf-8");
                PluginWorkHelper.jump(postData);
            }
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/manager/TradingOrderBtnActionManager");
            e.printStackTrace();
        }
    }

    /**
     * 交易详情页跳转
     */
    private void jumpOrderDetail(final StatusActionParamsEntity entity) {
        // entity must be non-null here. handleAction has already read its fields before calling
        // this.
        String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + entity.order_id;
        PluginWorkHelper.jump(url);
    }


    /**
     * 支付
     */
    private void goOrderPay(final StatusActionParamsEntity entity) {
        // Payment needs an order id and a positive total_price. Otherwise it only logs.
        if (entity == null || TextUtils.isEmpty(entity.order_id) || entity.total_price <= 0) {
            LogUtil.logDevOnlyLuoduo("支付请求的参数错误 is null");
            return;
        }

        // With no receiving address or location_id 0, the address manager opens with request code
        // 0x87 and payment does not start. The user has to tap pay again.
        if (entity.recv == null || entity.recv.location_id == 0) { //没收货地址去添加
            PluginWorkHelper.goShippingAdressManage("1", "0", 0x87);
            return;
        }

        try {
            // merchant_id, order_info and order_name must all be non-null, or nothing happens.
            // Name and info are URL-encoded because they go into a route.
            if (entity.merchant_id != null && entity.order_info != null && entity.order_name != null) {
                // Orders with trading_info_type 3, a non-empty coupon amount and an origin_cost
                // use the longer call. It passes the original cost and a "platform discount X
                // yuan" label. coupon_amt_str must parse as a double, because only
                // UnsupportedEncodingException is caught here.
                if (entity.trading_info_type == 3 && !TextUtils.isEmpty(entity.coupon_amt_str)
                        && entity.origin_cost != null) {
                    PluginWorkHelper.goOrderPay(entity.order_id, entity.total_price,
                            URLEncoder.encode(entity.order_name, "utf-8"),
                            URLEncoder.encode(entity.order_info, "utf-8"), entity.trans_category + "", entity.merchant_id, "",
                            1, "service_order", entity.origin_cost, "平台优惠" + StringUtil.getFormatMoney(Double.parseDouble(entity.coupon_amt_str)) + "元");
                } else {
                    PluginWorkHelper.goOrderPay(entity.order_id, entity.total_price,
                            URLEncoder.encode(entity.order_name, "utf-8"),
                            URLEncoder.encode(entity.order_info, "utf-8"), entity.trans_category + "", entity.merchant_id, "",
                            1, "service_order");
                }
            }
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/manager/TradingOrderBtnActionManager");
            e.printStackTrace();
        }
    }

    /**
     * 退款状态
     */
    private void jumpRefundStatus(StatusActionParamsEntity entity) {
        // Opens the refund status page. user_type is 7 for TYPE_BUYER and 6 for any other type.
        String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_refund_status&order_money=" + entity.total_price + "&order_id=" + entity.order_id
                + "&to_customer_id=" + entity.customer_id + "&peer_uid=" + entity.customer_id
                + "&related_id=" + entity.order_id + "&refund_id=" + entity.refund_id + "&user_type=" + (entity.type == TYPE_BUYER ? 7 : 6);
        //拉起退款状态页面
        PluginWorkHelper.jump(url);
    }


    private void shareOrder(StatusActionParamsEntity entity) {
        // The share param is the trading info id, plus "_" and the activity id when an activity is
        // attached. For example, 55 and activity 9 give "55_9".
        String text = entity.trading_info_id + "";
        if (entity.activity != null) {
            text += "_" + entity.activity.activity_id;
        }
        String url = "ymtaction://share?share_type=41&share_style=1&single_channel=1&param=" + text + "&share_channel=3";
        PluginWorkHelper.jump(url);
    }

    private void remindChat(final StatusActionParamsEntity entity, final int ACTION_REMIND) {
        if (entity == null) {
            return;
        }
        // The rate check also records the new timestamp, so the second tap on the same order and
        // code within 24 hours gets the toast and no request.
        if (!isRemindAllowed(entity, ACTION_REMIND)) {
            ToastUtil.show("24小时内只能提醒一次，请勿重复提醒");
            return;
        }
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        long toId = 0;
        long fromId = 0;
        // For TYPE_BUYER the current user is toId and the counterpart is fromId. Any other type
        // swaps the two.
        if (entity.type == TYPE_BUYER) {
            toId = UserInfoManager.getInstance().getCustomerId();
            fromId = entity.customer_id;
        } else {

            toId = entity.customer_id;
            fromId = UserInfoManager.getInstance().getCustomerId();
        }
        // The same client time goes into the request body and the tag query, so both carry one
        // value.
        long nowMs = System.currentTimeMillis();
        // A toId of 0 or less sends nothing and only closes the progress dialog. The remind window
        // has already started by this point.
        if (toId > 0) {
            TransactionOrderApi.ChatOrderNoticeRequest chatOrderNoticeRequest = new TransactionOrderApi.ChatOrderNoticeRequest(entity.order_id, toId, fromId, ACTION_REMIND, nowMs);
            API.fetchInPageWithTag(chatOrderNoticeRequest, "orderv3_read/chat_notice_msg?client_time=" + nowMs + "&app_key=0", new APICallback<TransactionOrderApi.ChatOrderNoticeResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, TransactionOrderApi.ChatOrderNoticeResponse response) {
                    DialogHelper.dismissProgressDialog();
                    // The success toast shows only when the response has no status error. Errors
                    // just close the progress dialog.
                    if (!response.isStatusError()) {
                        ToastUtil.show("提醒成功");
                    }
                }

                @Override
                public void failedResponse(int statusCode, String rawResponse, org.apache.http.Header[] headers) {
                    super.failedResponse(statusCode, rawResponse, headers);
                    DialogHelper.dismissProgressDialog();
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else {
            DialogHelper.dismissProgressDialog();
        }
    }


    /**
     * 评价
     */
    private void addOrderEvaluate(StatusActionParamsEntity entity) {
        UncommentInfoPayloadEntity uncommentInfo = new UncommentInfoPayloadEntity();
        boolean isBuyer = false;
        // The role decides the title, the comment type, and whose avatar, name and id describe the
        // other party.
        if (entity.type == TYPE_BUYER) {
            isBuyer = true;
        }
        uncommentInfo.arg_title = isBuyer ? "评价供应商" : "评价采购商";
        long finishTime = entity.order_created_time;
        DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        // order_created_time is in seconds, so it is multiplied by 1000 for Date and formatted as
        // "MM-dd HH:mm". A value of 0 or less gives an empty string.
        uncommentInfo.arg_dial = finishTime > 0 ? sdf.format(new Date(finishTime * 1000)) : "";
        uncommentInfo.arg_customer_id = entity.customer_id;
        uncommentInfo.arg_type = isBuyer ? "dingdan_to_seller" : "dingdan_to_buyer";
        try {
            // A non-numeric order id leaves related_id as 0 and the jump still happens.
            uncommentInfo.arg_related_id = Long.parseLong(entity.order_id);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/manager/TradingOrderBtnActionManager");
            e.printStackTrace();
            uncommentInfo.arg_related_id = 0;
        }
        String avatar = isBuyer ? entity.seller_avatar : entity.buyer_avatar;
        uncommentInfo.arg_avatar = TextUtils.isEmpty(avatar) ? "" : avatar;
        String btoCName = isBuyer ? entity.seller_name : entity.buyer_name;
        uncommentInfo.arg_name = TextUtils.isEmpty(btoCName) ? "" : btoCName;
        String productName = entity.order_name;
        uncommentInfo.arg_product = TextUtils.isEmpty(productName) ? "" : productName;
        // sell_price is divided by 100.0, so 1250 gives "12.5".
        uncommentInfo.arg_price = (entity.sell_price / 100.0d) + "";
        uncommentInfo.arg_price_unit = entity.price_unit;

        // Only the evaluated party's id, the related id, the type and the product image reach the page.
        String uncommentInfoJson = "customer_id_0=" + (isBuyer ? entity.seller_id : entity.customer_id) + "&related_id=" + uncommentInfo.arg_related_id + "&type=" + uncommentInfo.arg_type + "&product_image=" + entity.product_img;

        //拉起评价页面
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=add_order_evaluate&" + uncommentInfoJson);
    }

    /**
     * 取消订单
     */
    private void showCancelTradingOrderDialogAlt(final StatusActionParamsEntity entity) {
        // Shows the same cancel dialog, built and shown the same way as in
        // showCancelTradingOrderDialog.
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        Dialog cancelPurchasingOrderDialog = new CancleTradingOrderDialog(activity, entity);
        if (null != activity && !activity.isFinishing()) {
            cancelPurchasingOrderDialog.show();
        }
        cancelPurchasingOrderDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        cancelPurchasingOrderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 补单
     */
    private void makeUpOrder(final StatusActionParamsEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.order_id) || entity.total_price <= 0) {
            LogUtil.logDevOnlyLuoduo("补单请求的参数错误 is null");
            return;
        }
        BaseYMTApp.getInstance().getCurrentActivity();
    }


    /**
     * 卖家选择去发货
     *
     * @param orderId
     */
    private void submitSendGoodsById(String orderId) {
        // Jumps only when there is a current activity.
        if (BaseYMTApp.getInstance().getCurrentActivity() != null) {

            String postData = "ymtpage://com.cyrotec.app.mass/weex?page_name=submit_send_goods&order_id=" + orderId;
            PluginWorkHelper.jump(postData);
        }
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static TradingOrderBtnActionManager getInstance() {
        if (instance == null) {
            instance = new TradingOrderBtnActionManager();
        }
        return instance;
    }

    /**
     * 退款申请
     *
     * @param entity
     */
    private void jumpRefundStart(StatusActionParamsEntity entity) {
        // Opens the refund start page with the same parameters as the refund review route but a
        // different page name.
        String url = "ymtpage://com.cyrotec.app.mass/weex?page_name=order_refund_start&order_money=" + entity.total_price + "&order_id=" + entity.order_id
                + "&to_customer_id=" + entity.customer_id + "&peer_uid=" + entity.customer_id
                + "&related_id=" + entity.order_id + "&order_status=" + entity.order_status;
        PluginWorkHelper.jump(url);
    }

    private void initStatusTexts() {
        // Recreates the cache if it is null, then clears it so a repeated call does not leave
        // stale labels.
        if (statusTexts == null) {
            statusTexts = new SparseArray<>();
        }
        statusTexts.clear();
        statusTexts.put(TradingOrderBtnActionManager.ACTION_CANCEL_DIALOG, BaseYMTApp.getInstance().getString(R.string.trading_btn_cancel_order));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_EVALUATE, BaseYMTApp.getInstance().getString(R.string.trading_btn_order_evaluate));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_SELLER_CONFIRM, BaseYMTApp.getInstance().getString(R.string.trading_btn_affirm_the_order));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_SEND_GOODS, BaseYMTApp.getInstance().getString(R.string.trading_btn_ship));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_BUYER_CONFIRM, BaseYMTApp.getInstance().getString(R.string.trading_btn_confirm_delivery));
        // Codes 307, 308 and 309 all get the same label.
        statusTexts.put(TradingOrderBtnActionManager.ACTION_STATUS_307, BaseYMTApp.getInstance().getString(R.string.trading_btn_make_order));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_STATUS_308, BaseYMTApp.getInstance().getString(R.string.trading_btn_make_order));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_STATUS_309, BaseYMTApp.getInstance().getString(R.string.trading_btn_make_order));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_MAKE_UP_ORDER, BaseYMTApp.getInstance().getString(R.string.trading_btn_order_bulu));
        statusTexts.put(TradingOrderBtnActionManager.ACTION_REFUND_STATUS, BaseYMTApp.getInstance().getString(R.string.trading_btn_jump_refund_status));
    }

    /**
     * The first call on an empty cache fills it from string resources. Codes not put into it, such
     * as 304, return null.
     */
    public String getStatusText(int action) {
        if (statusTexts.size() <= 0) {
            initStatusTexts();
        }
        return statusTexts.get(action);
    }

    /**
     * 按钮动作集中处理
     *
     * @param entity
     */
    public void handleAction(StatusActionParamsEntity entity) {
        // entity must be non-null, because its fields are read before any handler runs.
        final int actionCode = entity.action;
        final String orderId = entity.order_id;

        // Each tap is tracked with its action code and a source of order_list or order_detail,
        // taken from isFromOrderList.
        StatServiceUtil.trackEventFullCompat("order_action",
                "action", actionCode+"",
                entity.isFromOrderList?"order_list":"order_detail",
                null);

        switch (actionCode) {
            case ACTION_SELLER_CONFIRM:
                sellerConfirmOrder(entity);
                break;
            // ACTION_CANCEL_DIALOG and ACTION_CANCEL_DIALOG_LEGACY call separate methods that show
            // the same dialog.
            case ACTION_CANCEL_DIALOG:
                showCancelTradingOrderDialogAlt(entity);
                break;
            case ACTION_CANCEL_DIALOG_LEGACY:
                showCancelTradingOrderDialog(entity);
                break;
            case ACTION_PAY:
                goOrderPay(entity);
                break;
            case ACTION_SEND_GOODS:
                submitSendGoods(entity);
                break;
            case ACTION_BUYER_CONFIRM:
                buyerConfirmReceipt(entity);
                break;
            case ACTION_EVALUATE:
                addOrderEvaluate(entity);
                break;
            case ACTION_MAKE_UP_ORDER://补单
                makeUpOrder(entity);
                break;
            case ACTION_REFUND_STATUS://退款状态
                jumpRefundStatus(entity);
                break;
            case ACTION_REFUND_START://退款申请
                jumpRefundStart(entity);
                break;
            // Both refund review codes open the same refund review page.
            case ACTION_REFUND_APPLY://退款审核
                jumpRefundApply(entity);
                break;
            case ACTION_REFUND_APPLY_ALT://退款审核
                jumpRefundApply(entity);
                break;
            case ACTION_DELETE_ORDER://删除订单
                deleteOrder(entity);
                break;
            case ACTION_SHARE:
                shareOrder(entity);
                break;
            case ACTION_DELAY_NOTICE://延时签发
                delayOrderNotice(entity);
                break;
            case ACTION_LOGISTICS://物流信息
                jumpLogistics(entity);
                break;
            // Behaves the same as ACTION_SEND_GOODS.
            case ACTION_SEND_GOODS_ALT://去发货
                submitSendGoods(entity);
                break;
            // Each remind code passes itself along, so each code has its own 24-hour window and
            // the server learns which code sent the reminder.
            case ACTION_REMIND_CHAT://提醒聊天
                remindChat(entity, ACTION_REMIND_CHAT);
                break;
            case ACTION_REMIND_CHAT_ALT://提醒聊天
                remindChat(entity, ACTION_REMIND_CHAT_ALT);
                break;
            case ACTION_COMMON_LIST://常用列表
                goCommonList();
                break;
            case ACTION_REMIND_BUYER://提醒买家
                remindChat(entity, ACTION_REMIND_BUYER);
                break;
            case ACTION_ORDER_DETAIL://订单详情
                jumpOrderDetail(entity);
                break;
            case ACTION_ORDER_DETAIL_JUMP://订单详情
                // Same route as jumpOrderDetail, built from the order id read at the top.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + orderId);
                break;
            case ACTION_FIND_ORDERS_BETWEEN://查看往来订单
                // The counterpart's name is chosen by role and URL-encoded, because names can
                // contain spaces or non-ASCII characters.
                String peerName=entity.type==TYPE_BUYER?entity.seller_name:entity.buyer_name;
                if (peerName != null) {
                    try {
                        peerName = URLEncoder.encode(peerName, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/pay/manager/TradingOrderBtnActionManager");
                        e.printStackTrace();
                    }
                }
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_find_orders_between_two&customer_id="+entity.customer_id+"&peer_name="+peerName);
                break;
            case ACTION_REMIND_SELLER:
                remindChat(entity, ACTION_REMIND_SELLER);
                break;
            // Reached by codes 307, 308, 309, 314 and any code this class does not know. Shows a
            // popup asking the user to update the app.
            default:// 未知动作，提示升级
                PopupViewManager.getInstance().showPopup_1(BaseYMTApp.getInstance().getCurrentActivity(),
                        "使用这个功能，需要升级到最新版本。",
                        "我知道了",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fast repeat taps are dropped, keyed on this listener's hash. The
                                // return comes before the instrumentation enter call, so the enter
                                // and exit calls stay paired.
                                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/pay/manager/TradingOrderBtnActionManager$1");
                                Intent intent = null;
                                // Resolving the update route may throw. The error is logged and no
                                // activity starts.
                                try{
                                    intent = YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/update_app");
                                }catch (Exception e){
                                    LocalLog.log(e, "com/cyrotec/app/mass/pay/manager/TradingOrderBtnActionManager$1");
                                    e.printStackTrace();
                                }
                                if(intent != null){
                                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                break;
        }
    }
}
