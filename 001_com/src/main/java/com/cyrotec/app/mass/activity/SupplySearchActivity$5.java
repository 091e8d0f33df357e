/*
 * Fills SupplySearchActivity's suggestion list from the supply search API response.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.api.SearchApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class SupplySearchActivity$5 extends APICallback {
    final SupplySearchActivity activity;

    SupplySearchActivity$5(SupplySearchActivity supplysearchactivity) {
        super();
        this.activity = supplysearchactivity;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse iapiresponse) {
        // Results are dropped if the input was emptied while the request ran, so a late reply
        // cannot refill a cleared list.
        if (!iapiresponse.isStatusError() && !TextUtils.isEmpty(this.activity.auto_input.getText().toString())) {
            this.activity.initSearchListData(((SearchApi.SearchSupplyWihtStrResponse) (iapiresponse)).getResult(), false);
        }
    }
}
