/*
 * Implements the activity side of an authentication handoff and sends the final result back to the
 * processor that launched it. onCreate takes the AuthContext stored under this activity's class
 * name. It also reads the broadcast action from the K_PROCESSOR_NAME extra and starts a background
 * HandlerThread. sendResponse builds a result bundle, reports a "10031" event, stamps the shared
 * liveness result and passes the bundle to postResponse. postResponse broadcasts the bundle on the
 * handler thread to the processor's receiver. onCreate must run before any response is posted,
 * because the handler is created there.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;
import com.didiglobal.booster.instrument.ShadowHandlerThread;

public class AuthActivity extends Activity implements ResponseSink {
    protected String processorName;
    protected LocalBroadcast broadcaster;
    public AuthContext authContext;
    protected HandlerThread thread;
    protected Handler handler;

    /**
     * Returns null when onCreate found no stored context. This happens, for example, on a second
     * onCreate, because the first one already removed the map entry.
     */
    protected Bundle getAuthParams() {
        Bundle authParams = null;
        if (this.authContext != null) {
            authParams = this.authContext.getAuthParams();
        }
        return authParams;
    }

    @Override
    public void sendResponse(int errorCode) {
        try {
            Bundle result = new Bundle();
            // Caller params are merged both before and after the result keys, so a param that
            // shares a key with K_CALLBACK_TYPE or K_RESULT_DATA ends up replacing the value set
            // here.
            if (SdkContext.getInstance().getParams() != null) {
                result.putAll(SdkContext.getInstance().getParams());
            }
            // An errorCode of 0 becomes callback type 1, which AuthProcessor's receiver turns into
            // onSuccess. Any other value, negatives included, becomes type 2 with the code, which
            // the receiver turns into onError.
            if (errorCode == 0) {
                result.putInt("K_CALLBACK_TYPE", 1);
                Bundle evt = new Bundle();
                evt.putInt("succ", 1);
                evt.putInt("reason", errorCode);
                evt.putInt("retry_tt", SdkContext.getInstance().getRetryTimes());
                EventReporter.getInstance().report("10031", evt);
            } else {
                result.putInt("K_CALLBACK_TYPE", 2);
                result.putInt("K_CALLBACK_ERRORCODE", errorCode);
                Bundle evt2 = new Bundle();
                evt2.putInt("succ", 0);
                evt2.putInt("reason", errorCode);
                evt2.putInt("retry_tt", SdkContext.getInstance().getRetryTimes());
                EventReporter.getInstance().report("10031", evt2);
            }
            // One timestamp is shared so the result and the stat record the same end time.
            long time = System.currentTimeMillis();
            // The stat is updated only when a liveness result exists. Without one, the bundle
            // carries no K_RESULT_DATA or K_RESULT_RETRYTIMES.
            if (SdkContext.getInstance().getLivenessResult() != null) {
                SdkContext.getInstance().getLivenessResult().setEt(time);
                SdkContext.getInstance().getLivenessResult().setR(errorCode);
                SdkContext.getInstance().getLivenessResult().setRt(SdkContext.getInstance().getRetryTimes());
                if (SdkContext.getInstance().getLivenessStat() != null) {
                    SdkContext.getInstance().getLivenessStat().setEt(time);
                    SdkContext.getInstance().getLivenessStat().setR(errorCode);
                }
                result.putSerializable("K_RESULT_DATA", SdkContext.getInstance().getLivenessResult());
                result.putInt("K_RESULT_RETRYTIMES", SdkContext.getInstance().getRetryTimes());
            } else {
                LogUtil.e("sendResponse FaceContext.i().getLivenessResult() is null");
            }
            if (SdkContext.getInstance().getParams() != null) {
                result.putAll(SdkContext.getInstance().getParams());
            }
            SdkContext.getInstance().getStateTracker().track(7);
            postResponse(result);
        } catch (Throwable th) {
            EventReporter.getInstance().reportError(th);
            LogUtil.e("sendResponse error" + th.getMessage());
        } finally {
            // only a failed result closes the activity here
            if (errorCode != 0) {
                finish();
            }
        }
    }

    /**
     * Does nothing when authContext is null, so the result is dropped. Otherwise it relies on the
     * handler created in onCreate.
     */
    public void postResponse(final Bundle result) {
        if (this.authContext != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The action is the processorName from the launch intent, which equals the
                        // actionName that AuthProcessor registered its receiver under.
                        Intent broadcast = new Intent(AuthActivity.this.processorName);
                        if (result != null) {
                            broadcast.putExtra("K_CALLBACK_RESULTDATA", result);
                        }
                        if (AuthActivity.this.broadcaster == null) {
                            AuthActivity.this.broadcaster = LocalBroadcast.getInstance(AuthActivity.this.getApplicationContext());
                        }
                        // When dispatch returns false, the same intent is sent as a system
                        // broadcast through the auth context's Context.
                        if (!AuthActivity.this.broadcaster.dispatch(broadcast)) {
                            AuthActivity.this.authContext.getContext().sendBroadcast(broadcast);
                        }
                    } catch (Throwable ex) {
                        EventReporter.getInstance().reportError(ex);
                        LogUtil.e("sendResponse:" + ex.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService("window");
        Display display = wm.getDefaultDisplay();
        // Screen size is stored in the shared SdkContext for later use.
        SdkContext.getInstance().setScreenWidth(display.getWidth());
        SdkContext.getInstance().setScreenHeight(display.getHeight());
        setVolumeControlStream(3);
        // processorName stays null when the launch intent has no extras, which leaves the response
        // intent with a null action.
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");
        }
        // Removing the entry means each stored context is claimed once. The key is the runtime
        // class name, so a subclass reads the entry stored under its own name.
        this.authContext = AuthProcessor.removeAuthContext(getClass().getName());
        this.thread = ShadowHandlerThread.a("AuthActivity", "\u200bcom.alibaba.security.biometrics.build.f");
        // The thread must be started before getLooper, or the handler would have no looper to bind
        // to.
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pending responses are still delivered before the looper exits
        if (this.thread != null) {
            this.thread.quitSafely();
        }
    }
}
