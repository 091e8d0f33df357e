/*
 * API callback whose received and completed handlers both do nothing, so neither response stage
 * touches the activity it holds.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;

class ChattingActivity$4 implements IAPICallback {
    final ChattingActivity activity;

    ChattingActivity$4(ChattingActivity activity) {
        this.activity = activity;
    }

    public void receivedResponse(IAPIRequest iapiRequest, DataResponse response) {
    }

    public void completedResponse(IAPIRequest iapiRequest, DataResponse response) {
    }
}
