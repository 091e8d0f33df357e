/*
 * Handles the order-detail response for an order action card and turns it into a parameter entity
 * for the order-action page. Only a successful response with a payload leads anywhere. The entity
 * is filled from the payload plus the card's order type, serialised to JSON, URL-encoded as UTF-8
 * and passed as the entity query parameter of a jump. Status errors and empty payloads end
 * silently.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderDetailEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YmtChatManager$6$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager$6 outer;
    final int orderType;

    YmtChatManager$6$1(YmtChatManager$6 outer, int i) {
        this.outer = outer;
        this.orderType = i;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        onOrderDetailResponse(request, (NativeChatTransactionOrderApi.OrderDetailResponse) response);
    }

    public void onOrderDetailResponse(IAPIRequest request, NativeChatTransactionOrderApi.OrderDetailResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 24741, new Class[]{IAPIRequest.class, NativeChatTransactionOrderApi.OrderDetailResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!response.isStatusError()) {
            OrderDetailEntity orderDetailEntity = response.payload;
            if (orderDetailEntity != null) {
                StatusActionParamsEntity statusActionParamsEntity = new StatusActionParamsEntity(orderDetailEntity.getOrder_id() + "", orderType);
                statusActionParamsEntity.isFromOrderList = false;//是否从订单列表进入
                statusActionParamsEntity.buy_volume = orderDetailEntity.getBuy_volume();//购买数量
                statusActionParamsEntity.sell_fees = orderDetailEntity.getSell_fees();//卖家费用
                statusActionParamsEntity.sell_fees_detail = orderDetailEntity.getSell_fees_detail();//卖家费用明细
                statusActionParamsEntity.sell_fees_imgs = orderDetailEntity.getSell_fees_imgs();//卖家费用图片
                // Falls back to the buy price when the sell price is zero or negative; for
                // example, sell 0 and buy 1250 gives 1250.
                statusActionParamsEntity.sell_price = orderDetailEntity.getSell_price() > 0 ? orderDetailEntity.getSell_price() : orderDetailEntity.getBuy_price();//单价，单位为分
                statusActionParamsEntity.price_unit = orderDetailEntity.getPrice_unit();//价格单位
                // The cast narrows the cost to an int before it is stored.
                statusActionParamsEntity.total_price = (int) (orderDetailEntity.getCost());//总价
                statusActionParamsEntity.order_name = orderDetailEntity.getProduct_name();//商品名称
                statusActionParamsEntity.seller_id = orderDetailEntity.getSeller_id();
                // Built as volume, unit, a space, then the sell price divided by 100 and its price
                // unit. For example, volume 3 and sell price 1250 give 3, the unit, a space and
                // the value 12.5.
                statusActionParamsEntity.order_info = StringUtil.valueOf(orderDetailEntity.getBuy_volume())
                        + StringUtil.getUnit(orderDetailEntity.getPrice_unit())
                        + " " + StringUtil.valueOf(orderDetailEntity.getSell_price() / 100.0) + StringUtil.getPriceUnit(orderDetailEntity.getPrice_unit());//商品的简要信息
                // The current user id comes from the app account when isAppAccount is true, and
                // from the user id otherwise. It is compared as a string with the buyer id, giving
                // 1 on a match and 2 otherwise.
                statusActionParamsEntity.type = (UserInfoManager.getInstance().isAppAccount() ? (BaseYMTApp.getApp().getUserAccount().getUid()) : (UserInfoManager.getInstance().getUserId() + "")).equals(orderDetailEntity.getBuyer_id() + "") ? 1 : 2;//判断用户是买家还是卖家,如果用户与买家一致，类型为买家
                statusActionParamsEntity.order_created_time = orderDetailEntity.getOrder_timestamp();//订单创建时间戳

                // customer_id depends on type, so type must already be set; buyers get the seller
                // id and everyone else gets the buyer id.
                statusActionParamsEntity.customer_id = statusActionParamsEntity.type == 1 ? orderDetailEntity.getSeller_id() : orderDetailEntity.getBuyer_id(); //聊天对象id
                statusActionParamsEntity.buyer_name = orderDetailEntity.getBuyer_name();
                statusActionParamsEntity.seller_name = orderDetailEntity.getSeller_name();
                statusActionParamsEntity.buyer_avatar = orderDetailEntity.getBuyer_avatar();
                statusActionParamsEntity.seller_avatar = orderDetailEntity.getSeller_avatar();
                statusActionParamsEntity.refund_id = orderDetailEntity.getRefund_id();
                statusActionParamsEntity.oldBankId = orderDetailEntity.getOld_bank_id();
                statusActionParamsEntity.trans_category = orderDetailEntity.getTrans_category();
                statusActionParamsEntity.merchant_id = orderDetailEntity.getMerchant_id();
                statusActionParamsEntity.order_status = orderDetailEntity.getOrder_status();
                statusActionParamsEntity.activity = orderDetailEntity.getActivity();
                statusActionParamsEntity.send = orderDetailEntity.getSend();
                statusActionParamsEntity.product_img = orderDetailEntity.getProduct_img();
                statusActionParamsEntity.callBack = null;
                try {
                    // The JSON is URL-encoded so that characters such as & and = inside it do not
                    // split the query string.
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.pay/doOrderAction?entity=" +
                            URLEncoder.encode(JsonHelper.toJson(statusActionParamsEntity), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$6$1");
                    e.printStackTrace();
                }
            }
        }

    }
}
