/*
 * Callback for the order-detail request started by refreshOrder. Both paths dismiss the progress
 * dialog first. A good response stores the payload on the activity, marks it buyer or seller by
 * comparing ids with the logged-in customer, and shows the matching fragment. An error status or a
 * failed request shows a retry toast and finishes the activity.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class TradingOrderDetailActivity$2 extends APICallback {

    final TradingOrderDetailActivity activity;

    TradingOrderDetailActivity$2(TradingOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest req, IAPIResponse resp) {
                activity.dismissProgressDialog();
                TransactionOrderApi.OrderDetailResponse response = (TransactionOrderApi.OrderDetailResponse) resp;
                if (!response.isStatusError()) {
                    activity.orderDetail = response.payload;
                    if (null != activity.orderDetail) {
                        // Seller is checked first, so an order whose seller and buyer are both
                        // this customer becomes TYPE_SELLER; if neither id matches, user_type
                        // keeps whatever the payload carried.
                        if (activity.orderDetail.getSeller_id() == UserInfoManager.getInstance().getCustomerId()) {
                            activity.orderDetail.setUser_type(TradingOrderDetailActivity.TYPE_SELLER);
                        } else if (activity.orderDetail.getBuyer_id() == UserInfoManager.getInstance().getCustomerId()) {
                            activity.orderDetail.setUser_type(TradingOrderDetailActivity.TYPE_BUYER);
                        }
                    }
                    // Runs even when the payload is null; initJoinPoints then does nothing.
                    activity.initJoinPoints();
                } else {
                    ToastUtil.show("数据错误，请重试");
                    activity.finish();
                }
    }

    @Override
    public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
        super.failedResponse(statusCode, errorMessage, headers);
                activity.dismissProgressDialog();
                ToastUtil.show("数据错误，请重试");
                activity.finish();
    }
}
