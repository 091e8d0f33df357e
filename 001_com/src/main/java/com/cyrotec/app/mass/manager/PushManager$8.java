/*
 * Callback for the token-binding request that PushManager.bindHuaweiToken sends for any push
 * channel, including the vivo regId and tokens arriving through the push_set_token broadcast.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.HeartBeatApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

public class PushManager$8 extends APICallback<HeartBeatApi.BindHuaweiTokenResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;

    PushManager$8(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void onData(IAPIRequest request, HeartBeatApi.BindHuaweiTokenResponse response) {
    }
}
