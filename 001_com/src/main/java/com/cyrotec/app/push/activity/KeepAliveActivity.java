/*
 * Shows a one-pixel window pinned to the top-left corner and closes itself as soon as the screen
 * turns on or the user unlocks the device. onCreate shrinks the window and registers
 * screenReceiver, whose onReceive calls finish(), and onDestroy unregisters that receiver and
 * drops the field. Both steps in onCreate are skipped when PushManager reports its disable flag,
 * which leaves a normal-sized window with no receiver. The other lifecycle and input overrides
 * only log the transition and hand it to the performance instrumentation around the superclass
 * call.
 */
package com.cyrotec.app.push.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.util.LeakFixUtil;

/**
 * 1x1 像素的保活页面，屏幕点亮或用户解锁时自动关闭
 */
@NBSInstrumented
public class KeepAliveActivity extends Activity {
    private static final String TAG = "KeepAliveActivity";

    /**
     * Anonymous receiver kept in a field so that the instance registered in onCreate is the same
     * one unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are accepted because the filter registers exactly these two. A null
            // intent or any other action leaves the page open.
            if (intent != null && (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_USER_PRESENT.equals(intent.getAction()))) {
                finish();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the touch to the gesture instrumentation first, then dispatches normally and
        // returns the superclass result unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        Log.i("activityChange", this.getClass().getName() + " onCreate");
        if (!PushManager.getInstance().isVivoDisabled()) {
            LogUtil.logDevOnly(TAG + "Activity保活 onCreate");
            // Gravity TOP|LEFT makes the x=0 and y=0 offsets count from the top-left corner, and
            // the 1x1 size keeps the window practically invisible.
            Window win = this.getWindow();
            win.setGravity(Gravity.TOP | Gravity.LEFT);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.height = 1;
            lp.width = 1;
            // The edited attributes take effect only once they are written back here; changing lp
            // alone does not resize the window.
            win.setAttributes(lp);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, filter);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        Log.i("activityChange", this.getClass().getName() + " onDestroy");
        LogUtil.logDevOnly(TAG + " onDestroy");
        unregisterReceiver(screenReceiver);
        // Cleared after unregistering so the destroyed activity no longer holds the receiver
        // instance.
        screenReceiver = null;
        LeakFixUtil.clearInputMethodLeak(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("activityChange", this.getClass().getName() + " onNewIntent");
        LogUtil.logDevOnly(TAG + " onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Log.i("activityChange", this.getClass().getName() + " onPause");
        LogUtil.logDevOnly(TAG + " onPause");
        super.onPause();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        Log.i("activityChange", this.getClass().getName() + " onResume");
        LogUtil.logDevOnly(TAG + " onResume");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        Log.i("activityChange", this.getClass().getName() + " onStop");
        LogUtil.logDevOnly(TAG + " onStop");
        super.onStop();
    }
}
