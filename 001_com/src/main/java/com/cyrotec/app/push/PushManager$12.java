/*
 * Callback for the push register request: completedResponse casts the response to
 * HeartBeatApi.PushRegisterResponse and hands it to onPushRegistered, whose body is empty.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.push.api.HeartBeatApi;

public class PushManager$12 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;

    PushManager$12(PushManager pushManager) {
        super();
        manager = pushManager;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast holds only for a PushRegisterResponse; any other response type throws
        // ClassCastException.
        onPushRegistered(request, (HeartBeatApi.PushRegisterResponse) response);
    }

    public void onPushRegistered(IAPIRequest request, HeartBeatApi.PushRegisterResponse response) {
    }
}
