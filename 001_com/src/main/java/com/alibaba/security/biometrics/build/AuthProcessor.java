/*
 * Launches an authentication activity and relays that activity's results to the caller's callback.
 * doProcess registers a CallbackReceiver on LocalBroadcast under an action unique to this
 * instance. It then stores the AuthContext in a static map keyed by the activity class name and
 * starts the activity with the action in K_PROCESSOR_NAME. The activity removes the context from
 * the map and later broadcasts a result bundle under that action. The receiver maps
 * K_CALLBACK_TYPE 1, 2 and 3 to onSuccess, onError and onMessage. The map is static, so all
 * instances share one pending entry per activity class.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class AuthProcessor extends AbstractAuthProcessor {
    protected CallbackReceiver receiver;
    protected String activityName;
    /**
     * Created lazily by putAuthContext and null until the first put, a case removeAuthContext
     * handles.
     */
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;
    /**
     * getClass gives the runtime subclass, so a FaceLivenessProcessor created at millis 1000 gets
     * "...FaceLivenessProcessor.1000".
     */
    protected String actionName = getClass().getName() + "." + System.currentTimeMillis();

    /**
     * Returns null when nothing was stored or the map was never created. A second call for the
     * same class also returns null, because the first call removed the entry.
     */
    public static AuthContext removeAuthContext(String clsName) {
        AuthContext ctx = null;
        if (authContextMap != null) {
            ctx = authContextMap.remove(clsName);
            LogUtil.d("removeAuthContext return remove,ctx=" + ctx);
        } else {
            LogUtil.d("removeAuthContext authContextMap is null");
        }
        return ctx;
    }

    /**
     * A second put for the same class replaces the earlier context if its activity has not read it
     * yet.
     */
    public static void putAuthContext(String clsName, AuthContext authContext) {
        LogUtil.d("putAuthContext key=" + clsName);
        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<>();
        }
        authContextMap.put(clsName, authContext);
    }

    @Override
    protected boolean doProcess(AuthContext ctx) {
        // The receiver is registered once per processor instance, and later calls reuse it.
        if (this.receiver == null) {
            this.receiver = new CallbackReceiver();
            IntentFilter filter = new IntentFilter(this.actionName);
            LocalBroadcast.getInstance(ctx.getContext().getApplicationContext()).register(this.receiver, filter);
        }
        ctx.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(ctx.getContext(), this.activityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", this.actionName);
        // Must be stored before startActivity so the activity's onCreate can find it.
        putAuthContext(this.activityName, ctx);
        getActivity().startActivity(intent);
        return true;
    }

    public class CallbackReceiver extends BroadcastReceiver {
        @Override
        protected void finalize() throws Throwable {
            // Unregisters from LocalBroadcast when finalized, but only if the processor still
            // holds a context.
            if (AuthProcessor.this.authContext != null && AuthProcessor.this.authContext.getContext() != null) {
                LocalBroadcast.getInstance(AuthProcessor.this.authContext.getContext().getApplicationContext()).unregister(this);
            }
            super.finalize();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the callback from the inherited authContext field, not from the ctx passed to
            // doProcess. Broadcasts without the result extra are ignored.
            if (AuthProcessor.this.authContext.getAuthCallback() != null && intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                Bundle resultData = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
                // A missing type defaults to 1 and is treated as success. Values other than 1, 2
                // and 3 are ignored.
                int resultType = resultData.getInt("K_CALLBACK_TYPE", 1);
                if (resultType == 1) {
                    AuthProcessor.this.authContext.getAuthCallback().onSuccess(AuthProcessor.this.getActivity(), resultData);
                } else if (resultType == 2) {
                    // Becomes -1 when the bundle has no K_CALLBACK_ERRORCODE.
                    int errorCode = -1;
                    if (resultData != null) {
                        errorCode = resultData.getInt("K_CALLBACK_ERRORCODE", -1);
                    }
                    AuthProcessor.this.authContext.getAuthCallback().onError(AuthProcessor.this.getActivity(), errorCode, resultData);
                } else if (resultType == 3) {
                    String message = null;
                    if (resultData != null) {
                        message = resultData.getString("K_CALLBACK_MESSAGE", null);
                    }
                    AuthProcessor.this.authContext.getAuthCallback().onMessage(AuthProcessor.this.getActivity(), message, resultData);
                }
            }
        }
    }
}
