/*
 * Receives the network result of the milepost request and, when the response has no status error,
 * passes it to the activity to display. Error responses are ignored.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.internet.api.APICallback;

class OrderMilepostActivity$1 extends APICallback {
    final OrderMilepostActivity activity;

     OrderMilepostActivity$1(OrderMilepostActivity aActivity) {
        activity = aActivity;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (!response.isStatusError()) {
            activity.showMilepost((TransactionOrderApi.GetMilepostResponse) response);
        }
    }
}
