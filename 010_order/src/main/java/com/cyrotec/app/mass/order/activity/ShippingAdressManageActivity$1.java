/*
 * Handles the reply to the list request sent by the activity's initJoinPoints. Every path
 * dismisses the progress dialog. A null reply, missing data or a status error shows a load-failure
 * toast, and only a good reply reaches handleListResponse through accessHandleListResponse.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class ShippingAdressManageActivity$1 implements IAPICallback {
    final ShippingAdressManageActivity activity;

    ShippingAdressManageActivity$1(ShippingAdressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
        // The payer page gets its own failure text, and every other page type, supply and home
        // included, uses the shipping-address text.
        int textId = activity.pageType == ShippingAdressManageActivity.PAGE_TYPE_PURCHASE_PAYER ? R.string.buyer_pay_info_get_list_fail : R.string.shipping_adress_get_list_fail;

        if (response == null || response.responseData == null) {
            activity.dismissProgressDialog();
            ToastUtil.show(activity.getString(textId));
            return;
        }

        // Only the status check of IAPIResponse is needed here; handleListResponse later casts to
        // the concrete list response by page type.
        IAPIResponse rspData = (IAPIResponse) response.responseData;
        if (!rspData.isStatusError()) {
            activity.dismissProgressDialog();
            ShippingAdressManageActivity.accessHandleListResponse(activity, rspData);
        } else {
            activity.dismissProgressDialog();
            ToastUtil.show(activity.getString(textId));
        }
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
    }
}
