/*
 * Callback for the push registration-id binding request: completedResponse narrows the generic
 * response to PushApi.BindPushRegIdResponse and passes it to onBindPushRegId, which branches on
 * the response status.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.push.api.PushApi;

public class PushManager$10 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owning manager, set once in the constructor.
     */
    final PushManager manager;

    PushManager$10(PushManager pushManager) {
        super();
        manager = pushManager;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast holds only when the request was issued for a BindPushRegIdResponse; any other
        // response type throws ClassCastException here.
        onBindPushRegId(request, (PushApi.BindPushRegIdResponse) response);
    }

    public void onBindPushRegId(IAPIRequest request, PushApi.BindPushRegIdResponse response) {
        // A Robust patch, when present, handles the call and the body is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 23043,
                new Class[]{IAPIRequest.class, PushApi.BindPushRegIdResponse.class}, void.class).isSupported) {
            return;
        }
        if (!response.isStatusError()) {
            BaseYMTApp.getApp().isDebug();
        } else {
            BaseYMTApp.getApp().isDebug();
        }
    }
}
