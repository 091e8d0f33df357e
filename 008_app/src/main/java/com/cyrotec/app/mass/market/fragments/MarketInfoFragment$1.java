/*
 * Network callback for the market-info request: when a response arrives without a status error
 * while the fragment is still visible, it casts it to a market-info response and binds it into the
 * fragment.
 */
package com.cyrotec.app.mass.market.fragments;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class MarketInfoFragment$1 extends APICallback {
    final MarketInfoFragment fragment;

    MarketInfoFragment$1(MarketInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {
        if (!response.isStatusError() && this.fragment.isVisible()) {
            MarketApi.MarketInfoResponse marketResponse = (MarketApi.MarketInfoResponse) response;
            MarketInfoFragment.accessBindData(this.fragment, marketResponse);
        }
    }
}
