/*
 * Handles the reply to a pay-config request. A reply without a status error is cast to the
 * pay-config response type and told to update its config.
 */
package com.cyrotec.app.mass.pay.util;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.YMTPayApi;

public class BankConfigCallback extends APICallback {
    final YMTPayUtil util;

    BankConfigCallback(YMTPayUtil util) {
        this.util = util;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
        // Error replies are dropped silently, so no listener hears about them.
        if (!apiResponse.isStatusError()) {
            YMTPayApi.PayConfigResponse bankConfigResponse = (YMTPayApi.PayConfigResponse) apiResponse;
            if (bankConfigResponse != null) {
                bankConfigResponse.updateConfig();
            }
        }
    }

}
