/*
 * Handles the reply to the order-detail request sent when an order card in chat is clicked, and
 * sends the user on to the next page. completedResponse casts the response and passes it to
 * handleOrderDetail. handleOrderDetail closes the progress dialog, then opens one of three pages:
 * the order detail page for any status other than 200, the address management page with a
 * URL-encoded JSON cashier payload when no receiving location is set, or the payment screen
 * otherwise. Order fields come from the meta of the click listener that created this callback, and
 * the computed cost is written back into that listener's cost field. failedResponse shows a toast
 * and closes the same dialog.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.entity.TraderLoactionInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FavorInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * A new instance is made for each click, and it holds the listener whose order meta it reads.
 */
public class OrderItemProvider$1$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final OrderItemProvider$1 clickListener;

    OrderItemProvider$1$1(OrderItemProvider$1 orderItemProvider$1) {
        this.clickListener = orderItemProvider$1;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleOrderDetail(iAPIRequest, (NativeChatTransactionOrderApi.OrderDetailResponse) iAPIResponse);
    }

    public void handleOrderDetail(IAPIRequest iAPIRequest, NativeChatTransactionOrderApi.OrderDetailResponse orderDetailResponse) {
        // When a patch takes over this method, the original body is skipped, including the dialog
        // dismissal.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, orderDetailResponse}, this, changeQuickRedirect, false, 24642, new Class[]{IAPIRequest.class, NativeChatTransactionOrderApi.OrderDetailResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissed first so the dialog opened on click closes on every path below, including the
        // early returns for an error or empty payload.
        DialogHelper.dismissDialog();
        // A status error or a missing payload ends here silently; only failedResponse shows a
        // toast.
        if (orderDetailResponse.isStatusError() || orderDetailResponse.payload == null) {
            return;
        }
        if (orderDetailResponse.payload.order_status != 200) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + this.clickListener.meta.order_id);
            return;
        }
        // The platform coupon, or null when there is no favor info; both are checked again before
        // any discount text is built.
        FavorInfoEntity.Coupon coupon = orderDetailResponse.payload.getFavor_info() != null ? orderDetailResponse.payload.getFavor_info().platform : null;
        TraderLoactionInfoEntity traderLoactionInfoEntity = orderDetailResponse.payload.recv;
        // Empty fallback used for a missing origin cost and a missing merchant id in the payment
        // calls.
        String str = "";
        // 没有收货地址时先跳转到地址管理页
        if (traderLoactionInfoEntity == null || orderDetailResponse.payload.recv.location_id <= 0) {
            // Cashier payload, serialized to JSON and URL-encoded into the page link; order_id and
            // partner are left out when their source is null instead of being set to null.
            HashMap hashMap = new HashMap();
            hashMap.put("pay_type", 1);
            if (this.clickListener.meta.order_id != null) {
                hashMap.put("order_id", this.clickListener.meta.order_id);
            }
            // The cost is converted through Double and truncated toward zero, so 12.9 gives an amt
            // of 12.
            hashMap.put("amt", new Double(orderDetailResponse.payload.getCost()).longValue());
            hashMap.put("order_name", this.clickListener.meta.product_name == null ? "" : this.clickListener.meta.product_name);
            // Amount, unit text and spec joined, e.g. amount 5, unit text X and spec Y give "5X
            // Y"; a null spec leaves a trailing space.
            hashMap.put("order_info", this.clickListener.meta.amount + StringUtil.getUnit(this.clickListener.meta.unit) + " " + (this.clickListener.meta.product_spec == null ? "" : this.clickListener.meta.product_spec));
            hashMap.put("business_type", "service_order");
            if (orderDetailResponse.payload.merchant_id != null) {
                hashMap.put("partner", orderDetailResponse.payload.merchant_id);
            }
            // Appending to an empty string stores the category as a string, not a number.
            hashMap.put("trans_category", orderDetailResponse.payload.trans_category + "");
            // trading_info_type 为3：平台优惠提示文案展示
            if (orderDetailResponse.payload.getTrading_info_type() == 3 && orderDetailResponse.payload.getFavor_info() != null && coupon != null && !TextUtils.isEmpty(coupon.amt)) {
                if (orderDetailResponse.payload.getOrigin_cost() != null) {
                    hashMap.put("origin_cost", orderDetailResponse.payload.getOrigin_cost());
                }
                // amt must be an integer string, since Long.parseLong rejects anything else and
                // only encoding errors are caught here.
                hashMap.put("coupon_amt_str", "平台优惠" + StringUtil.getFormatMoney(Long.parseLong(coupon.amt)) + "元");
            }
            try {
                // The JSON is URL-encoded so its quotes and braces survive as a single query
                // parameter value.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=shipping_address_manage&entry_type=quick_order&page_action=2&cashier_payload=" + URLEncoder.encode(JsonHelper.toJson(hashMap), "utf-8"));
                return;
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OrderItemProvider$1$1");
                e.printStackTrace();
                return;
            }
        }
        // Stored on the listener and truncated the same way as amt above, then passed to the
        // payment screen.
        this.clickListener.cost = new Double(orderDetailResponse.payload.getCost()).longValue();
        try {
            // trading_info_type 为3：平台优惠提示文案展示
            if (orderDetailResponse.payload.getTrading_info_type() == 3 && orderDetailResponse.payload.getFavor_info() != null && coupon != null && !TextUtils.isEmpty(coupon.amt)) {
                // Discount variant: it takes two more arguments than the plain call, the origin
                // cost (empty when absent) and the platform discount text.
                PluginWorkHelper.goOrderPay(this.clickListener.meta.order_id + "", this.clickListener.cost, URLEncoder.encode(this.clickListener.meta.product_name == null ? "" : this.clickListener.meta.product_name, "utf-8"), URLEncoder.encode(this.clickListener.meta.amount + StringUtil.getUnit(this.clickListener.meta.unit) + " " + (this.clickListener.meta.product_spec == null ? "" : this.clickListener.meta.product_spec), "utf-8"), orderDetailResponse.payload.trans_category + "", orderDetailResponse.payload.merchant_id == null ? "" : orderDetailResponse.payload.merchant_id, "", 1, "service_order", orderDetailResponse.payload.getOrigin_cost() != null ? orderDetailResponse.payload.getOrigin_cost() : str, "平台优惠" + StringUtil.getFormatMoney(Long.parseLong(coupon.amt)) + "元");
            } else {
                // Plain variant: the name and spec are URL-encoded as in the discount call, and a
                // null merchant id becomes an empty string.
                PluginWorkHelper.goOrderPay(this.clickListener.meta.order_id + "", this.clickListener.cost, URLEncoder.encode(this.clickListener.meta.product_name == null ? "" : this.clickListener.meta.product_name, "utf-8"), URLEncoder.encode(this.clickListener.meta.amount + StringUtil.getUnit(this.clickListener.meta.unit) + " " + (this.clickListener.meta.product_spec == null ? "" : this.clickListener.meta.product_spec), "utf-8"), orderDetailResponse.payload.trans_category + "", orderDetailResponse.payload.merchant_id != null ? orderDetailResponse.payload.merchant_id : str, "", 1, "service_order");
            }
        } catch (UnsupportedEncodingException e2) {
            LocalLog.log(e2, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OrderItemProvider$1$1");
            e2.printStackTrace();
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 24643, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler runs before the toast and the dismissal.
        super.failedResponse(i, str, headerArr);
        ToastUtil.show("服务暂不可用");
        DialogHelper.dismissDialog();
    }
}
