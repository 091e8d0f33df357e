// Stand-in for the Shanyan one-key-login SDK (com.chuanglan.shanyan_sdk), which no registry
// serves: result of the login authorisation (code, JSON with the token).
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
