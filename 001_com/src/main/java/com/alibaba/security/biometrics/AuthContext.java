package com.alibaba.security.biometrics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.AbstractAuthProcessor;

/**
 * One biometric check: what is checked, its parameters, the caller's callback and where it is.
 */
public class AuthContext {
    public enum AuthType {
        BIO_FACE
    }

    public enum AuthState {
        INIT, PROCESSING, FINISHED
    }

    /**
     * The check's outcome and its records.
     */
    public interface AuthCallback {
        void onSuccess(Activity activity, Bundle result);

        void onError(Activity activity, int errorCode, Bundle result);

        void onMessage(Activity activity, String message, Bundle result);

        void doRecord(Bundle record);
    }

    private final Context context;
    private final AuthType authType;
    private final Bundle authParams;
    private final AuthCallback authCallback;
    private AuthState authState = AuthState.INIT;
    private AbstractAuthProcessor actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    public void setActualProcessor(AbstractAuthProcessor actualProcessor) {
        this.actualProcessor = actualProcessor;
    }
}
