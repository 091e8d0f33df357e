// Stand-in for the China Mobile one-key login SDK (com.cmic.sso), which no registry serves. It offers
// no operator login: every request answers through its listener with a failure, so the app falls
// back to SMS login.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the result of a phone-info or login request. */
public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
