/*
 * Handles the order-detail reply for a chat order action. It hides the presenter's loading
 * indicator, then fills the supplied StatusActionParamsEntity in place from the list item and the
 * reply payload, and routes the user on with a PluginWorkHelper.jump URL. If the view is flagged
 * as needing a shipping address, the route is the address-management page with a URL-encoded JSON
 * cashier payload. Otherwise it is the pay-order action with the whole params object serialized.
 * The presenter's view is checked for null before each use, and a transport failure shows a toast.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FavorInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderDetailEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public class OrderDetailCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its mView may be null, so each view call below is guarded.
     */
    final ChatOrderPresenter presenter;
    final ChatOrderListItemEntity entity;
    /**
     * Written into in place by handleOrderDetail and then serialized, so the caller's object is
     * changed.
     */
    final StatusActionParamsEntity statusParams;
    final OrderAction action;

    OrderDetailCallback(final ChatOrderPresenter presenter, final ChatOrderListItemEntity entity, final StatusActionParamsEntity statusParams, final OrderAction action) {
        this.presenter = presenter;
        this.entity = entity;
        this.statusParams = statusParams;
        this.action = action;
    }

    /**
     * The response is cast to OrderDetailResponse, so this callback belongs to an order-detail
     * request; any other response type would throw ClassCastException here.
     */
    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleOrderDetail(request, (NativeChatTransactionOrderApi.OrderDetailResponse) response);
    }

    public void handleOrderDetail(IAPIRequest request, NativeChatTransactionOrderApi.OrderDetailResponse response) {
        // When PatchProxy.proxy reports the call as supported, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 24790, new Class[]{IAPIRequest.class, NativeChatTransactionOrderApi.OrderDetailResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loading is hidden before the status check, so it also clears on a status error or null
        // payload; in those cases nothing else happens and no toast is shown.
        if (this.presenter.mView != null) {
            this.presenter.mView.hideLoading();
        }

        if (!response.isStatusError() && response.payload != null) {
            OrderDetailEntity payload = response.payload;

            // A volume such as "12.5" gives 12.5. One that does not parse is logged and leaves
            // buy_volume at its previous value.
            try {
                String volume = entity.getVolume();
                if (!TextUtils.isEmpty(volume)) {
                    statusParams.buy_volume = Double.parseDouble(volume);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                e.printStackTrace();
            }

            statusParams.sell_price = entity.getOrder_price();
            statusParams.price_unit = entity.getPrice_unit();
            // longValue truncates toward zero, so a cost of 1999.7 becomes 1999.
            statusParams.total_price = Double.valueOf(payload.getCost()).longValue();
            statusParams.trading_info_type = payload.getTrading_info_type();
            statusParams.origin_cost = payload.getOrigin_cost();

            if (payload.getFavor_info() != null) {
                final FavorInfoEntity.Coupon platform = payload.getFavor_info().platform;
                if (platform != null && !TextUtils.isEmpty(platform.amt)) {
                    statusParams.coupon_amt_str = platform.amt;
                }
            }
            statusParams.order_name = entity.getProduct_name();
            statusParams.order_info = entity.getVolume()
                    + StringUtil.getUnit(entity.getVolume_unit()) + " "
                    + entity.getOrder_price() / 100 + StringUtil.getPriceUnit(entity.getPrice_unit());
            //判断当前用户是买家还是卖家，1买家，2卖家
            statusParams.type = UserInfoManager.getInstance().getCustomerId() == entity.getBuyer_customer_id() ? 1 : 2;

            // If new Date cannot parse the string, the exception is logged and order_created_time
            // keeps its previous value.
            try {
                String order_create_time = entity.getOrder_create_time();
                if (!TextUtils.isEmpty(order_create_time)) {
                    statusParams.order_created_time = new Date(order_create_time).getTime();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                e.printStackTrace();
            }
            statusParams.isFromOrderList = true;
            // type is 1 when the logged-in customer id equals the buyer id, else 2. customer_id is
            // then the other party: a buyer gets the seller's id, and a seller gets the buyer's
            // id.
            statusParams.customer_id = (statusParams.type == 1 ? entity.getSeller_customer_id() : entity.getBuyer_customer_id());//如果是买家，传卖家customer_id
            statusParams.seller_id = entity.getSeller_customer_id();
            statusParams.buyer_name = entity.getBuyer_user_name();
            statusParams.seller_name = entity.getSeller_user_name();
            statusParams.buyer_avatar = entity.getBuyer_avatar();
            statusParams.seller_avatar = entity.getSeller_avatar();
            statusParams.refund_id = entity.getRefund_id();
            statusParams.activity = entity.getActivity();
            statusParams.oldBankId = entity.getOld_bank_id();
            statusParams.trans_category = entity.getTrans_category();
            statusParams.merchant_id = entity.getMerchant_id();
            statusParams.send = entity.getSend();
            statusParams.recv = entity.getRecv();
            statusParams.callBack = null;
            // A missing recv, or a location_id of 0, combined with action 304 flags the view as
            // needing an address. This code never clears the flag, so a flag that is already true
            // also leads to the address branch below.
            if ((payload.getRecv() == null || payload.getRecv().location_id == 0) && action.getAction() == 304) {
                if (this.presenter.mView != null)
                    this.presenter.mView.setNeedShippingAddress(true);
            }

            // With no view, the else branch runs and jumps straight to the pay action.
            if (this.presenter.mView != null && this.presenter.mView.isNeedShippingAddress()) {
                // amt is the truncated total_price. A null name, info or merchant becomes an empty
                // string, so those JSON values are never null.
                HashMap<String, Object> cashierPayload = new HashMap<>();
                cashierPayload.put("pay_type", 1);
                cashierPayload.put("order_id", entity.getOrder_id());
                cashierPayload.put("amt", statusParams.total_price);
                cashierPayload.put("order_name", statusParams.order_name == null ? "" : statusParams.order_name);
                cashierPayload.put("order_info", statusParams.order_info == null ? "" : statusParams.order_info);
                cashierPayload.put("business_type", "service_order");
                cashierPayload.put("partner", statusParams.merchant_id != null ? statusParams.merchant_id : "");
                cashierPayload.put("trans_category", statusParams.trans_category);

                // origin_cost and a coupon label are added only for trading_info_type 3 with a
                // non-empty coupon amount. Above, that amount is taken from the platform coupon
                // when one is present.
                if (statusParams.trading_info_type == 3 && !TextUtils.isEmpty(statusParams.coupon_amt_str)) {
                    cashierPayload.put("origin_cost", statusParams.origin_cost);
                    cashierPayload.put("coupon_amt_str", "平台优惠" + StringUtil.getFormatMoney(Double.parseDouble(statusParams.coupon_amt_str)) + "元");
                }
                try {
                    // The payload is turned into JSON, URL-encoded as UTF-8, and appended as the
                    // cashier_payload query value. Java always supports UTF-8, so this catch is
                    // not expected to run.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=shipping_address_manage&entry_type=quick_order&page_action=2&cashier_payload=" + URLEncoder.encode(JsonHelper.toJson(cashierPayload), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                    e.printStackTrace();
                }
            } else {
                try {
                    // On this route, the whole filled params object, rather than a cashier
                    // payload, is serialized as the entity query value.
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.pay/doOrderAction?entity=" + URLEncoder.encode(JsonHelper.toJson(statusParams), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/ChatOrderPresenter$1");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void failedResponse(int failType, String errCode, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{failType, errCode, headers}, this, changeQuickRedirect, false, 24791, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike a status error in handleOrderDetail, a transport failure shows a toast before
        // hiding loading.
        super.failedResponse(failType, errCode, headers);
        if (this.presenter.mView != null) {
            this.presenter.mView.showToast("服务暂不可用");
            this.presenter.mView.hideLoading();
        }
    }
}
