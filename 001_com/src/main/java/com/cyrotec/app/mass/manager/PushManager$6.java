/*
 * Callback for the registration-id bind request that PushManager.bindPushRegId sends through
 * API.fetch. A response arrives in onData, and failures go to APICallback's own onFailure
 * handling.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

public class PushManager$6 extends APICallback<UserInfoApi.BindPushRegIdResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;

    PushManager$6(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void onData(IAPIRequest request, UserInfoApi.BindPushRegIdResponse response) {
        // When a hot patch installed on changeQuickRedirect claims this method, the patched body
        // has already run and the original is skipped.
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2027, new Class[]{IAPIRequest.class, UserInfoApi.BindPushRegIdResponse.class}, Void.TYPE).isSupported)
            return;
        if (response.isStatusError()) {
        }
    }

    @Override
    public void onFailure(int errorCode, String data, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), data, headers}, this, changeQuickRedirect, false, 2028, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // Delegates to the base class so the shared failure handling in APICallback still applies.
        super.onFailure(errorCode, data, headers);
    }
}
