package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;

import org.apache.http.Header;

/**
 * Holds the payment public key handed in by the host at init, and renews it from the server when
 * the server reports the key is stale (handler status 201).
 */
public class KeyManager {
    private static volatile String publicKey;
    private static volatile boolean updating;

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    /**
     * Sends the current key for validation; a new key in the reply replaces it. Only one request
     * runs at a time.
     */
    public static void refreshPublicKey() {
        synchronized (KeyManager.class) {
            if (updating) {
                return;
            }
            updating = true;
        }
        API.fetchInPage(new PaymentApi.UpdatePublicKeyRequest(publicKey), new APICallback<PaymentApi.UpdatePublicKeyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PaymentApi.UpdatePublicKeyResponse response) {
                updating = false;
                if (response == null || response.isStatusError() || response.payload == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.payload.public_key)) {
                    publicKey = response.payload.public_key;
                }
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                updating = false;
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }
}
