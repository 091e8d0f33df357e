/*
 * Receives the status check started in performOnStart, holding the activity it was built with. An
 * error response is dropped without a message, so the page keeps what it last showed.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

/**
 * Callback for the status check. It renders only non-error responses, going through accessRenderApplyState
 * because renderApplyState is private.
 */
class MarketCustomerApplyActivity$1 extends APICallback<MarketApi.MarketCustomerCheckResponse> {
    final MarketCustomerApplyActivity activity;

    MarketCustomerApplyActivity$1(MarketCustomerApplyActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest iapiRequest, MarketApi.MarketCustomerCheckResponse iapiResponse) {
        this.onCheckResponse(iapiRequest, iapiResponse);
    }

    /**
     * Unlike the direct path in performOnStart, this path neither checks firstLoad nor calls
     * initViews. It renders each non-error response it receives.
     */
    public void onCheckResponse(IAPIRequest iAPIRequest, MarketApi.MarketCustomerCheckResponse response) {
        if (!response.isStatusError()) {
            MarketCustomerApplyActivity.accessRenderApplyState(activity, response);
        }

    }
}
