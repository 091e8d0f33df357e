/*
 * Draws an order card in chat from the message's OrderMsgMeta. The card shows the cost, a line
 * combining quantity, unit, name and spec, a cover that opens order details, and a pay button. The
 * pay button fetches the order detail and routes by status. Status 200 goes to payment: straight
 * to the payment page when the detail has a receiving location, or else to the address page with a
 * JSON cashier payload. Any other status opens order details. A progress dialog is shown before
 * the request and dismissed in both callbacks.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.entity.TraderLoactionInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FavorInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderDetailEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 订单消息
 *
 */
@NBSInstrumented
public class OrderItemProvider extends BaseItemProvider {
    /**
     * The formatter is supplied by the constructor and reused on every bind to format the order
     * cost.
     */
    private final NumberFormat numberFormat;

    public OrderItemProvider(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    @Override
    public int getLayoutId() {
        return 2131301591;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1008, 2008};
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        // The meta must parse to a non-null OrderMsgMeta, because the next line reads its fields
        // without a null check and would throw.
        OrderMsgMeta orderMeta = JsonHelper.fromJson2(data.getMeta(), OrderMsgMeta.class);

        // order_cost is stored in hundredths: 12345 becomes 123.45 before formatting. The final
        // text depends on the supplied formatter's settings.
        helper.setText(R.id.tv_order_in_cost, numberFormat.format(((double) orderMeta.order_cost) / 100));
        // Worked example: amount 10 with name N and spec S gives "10" + the unit text + " " + "N"
        // + "S". A null name or spec contributes an empty string, and no separator is added
        // between name and spec.
        helper.setText(R.id.tv_order_in_product_name, (orderMeta.amount + StringUtil.getUnit(orderMeta.unit) +" "+ (orderMeta.product_name == null ? "" : orderMeta.product_name)+ (orderMeta.product_spec == null ? "" : orderMeta.product_spec)))
                .addOnClickListener(R.id.tv_order_in_pay);

        LinearLayout ll_order_in_cover = helper.getView(R.id.ll_order_in_cover);

        if (ll_order_in_cover != null) {
            // The cover opens order details directly, with no double-click check, unlike the pay
            // button.
            ll_order_in_cover.setOnClickListener((View v) -> {
                jumpToOrderDetail(orderMeta, v);
            });
        }
        final TextView tv_order_in_pay = helper.getView(R.id.tv_order_in_pay);
        if (tv_order_in_pay != null) {
            tv_order_in_pay.setOnClickListener(new View.OnClickListener() {
                // Holds the cost from the latest detail response. It is assigned just before the
                // direct payment call.
                private long orderCost;

                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }

                    NBSActionInstrumentation.onClickEventEnter(v);

                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OrderItemProvider$1");

                    // An empty order id stops the flow with a toast before any request is made,
                    // closing the instrumentation pair first.
                    if (TextUtils.isEmpty(orderMeta.order_id)) {
                        ToastUtil.show("无效的订单");

                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The progress dialog is shown only when the context is an Activity, but both
                    // callbacks call dismissDialog regardless.
                    if (context instanceof Activity) {

                        DialogHelper.showProgressDialog((Activity) context);
                    }
                    // The request is sent asynchronously, so the onClickEventExit call below runs
                    // right after sending, before any response arrives.
                    API.fetchWithCallback(new NativeChatTransactionOrderApi.OrderDetailRequest(orderMeta.order_id), new APICallback<NativeChatTransactionOrderApi.OrderDetailResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, NativeChatTransactionOrderApi.OrderDetailResponse detailResponse) {

                            DialogHelper.dismissDialog();

                            // An error status or a null payload only dismisses the dialog; the
                            // user gets no message.
                            if (!detailResponse.isStatusError() && detailResponse.payload != null) {

                                if (detailResponse.payload.order_status == 200) {
                                    //已确认  直接跳转支付界面
                                    FavorInfoEntity.Coupon coupon = null;
                                    if (detailResponse.payload.getFavor_info() != null) {
                                        coupon = detailResponse.payload.getFavor_info().platform;
                                    }
                                    // A receiving record with a positive location_id leads to
                                    // direct payment; a missing record or an id of 0 or less goes
                                    // through the address page.
                                    if (detailResponse.payload.recv != null && detailResponse.payload.recv.location_id > 0) {

                                        // longValue truncates toward zero: a cost of 1999.9
                                        // becomes 1999.
                                        orderCost = new Double(detailResponse.payload.getCost()).longValue();
                                        try {
                                            // The platform coupon case requires trading_info_type
                                            // 3, favor info, a coupon and a non-empty amt.
                                            // Long.parseLong on amt throws NumberFormatException
                                            // for non-numeric text, and this try only catches
                                            // encoding errors.
                                            if (detailResponse.payload.getTrading_info_type() == 3 && detailResponse.payload.getFavor_info() != null && coupon != null && !TextUtils.isEmpty(coupon.amt)) { //存在平台优惠劵
                                                // Name and the quantity/spec text are URL-encoded as
                                                // UTF-8. The coupon call adds the original cost,
                                                // with an empty string when missing, and a discount
                                                // label.
                                                PluginWorkHelper.goOrderPay("" + orderMeta.order_id, orderCost, URLEncoder.encode((orderMeta.product_name == null ? "" : orderMeta.product_name), "utf-8"), URLEncoder.encode(orderMeta.amount + StringUtil.getUnit(orderMeta.unit) + " " + (orderMeta.product_spec == null ? "" : orderMeta.product_spec),"utf-8"), "" + detailResponse.payload.trans_category, detailResponse.payload.merchant_id == null ? "" : detailResponse.payload.merchant_id, "", 1, "service_order", detailResponse.payload.getOrigin_cost() != null ? detailResponse.payload.getOrigin_cost() : "", "平台优惠" + StringUtil.getFormatMoney(Long.parseLong(coupon.amt)) + "元");
                                            } else {
                                                PluginWorkHelper.goOrderPay("" + orderMeta.order_id, orderCost, URLEncoder.encode((orderMeta.product_name == null ? "" : orderMeta.product_name), "utf-8"), URLEncoder.encode(orderMeta.amount + StringUtil.getUnit(orderMeta.unit) +" "+ (orderMeta.product_spec == null ? "" : orderMeta.product_spec),"utf-8"), "" + detailResponse.payload.trans_category, detailResponse.payload.merchant_id == null ? "" : detailResponse.payload.merchant_id, "", 1, "service_order");
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OrderItemProvider$1$1");
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The cashier payload always carries pay_type, amt,
                                        // order_name, order_info, business_type and
                                        // trans_category. order_id and partner are added only when
                                        // non-null.
                                        Map<String, Object> cashierPayload = new HashMap<>();
                                        cashierPayload.put("pay_type", 1);
                                        if (orderMeta.order_id != null) {
                                            cashierPayload.put("order_id", orderMeta.order_id);
                                        }
                                        cashierPayload.put("amt", new Double(detailResponse.payload.getCost()).longValue());
                                        cashierPayload.put("order_name", orderMeta.product_name == null ? "" : orderMeta.product_name);
                                        cashierPayload.put("order_info", orderMeta.amount + StringUtil.getUnit(orderMeta.unit) +" "+( orderMeta.product_spec == null ? "" : orderMeta.product_spec));
                                        cashierPayload.put("business_type", "service_order");
                                        if (detailResponse.payload.merchant_id != null) {
                                            cashierPayload.put("partner", detailResponse.payload.merchant_id);
                                        }
                                        cashierPayload.put("trans_category", "" + detailResponse.payload.trans_category);
                                        // The coupon fields are added under the same condition as
                                        // the direct-payment coupon case, so both paths show the
                                        // same discount label.
                                        if (detailResponse.payload.getTrading_info_type() == 3 && detailResponse.payload.getFavor_info() != null && coupon != null && !TextUtils.isEmpty(coupon.amt)) { //存在平台优惠劵
                                            if (detailResponse.payload.getOrigin_cost() != null) {
                                                cashierPayload.put("origin_cost", detailResponse.payload.getOrigin_cost());
                                            }
                                            cashierPayload.put("coupon_amt_str", "平台优惠" + StringUtil.getFormatMoney(Long.parseLong(coupon.amt)) + "元");
                                        }
                                        try {
                                            // The payload is serialized to JSON and URL-encoded
                                            // into the cashier_payload query parameter of the
                                            // address-page link.
                                            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=shipping_address_manage&entry_type=quick_order&page_action=2&cashier_payload=" + URLEncoder.encode(JsonHelper.toJson3(cashierPayload), "utf-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OrderItemProvider$1$1");
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    //其他状态  跳转到订单详情
                                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + orderMeta.order_id);
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String error, Header[] headers) {
                            // The base handling runs first, then a toast, then the dialog started
                            // on click is dismissed.
                            super.failedResponse(statusCode, error, headers);
                            ToastUtil.show("服务暂不可用");
                            DialogHelper.dismissDialog();
                        }
                    },
                            "{\"st_channel_l2\":\"chat_details_card\"}");

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The call to onClickEventEnter and onClickEventExit frames the jump. The one-argument
     * URLEncoder.encode uses the platform default charset to encode the fixed stag JSON.
     */
    private static void jumpToOrderDetail(OrderMsgMeta orderMeta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + orderMeta.order_id + "&stag=" + URLEncoder.encode("{\"st_channel_l2\":\"chat_details_card\"}"));
        NBSActionInstrumentation.onClickEventExit();
    }
}
