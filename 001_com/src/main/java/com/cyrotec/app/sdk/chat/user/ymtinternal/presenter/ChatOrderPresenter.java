/*
 * Turns taps on chat order cards into order actions: choosing a shipping address for an order, or
 * running an order action such as paying. Both methods show the view's loading state, send one
 * request, and hide it again in the callbacks, always checking mView for null because the view may
 * be gone when a callback runs. An address save that succeeds leads straight to the payment
 * screen. An order action first fetches the order detail, fills a StatusActionParamsEntity from
 * the card's order plus that detail, and then jumps either to the address management page with a
 * payment payload or to the generic order action handler.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import android.text.TextUtils;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderDetailEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.ChatOrderContract;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public class ChatOrderPresenter extends BasePresenter<ChatOrderContract.View> implements ChatOrderContract.Presenter {

    @Override
    public void selectShippingAddress(ShippingAdressEntity entity, final ChatOrderListItemEntity order) {
        if (entity != null) {
            final long requestTime = System.currentTimeMillis();
            // The local receiver's location_id is updated before the request is sent, so the card
            // shows the new address even if the save later fails.
            if(order.getRecv() != null)
                order.getRecv().location_id = entity.location_id;
            if (mView != null)
                mView.showLoading();
            if (order.getOrder_id() != null) {
                // The same requestTime is sent in the request body and in the tag's client_time
                // query, so both carry one timestamp.
                API.fetchWithCallbackAndTag(new NativeChatTransactionOrderApi.SetAddrRequest(order.getOrder_id(), entity.id, requestTime), "orderv3_core/add_delivery_address?client_time=" + requestTime + "&app_key=0", new APICallback<NativeChatTransactionOrderApi.SetAddrResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, NativeChatTransactionOrderApi.SetAddrResponse response) {
                        if (mView != null)
                            mView.hideLoading();
                        // Only a non-error status moves on to payment; on an error status the
                        // loading state is hidden and nothing else happens.
                        if (!response.isStatusError()) {
                            // Null product name and merchant id become empty strings, and volume
                            // is joined to its unit text, for example volume "20" with unit text
                            // "kg" gives "20kg".
                            PluginWorkHelper.goOrderPay("" + order.getOrder_id(), order.getOrder_money(), order.getProduct_name() == null ? "" : order.getProduct_name(), order.getVolume()+ StringUtil.getUnit(order.getVolume_unit()), "" + order.getTrans_category(), order.getMerchant_id() != null ? order.getMerchant_id() : "", "", 1, "service_order");
                        }
                    }

                    @Override
                    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                        // The super call keeps the callback's default failure handling before the
                        // loading state is cleared.
                        super.failedResponse(errorCode, errorMessage, headers);
                        if (mView != null)
                            mView.hideLoading();
                    }
                }, "");
            } else {
                // Without an order id no request is sent, so loading is hidden here and an error
                // message is shown instead.
                if (mView != null) {
                    mView.hideLoading();
                    mView.showMessage("订单ID错误");
                }
            }
        }
    }

    @Override
    public void handleOrderAction(android.view.View v, final ChatOrderListItemEntity order, final OrderAction orderAction) {
        if (mView != null)
            mView.showLoading();

        // The params entity is built before the request so the callback can fill it;
        // isFromOrderList starts false and is set to true only once the detail has loaded.
        final StatusActionParamsEntity statusActionParamsEntity = new StatusActionParamsEntity("" + order.getOrder_id(), orderAction.getAction());
        statusActionParamsEntity.isFromOrderList = false;
        String orderId = order.getOrder_id();
        // An empty order id skips the request and only hides loading, with no message.
        if (!TextUtils.isEmpty(orderId)) {
            API.fetchInView(new NativeChatTransactionOrderApi.OrderDetailRequest(orderId), new APICallback<NativeChatTransactionOrderApi.OrderDetailResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, NativeChatTransactionOrderApi.OrderDetailResponse response) {
                    if (mView != null)mView.hideLoading();
                    // A response with an error status or no payload ends here with loading hidden
                    // and no jump.
                    if (!response.isStatusError()&& response.payload != null) {
                        OrderDetailEntity orderDetailEntity = response.payload;

                        try {
                            // A volume that does not parse as a number is logged, and buy_volume
                            // keeps its prior value instead of aborting the action.
                            String volume = order.getVolume();
                            if(!TextUtils.isEmpty(volume))
                                statusActionParamsEntity.buy_volume = Double.parseDouble(volume);
                        } catch (Exception e) {
                            LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                            e.printStackTrace();
                        }
                        statusActionParamsEntity.sell_price = order.getOrder_price();
                        statusActionParamsEntity.price_unit = order.getPrice_unit();
                        // The detail cost is read as a double and truncated toward zero into a
                        // long, so 1234.9 becomes 1234.
                        statusActionParamsEntity.total_price = Double.valueOf(orderDetailEntity.getCost()).longValue();
                        statusActionParamsEntity.trading_info_type = orderDetailEntity.getTrading_info_type();
                        statusActionParamsEntity.origin_cost = orderDetailEntity.getOrigin_cost();
                        // The platform coupon amount is copied only when the whole favor_info to
                        // platform to amt chain is present and non-empty.
                        if(orderDetailEntity.getFavor_info() != null
                                && orderDetailEntity.getFavor_info().platform != null
                                && !TextUtils.isEmpty(orderDetailEntity.getFavor_info().platform.amt)){
                            statusActionParamsEntity.coupon_amt_str = orderDetailEntity.getFavor_info().platform.amt;
                        }
                        statusActionParamsEntity.order_name = order.getProduct_name();
                        // Builds display text from volume, unit, price divided by 100 and the
                        // price unit text.
                        statusActionParamsEntity.order_info = order.getVolume() + StringUtil.getUnit(order.getVolume_unit()) + " " + order.getOrder_price() / 100 + StringUtil.getPriceUnit(order.getPrice_unit());
                        statusActionParamsEntity.type = UserInfoManager.getInstance().getCustomerId() == order.getBuyer_customer_id() ? 1 : 2;
                        try {
                            // An unparseable create time is logged and order_created_time keeps
                            // its prior value.
                            String orderCreateTime = order.getOrder_create_time();
                            if(!TextUtils.isEmpty(orderCreateTime))
                                statusActionParamsEntity.order_created_time = new Date(orderCreateTime).getTime();
                        } catch (Exception e) {
                            LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                            e.printStackTrace();
                        }
                        statusActionParamsEntity.isFromOrderList = true;
                        statusActionParamsEntity.customer_id = statusActionParamsEntity.type == 1 ? order.getSeller_customer_id() : order.getBuyer_customer_id();
                        statusActionParamsEntity.seller_id = order.getSeller_customer_id();
                        statusActionParamsEntity.buyer_name = order.getBuyer_user_name();
                        statusActionParamsEntity.seller_name = order.getSeller_user_name();
                        statusActionParamsEntity.buyer_avatar = order.getBuyer_avatar();
                        statusActionParamsEntity.seller_avatar = order.getSeller_avatar();
                        statusActionParamsEntity.refund_id = order.getRefund_id();
                        statusActionParamsEntity.activity = order.getActivity();
                        statusActionParamsEntity.oldBankId = order.getOld_bank_id();
                        statusActionParamsEntity.trans_category = order.getTrans_category();
                        statusActionParamsEntity.merchant_id = order.getMerchant_id();
                        statusActionParamsEntity.send = order.getSend();
                        statusActionParamsEntity.recv = order.getRecv();
                        statusActionParamsEntity.callBack = null;
                        // no delivery address yet and the action is 304
                        if((orderDetailEntity.getRecv() == null || orderDetailEntity.getRecv().location_id == 0) && orderAction.getAction() == 304) {
                            if(mView != null)
                                mView.setLoading(true);
                        }

                        // The route depends on the view's isProcessing state: when processing, a
                        // cashier payload goes to the address management page, otherwise the whole
                        // entity goes to the order action handler.
                        if(mView != null && mView.isProcessing()) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("pay_type", 1);
                            params.put("order_id", order.getOrder_id());
                            // amt is the truncated total_price from the detail cost, not the
                            // card's own price.
                            params.put("amt", statusActionParamsEntity.total_price);
                            params.put("order_name", statusActionParamsEntity.order_name != null ? statusActionParamsEntity.order_name : "");//账款标题
                            params.put("order_info", statusActionParamsEntity.order_info != null ? statusActionParamsEntity.order_info : "");//账款内容
                            params.put("business_type", "service_order");//业务类型
                            params.put("partner", statusActionParamsEntity.merchant_id != null ? statusActionParamsEntity.merchant_id : "");//商户ID
                            params.put("trans_category", statusActionParamsEntity.trans_category);
                            // The origin cost and a coupon text are added only for
                            // trading_info_type 3 with a coupon amount; the amount string is
                            // parsed as a double and formatted inside the text.
                            if(statusActionParamsEntity.trading_info_type == 3 && !TextUtils.isEmpty(statusActionParamsEntity.coupon_amt_str)){
                                params.put("origin_cost", statusActionParamsEntity.origin_cost);
                                params.put("coupon_amt_str", "平台优惠" + StringUtil.getFormatMoney(Double.parseDouble(statusActionParamsEntity.coupon_amt_str)) + "元");
                            }

                            try {
                                // The params map is turned into JSON and URL-encoded as UTF-8 so
                                // it can travel as a single query value.
                                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=shipping_address_manage&entry_type=quick_order&page_action=2&cashier_payload=" + URLEncoder.encode(JsonHelper.toJson3(params), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                                e.printStackTrace();
                            }
                        }else {
                            try {
                                // The full params entity, callBack set to null, is serialized and
                                // encoded in the same way for the action URL.
                                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.pay/doOrderAction?entity=" + URLEncoder.encode(JsonHelper.toJson3(statusActionParamsEntity), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                LocalLog.log(e,"com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                    // The failure path shows a service-unavailable message before hiding loading,
                    // unlike the address flow, which shows no message.
                    super.failedResponse(errorCode, errorMessage, headers);
                    if (mView != null) {
                        mView.showMessage("服务暂不可用");
                        mView.hideLoading();
                    }
                }
            }, v);
        } else if (mView != null) {
            mView.hideLoading();
        }
    }
}
