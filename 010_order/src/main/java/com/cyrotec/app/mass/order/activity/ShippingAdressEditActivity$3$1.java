/*
 * Reply callback of the delete request sent by ShippingAdressEditActivity$3, which it uses to
 * reach the activity. receivedResponse always closes the progress dialog first; completedResponse
 * does nothing.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.OrderPrefrences;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;

class ShippingAdressEditActivity$3$1 implements IAPICallback {
    final ShippingAdressEditActivity$3 listener;

    ShippingAdressEditActivity$3$1(ShippingAdressEditActivity$3 listener) {
        this.listener = listener;
    }

    // 删除成功后清掉与之相同的最近使用记录
    public void receivedResponse(IAPIRequest request, DataResponse response) {
        listener.activity.dismissProgressDialog();
        // A missing reply, missing reply data or an error status leaves the page open with no
        // message. Only the progress dialog is closed.
        if (response != null && response.responseData != null) {
            IAPIResponse apiResponse = (IAPIResponse) response.responseData;
            if (!apiResponse.isStatusError()) {
                ShippingAdressEntity lastUsed;
                // Type 2 is the buyer-payer page; every other page type shares the last-used
                // address record.
                if (listener.activity.pageType == 2) {
                    lastUsed = OrderPrefrences.getInstance().getLastUsedPayerInfo();
                    // Matching is by id only. For example, deleting id 7 clears the stored entry
                    // only when its id is also 7.
                    if (lastUsed != null && listener.activity.entity.id == lastUsed.id) {
                        OrderPrefrences.getInstance().saveLastUsedPayerInfo(null);
                    }
                } else {
                    lastUsed = OrderPrefrences.getInstance().getLastUsedAddress();
                    if (lastUsed != null && listener.activity.entity.id == lastUsed.id) {
                        OrderPrefrences.getInstance().saveLastUsedAddress(null);
                    }
                }
                // Result 2 is RESULT_UPDATED, so the caller is told the list changed and the page
                // closes.
                listener.activity.setResult(2);
                listener.activity.finish();
            }
        }
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }
}
