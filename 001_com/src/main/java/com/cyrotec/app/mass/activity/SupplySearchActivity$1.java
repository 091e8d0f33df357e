/*
 * Receives the hot-search API response for SupplySearchActivity and, when it succeeded, hands its
 * data to initNetData; nothing is done on completion.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.HotSearchApi;

class SupplySearchActivity$1 implements IAPICallback {
    final SupplySearchActivity activity;

    SupplySearchActivity$1(SupplySearchActivity supplysearchactivity) {
        this.activity = supplysearchactivity;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
    }

    @Override
    public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
        // responseData is cast to HotSearchApi.HotSearchResponse, so this callback fits only the
        // hot-search request.
        if (dataresponse.success) {
            this.activity.initNetData((HotSearchApi.HotSearchResponse) dataresponse.responseData);
        }
    }
}
