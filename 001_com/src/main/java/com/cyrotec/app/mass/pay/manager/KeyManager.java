/*
 * Keeps a public key available for BodyEncodeUtil. fetchPublicKey requests a key from the server,
 * throttled and de-duplicated by the static lastUpdateTime and updating fields. On a usable reply
 * it sets BodyEncodeUtil.publicKey and persists the key in BaseAppPreferences.
 * initPublicKeyIfAbsent seeds preferences with the bundled key, on an IO thread, only when none is
 * stored.
 */
package com.cyrotec.app.mass.pay.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.ymtinternal.util.BodyEncodeUtil;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.persistence.BaseAppPreferences;

import org.apache.http.Header;

import rx.Observable;
import rx.schedulers.Schedulers;

public class KeyManager {
    // Bundled default key, stored when no key has been saved yet
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6Z3MXygd4/1wJNf3OQNRUeMzc\r" +
                    "kMsn8oq+IJDHO9y9HnKgWF0669/QBXSsQyaGb1AQ0encDH1mU12SrvS+VmyI7zqi\r" +
                    "o9bzb+WQT6ObVIHMpAHWWAB0E1LAdNswD2aD1tM7GEW1f5HujYbdovk6fIFZ0Qoo\r" +
                    "+DO8mUAdoOR8n4+RzwIDAQAB";
        /**
         * Minimum gap in milliseconds after a successful fetch; with 1000, a call 400 ms after the
         * last success returns early.
         */
        private static long updateIntervalMillis = 1000;
    /**
     * Set only after a non-error response, so a failed request does not start the throttle window
     * and the next call may retry at once.
     */
    static long lastUpdateTime;
    static boolean updating;
    public static void fetchPublicKey() {
        // Skip when a request is in flight or the last update is too recent
        synchronized (KeyManager.class){
            // Check and set share one lock so two concurrent callers cannot both start a request;
            // each callback path below clears updating again.
            if(System.currentTimeMillis() - lastUpdateTime < updateIntervalMillis || updating){
                return;
            }
            updating = true;

        }

        API.fetchWithCallback(new PaymentApi.UpdatePublicKeyRequest(""), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                if (response == null || response.isStatusError()) {
                    updating = false;
                    return;
                }
                // Recorded before the payload check, so a reply with an empty key still throttles
                // the next fetch for the interval.
                lastUpdateTime = System.currentTimeMillis();
                updating = false;
                final PaymentApi.UpdatePublicKeyResponse updatePublicKeyResponse = (PaymentApi.UpdatePublicKeyResponse) response;
                if (updatePublicKeyResponse.payload == null || TextUtils.isEmpty(updatePublicKeyResponse.payload.public_key)) {
                    return;
                }
                // Updates the in-memory key used for encoding and persists it so it is available
                // after a restart.
                BodyEncodeUtil.publicKey = updatePublicKeyResponse.payload.public_key;
                BaseAppPreferences.getInstance().setRsaPublicKey(updatePublicKeyResponse.payload.public_key);
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                updating = false;
            }
        },"");
    }

    public static void initPublicKeyIfAbsent(){
        // Seeds only when preferences hold no key, so a stored key is kept; the write runs on
        // Schedulers.io() rather than the caller's thread.
        if(TextUtils.isEmpty(BaseAppPreferences.getInstance().getRsaPublicKey())){
            Observable.just(PUBLIC_KEY)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(s-> savePublicKey(s))
                    .subscribe();
        }
    }

    private static void savePublicKey(String publicKey) {
        BaseAppPreferences.getInstance().setRsaPublicKey(publicKey);
    }
}
