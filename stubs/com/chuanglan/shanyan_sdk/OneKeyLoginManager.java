// Stand-in for the Shanyan one-key-login SDK (com.chuanglan.shanyan_sdk), which no registry
// serves. There is no carrier gateway here: no operator is recognised, and every start, pre-fetch
// and login answers with a failure code and no data, so the app falls back to SMS login. The
// member names are the ones the callers use.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

public class OneKeyLoginManager {
    /** Failure code: no carrier gateway to talk to. */
    public static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public static OneKeyLoginManager f() {
        return INSTANCE;
    }

    /** Mobile operator of the SIM: 0, none that the SDK serves. */
    public int c(Context context) {
        return 0;
    }

    /** Starts the SDK with the app id. */
    public void o(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.a(CODE_UNAVAILABLE, "");
        }
    }

    /** Pre-fetches the phone number. */
    public void j(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.a(CODE_UNAVAILABLE, "");
        }
    }

    public void loginAuth(LoginAuthListener listener) {
        if (listener != null) {
            listener.getLoginTokenStatus(CODE_UNAVAILABLE, "");
        }
    }
}
