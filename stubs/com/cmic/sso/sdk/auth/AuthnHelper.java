// Stand-in for the China Mobile one-key login SDK (com.cmic.sso), which no registry serves. It offers
// no operator login: every request answers through its listener with a failure, so the app falls
// back to SMS login.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Entry point of the one-key login; here every request fails (no operator login available). */
public class AuthnHelper {
    /** Result code of a request that could not be served. */
    public static final String CODE_UNAVAILABLE = "-1";
    private static AuthnHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long overTime;
    private LoginPageInListener pageInListener;
    private AuthThemeConfig themeConfig;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setPageInListener(LoginPageInListener listener) {
        this.pageInListener = listener;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        this.themeConfig = config;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int requestCode) {
        fail(listener, requestCode);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        fail(listener, requestCode);
    }

    public void quitAuthActivity() {
    }

    private void fail(final TokenListener listener, final int requestCode) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_UNAVAILABLE);
            result.put("desc", "no operator login available");
        } catch (JSONException ignored) {
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(requestCode, result);
            }
        });
    }
}
