/*
 * Holds the access key pair that the log client is built with, and refreshes it from the server.
 * refresh starts an asynchronous key request. On a valid response, the secret and timestamp are
 * split into the two keys and stored, then AliLogManager rebuilds its client if one exists and
 * runs init, which builds the first client. Any failure is logged and leaves the previous keys in
 * place.
 */
package com.cyrotec.app.log.ali;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.api.AliKeyApi;
import com.cyrotec.app.util.KeySecurityUtil;

import java.util.Map;

import org.apache.http.Header;

public class AliSession {
    private static volatile AliSession instance;
    /**
     * Null until the first successful fetch. The fields are volatile so a write made in the
     * response callback is seen by AliLogManager.initClient on other threads.
     */
    private volatile String accessKey;
    private volatile String secretKey;

    private AliSession() {
    }

    public static AliSession getInstance() {
        if (instance == null) {
            synchronized (AliSession.class) {
                if (instance == null) {
                    instance = new AliSession();
                }
            }
        }
        return instance;
    }

    private void fetchAliKey() {
        AliKeyApi.AliKeyRequest request = new AliKeyApi.AliKeyRequest();
        API.fetchWithCallback(request, new APICallback<AliKeyApi.AliKeyResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, AliKeyApi.AliKeyResponse response) {
                if (response == null) {
                    Log.e("AliSession", "ali key fetch response is null");
                    return;
                }
                if (response.isStatusError()) {
                    Log.e("AliSession", "ali key fetch error");
                    return;
                }
                String secret = response.secret;
                String timestamp = response.ts;
                if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(timestamp)) {
                    Log.e("AliSession", "ali key parameter is null or empty");
                    return;
                }
                // The split result is null on failure. A missing "ak" or "sk" entry stores a null
                // key, and initClient then refuses to build, so any old client stays.
                Map<String, String> keyMap = KeySecurityUtil.splitAccessKeys(secret, timestamp);
                if (keyMap == null) {
                    Log.e("AliSession", "ali key decode error");
                    return;
                }
                accessKey = keyMap.get("ak");
                secretKey = keyMap.get("sk");
                // init returns early once it has succeeded, so a client that already exists is
                // rebuilt here with the refreshed keys.
                if (AliLogManager.getInstance().client != null) {
                    AliLogManager.getInstance().initClient();
                }
                // On the first success, init builds the client and picks the store; after that it
                // returns at once.
                AliLogManager.getInstance().init();
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] header) {
                super.failedResponse(statusCode, content, header);
                Log.e("AliSession", "ali key failedResponse");
            }
        }, "");
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Returns before the request completes, and the getters keep returning the old keys until the
     * response is handled.
     */
    public void refresh() {
        fetchAliKey();
    }
}
