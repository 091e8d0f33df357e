/*
 * Callback for the product list request. A response without a status error is handed to
 * buildSelectView. The progress dialog is dismissed in every case, so an error still clears the
 * loading state.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class SelectProductActivity$1 extends APICallback {
    final SelectProductActivity activity;

    SelectProductActivity$1(SelectProductActivity selectProductActivity) {
        super();
        activity = selectProductActivity;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (!response.isStatusError()) {
            activity.buildSelectView((MarketApi.MarketProductResponse) response);
        }
        activity.dismissProgressDialog();
    }
}
