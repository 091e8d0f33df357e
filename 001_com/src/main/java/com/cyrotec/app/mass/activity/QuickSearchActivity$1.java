/*
 * Passes a successful hot-search reply to the activity's initNetData as soon as the response is
 * received; completedResponse does nothing.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.HotSearchApi;

class QuickSearchActivity$1 implements IAPICallback {
    final QuickSearchActivity activity;

    QuickSearchActivity$1(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        // Unsuccessful replies are dropped without a message, and the cast assumes the reply
        // belongs to a hot-search request.
        if (dataResponse.success) {
            this.activity.initNetData((HotSearchApi.HotSearchResponse) dataResponse.responseData);
        }
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
    }
}
