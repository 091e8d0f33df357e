/*
 * Handles the result of the apply request sent by submitApply. The progress dialog is closed
 * before the status is checked, so it also closes on an error. A non-error response starts a new
 * copy of this screen and finishes the current one, so the new instance runs its own status check.
 */
package com.cyrotec.app.mass.market.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class MarketCustomerApplyActivity$2 extends APICallback {
    final MarketCustomerApplyActivity activity;

    MarketCustomerApplyActivity$2(MarketCustomerApplyActivity activity) {
        this.activity = activity;
    }

    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        activity.dismissProgressDialog();
        if (!iAPIResponse.isStatusError()) {
            activity.startActivity(MarketCustomerApplyActivity.getIntent2me());
            activity.finish();
        }

    }
}
