/*
 * Transparent, fullscreen activity that runs a single permission request and reports the outcome
 * to a static IPermission callback, then finishes. start() stores the callback, bumps a static
 * serial and launches the activity with the permissions and request code as extras. onCreate asks
 * for ordinary runtime permissions directly, and onRequestPermissionsResult maps the grant results
 * to ymtGanted, onCancel or onDenied. If SYSTEM_ALERT_WINDOW is listed and not yet held, onResume
 * runs the overlay flow instead. The static specialResult flag lets a later onResume check the
 * overlay grant.
 */
package com.cyrotec.app.permission.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class YMTPermissionActivity extends Activity {

    private static final String PARAM_REQUEST_CODE = "param_request_code";
    private static final String PARAM_PERMISSION = "param_permission";
    private static final String PARAM_SERIAL = "param_serial";
    /**
     * Static so start() can hand it over without the intent. A later start() replaces it, and
     * onDestroy of the instance started for it clears it.
     */
    private static IPermission callback;
    /**
     * Incremented on every start(). Each instance copies it into ownSerial, so onDestroy can tell
     * whether it belongs to the latest request.
     */
    private static int requestSerial;
    private int ownSerial;

    private String[] permissions;
    private int requestCode;
    //是否已跳转过悬浮窗权限设置页
    private static boolean specialResult;

    /**
     * Returns the first matching index or -1, and requires permissions to be non-null.
     */
    private int findAlertWindowIndex() {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * CLEAR_TOP removes a stale instance of this activity, and NEW_TASK lets the call work from a
     * non-Activity context. specialResult is reset here so the overlay check starts fresh for each
     * request.
     */
    public static void start(Context targetContext, String[] permissions, int requestCode, IPermission callback) {
        YMTPermissionActivity.callback = callback;
        requestSerial++;
        specialResult = false;

        Intent intent = new Intent(targetContext, YMTPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putStringArray(PARAM_PERMISSION, permissions);
        bundle.putInt(PARAM_REQUEST_CODE, requestCode);
        bundle.putInt(PARAM_SERIAL, requestSerial);
        intent.putExtras(bundle);
        targetContext.startActivity(intent);
        // Only an Activity can override its transition, so the slide animation is suppressed just
        // in that case.
        if (targetContext instanceof Activity) {
            ((Activity) targetContext).overridePendingTransition(0, 0);
        }
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Any exception from the code log is caught and sent to LocalLog, so logging can never break
     * the permission flow.
     */
    public void log(String msg) {
        try {
            Log.d("ymtpermission", msg, "com/ymt360/app/permission/activity/YMTPermissionActivity");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/permission/activity/YMTPermissionActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit animation is suppressed as well.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        com.tencent.mars.xlog.Log.i("activityChange", getClass().getName() + " onCreate");
        // Falls back to the current requestSerial when the extra is missing.
        ownSerial = getIntent().getIntExtra(PARAM_SERIAL, requestSerial);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.permissions = getIntent().getStringArrayExtra(PARAM_PERMISSION);
        this.requestCode = getIntent().getIntExtra(PARAM_REQUEST_CODE, 0);

        // With nothing to request, the activity finishes without calling any callback.
        if (permissions == null || permissions.length <= 0) {
            log("mPermissions is Empty");
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        log("mPermission:" + JsonHelper.toJson(permissions));
        //不包含悬浮窗权限，或悬浮窗权限已授予时，直接申请
        if (!Arrays.asList(permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW) || YMTPermissionHelper.getInstance()
                .hasAllPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            //悬浮窗权限以普通权限占位后再申请
            int index = findAlertWindowIndex();
            // INTERNET is a normal permission granted at install, so its slot reports granted. The
            // replacement also keeps onResume from starting the overlay flow. Only the first
            // overlay entry is replaced.
            if (index >= 0)
                permissions[index] = Manifest.permission.INTERNET;
            requestPermissions();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Back is swallowed, so the user can only leave through the permission dialogs.
     */
    @Override
    public void onBackPressed() {
        /*no super*/
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        com.tencent.mars.xlog.Log.i("activityChange", getClass().getName() + " onStart");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
        com.tencent.mars.xlog.Log.i("activityChange", getClass().getName() + " onStop");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        com.tencent.mars.xlog.Log.i("activityChange", getClass().getName() + " onResume");
        //从悬浮窗权限设置页返回后，校验该权限是否已授予
        if (specialResult) {
            // Reached on the onResume after requestOverlayPermission returned true. The callback
            // is told the outcome, and onCancel receives this activity's request code.
            if (!YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (callback != null) {
                    callback.onCancel(YMTPermissionActivity.this.requestCode);
                }
            } else {
                if (callback != null) {
                    callback.ymtGanted();
                }
            }
            log("specialResult is true");
            finish();
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }

        //需要申请的权限包含悬浮窗权限且尚未授予
        if (Arrays.asList(permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && !YMTPermissionHelper.getInstance()
                .hasAllPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            if (!YMTPermissionHelper.getInstance().requestOverlayPermission(this, requestCode)) {

                if (callback != null) {
                    callback.onCancel(YMTPermissionActivity.this.requestCode);
                }

                log("specialResult is false and user cancel");
                finish();
            } else {
                // Marks that the overlay flow was started, so the next onResume takes the branch
                // above.
                specialResult = true;
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results for other request codes are ignored, and the activity stays open for those.
        if (requestCode != YMTPermissionActivity.this.requestCode) {
            return;
        }

        //权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (YMTPermissionHelper.getInstance().allGranted(grantResults)) {
            if (callback != null) {
                callback.ymtGanted();
            }

        }
        else if (YMTPermissionHelper.getInstance().shouldShowRationale(YMTPermissionActivity.this, permissions)) {
            if (callback != null) {
                callback.onCancel(requestCode);
            }
        } else {
            //权限申请数组和结果数组大小一致时，取出被拒绝的权限列表
            if (permissions.length == grantResults.length) {
                List<String> denyPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denyPermissions.add(permissions[i]);
                    }
                }
                if (callback != null) {
                    callback.onDenied(requestCode, denyPermissions);
                }
            }
        }
        log("onRequestPermissionsResult return" + JsonHelper.toJson(permissions) + "--" + JsonHelper.toJson(grantResults));
        // Every result with a matching code ends the activity, whatever the outcome.
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.tencent.mars.xlog.Log.i("activityChange", getClass().getName() + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback only if no newer start() has happened. Example: A starts with serial
        // 1 and B with serial 2. When A is destroyed later, 1 != 2, so B's callback survives.
        if (ownSerial == requestSerial) {
            callback = null;
        }
        com.tencent.mars.xlog.Log.i("activityChange", getClass().getName() + " onDestroy");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
