/*
 * Fills the activity's search list from a product search reply once the call completes, and skips
 * replies whose status reports an error.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.api.SearchApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class QuickSearchActivity$6 extends APICallback {
    final QuickSearchActivity activity;

    QuickSearchActivity$6(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void completedResponse(IAPIRequest iRequest, IAPIResponse iResponse) {
        if (!iResponse.isStatusError()) {
            // The cast assumes the reply is a SearchProductResponse, and false is passed as the
            // second argument, as for empty input.
            this.activity.initSearchListData(((SearchApi.SearchProductResponse) iResponse).getResult(), false);
        }
    }
}
