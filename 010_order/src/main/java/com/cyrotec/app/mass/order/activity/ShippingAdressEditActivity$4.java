/*
 * Callback for the save request, held by the activity as responseCallback. When a reply arrives it
 * first closes the progress dialog, which also cancels that request, and then passes the reply to
 * the private handleSaveResponse.
 */
package com.cyrotec.app.mass.order.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;

class ShippingAdressEditActivity$4 implements IAPICallback {
    final ShippingAdressEditActivity activity;

    ShippingAdressEditActivity$4(ShippingAdressEditActivity activity) {
        this.activity = activity;
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        activity.dismissProgressDialog();
        ShippingAdressEditActivity.dispatchSaveResponse(activity, response);
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }
}
