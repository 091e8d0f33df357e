/*
 * Routes a full face-liveness request to FaceLivenessActivity or fails it early through the
 * callback. process runs prepare and doProcess only when canHandleLiveness accepts the context,
 * and otherwise hands the context to the next processor. On unsupported devices doProcess reports
 * error 170. It can also run an environment check that ends the request with the checker's code.
 * Otherwise it launches the activity the same way AuthProcessor does and also passes the params as
 * KEY_FACE_PARAMS. Results return through the inherited CallbackReceiver.
 */
package com.alibaba.security.biometrics.build;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceLivenessProcessor extends AuthProcessor {
    public FaceLivenessProcessor() {
        LogUtil.i("FaceLivenessProcessor: version=2.1.6.6 201810208(OPEN)");
    }

    @Override
    protected boolean canHandleLiveness(AuthContext ctx) {
        // Accepts only when SDK_TYPE is 1 or 2, K_ACTION_T is absent or 0, and K_FACEDETECT_ONLY
        // is false or absent. A missing SDK_TYPE reads as 0 and is rejected.
        return ctx != null && ctx.getAuthParams() != null && ctx.getAuthType() == AuthContext.AuthType.BIO_FACE && !ctx.getAuthParams().getBoolean("K_FACEDETECT_ONLY") && (ctx.getAuthParams().getInt("SDK_TYPE") == 2 || ctx.getAuthParams().getInt("SDK_TYPE") == 1) && ctx.getAuthParams().getInt("K_ACTION_T", 0) == 0;
    }

    @Override
    protected boolean doProcess(AuthContext ctx) {
        LogUtil.d("FaceLivenessProcessor.doProcess");
        if (!SupportChecker.isSupported()) {
            // Records a "10000" event with the nav flag, then a "10031" event with succ 0, reason
            // 170 and retry 0, and then calls onError with an empty bundle.
            Bundle ev110001 = new Bundle();
            ev110001.putString("nav", ctx.getAuthParams().getBoolean("STEP_NAV", false) ? "1" : "0");
            ev110001.putString("eventId", "10000");
            ev110001.putString("code", "10000");
            ctx.getAuthCallback().doRecord(ev110001);
            Bundle ev10031 = new Bundle();
            ev10031.putInt("succ", 0);
            ev10031.putInt("reason", 170);
            ev10031.putString("eventId", "10031");
            ev10031.putString("code", "10031");
            ev10031.putInt("retry_tt", 0);
            ctx.getAuthCallback().doRecord(ev10031);
            LogUtil.d("before authContext.getAuthCallback().onError");
            ctx.getAuthCallback().onError(getActivity(), 170, new Bundle());
            LogUtil.d("after authContext.getAuthCallback().onError");
        } else {
            // The back-camera config is applied through DisplayUtil before any launch.
            if (ctx != null && ctx.getAuthParams() != null && ctx.getAuthParams().containsKey("K_BACK_CAMERA_CFG")) {
                DisplayUtil.setBackCameraConfig(ctx.getAuthParams().getString("K_BACK_CAMERA_CFG"));
            } else {
                LogUtil.d("no KEY_BACK_CAMERA_CFG");
            }
            // The environment check runs only when SHOW_CHECK_DIALOG is false or absent.
            if (!ctx.getAuthParams().getBoolean("SHOW_CHECK_DIALOG", false)) {
                EnvironmentChecker checker = new EnvironmentCheckerProxy(ctx.getContext());
                // A failed check returns true whether or not a callback exists, so the request
                // counts as handled and the chain stops.
                if (!checker.check(ctx.getAuthParams())) {
                    if (ctx != null && ctx.getAuthCallback() != null) {
                        Bundle ev1100002 = new Bundle();
                        ev1100002.putString("nav", ctx.getAuthParams().getBoolean("STEP_NAV", false) ? "1" : "0");
                        ev1100002.putString("eventId", "10000");
                        ev1100002.putString("code", "10000");
                        ctx.getAuthCallback().doRecord(ev1100002);
                        Bundle ev100312 = new Bundle();
                        ev100312.putInt("succ", 0);
                        ev100312.putInt("reason", checker.getErrorCode());
                        ev100312.putString("eventId", "10031");
                        ev100312.putString("code", "10031");
                        ev100312.putInt("retry_tt", 0);
                        ctx.getAuthCallback().doRecord(ev100312);
                        LogUtil.d("before authContext.getAuthCallback().onError");
                        ctx.getAuthCallback().onError(getActivity(), checker.getErrorCode(), new Bundle());
                        LogUtil.d("after authContext.getAuthCallback().onError");
                        return true;
                    }
                    return true;
                }
            }
            if (this.receiver == null) {
                this.receiver = new AuthProcessor.CallbackReceiver();
                IntentFilter filter = new IntentFilter(this.actionName);
                LocalBroadcast.getInstance(ctx.getContext().getApplicationContext()).register(this.receiver, filter);
            }
            ctx.setActualProcessor(this);
            Intent intent = new Intent();
            // The context is keyed by FaceLivenessActivity's class name rather than activityName,
            // so it matches the class launched here.
            intent.setClassName(ctx.getContext(), FaceLivenessActivity.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("K_PROCESSOR_NAME", this.actionName);
            // The params travel as an intent extra as well as through the stored context.
            intent.putExtra("KEY_FACE_PARAMS", ctx.getAuthParams());
            AuthProcessor.putAuthContext(FaceLivenessActivity.class.getName(), ctx);
            getActivity().startActivity(intent);
        }
        // Every path returns true, so process reaches the next processor only when
        // canHandleLiveness rejects the context.
        return true;
    }

    @Override
    public boolean process(AuthContext ctx) {
        boolean result = false;
        if (canHandleLiveness(ctx)) {
            prepare(ctx);
            ctx.setAuthState(AuthContext.AuthState.PROCESSING);
            result = doProcess(ctx);
        }
        // Returns false when rejected and no next processor exists.
        if (!result && getNext() != null) {
            return getNext().process(ctx);
        }
        return result;
    }
}
