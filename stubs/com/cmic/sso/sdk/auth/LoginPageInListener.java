// Stand-in for the China Mobile one-key login SDK (com.cmic.sso), which no registry serves. It offers
// no operator login: every request answers through its listener with a failure, so the app falls
// back to SMS login.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Told when the SDK's authorisation page opens (it never opens here). */
public interface LoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject result);
}
