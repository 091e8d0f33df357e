/*
 * Reuses the SDK gallery activity for picking an image unchanged and adds only NBS
 * instrumentation: each lifecycle callback is bracketed by begin and end calls around the parent's
 * method, and touch and key events are reported before being passed on.
 */
package com.cyrotec.app.mass.tools.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 从系统相册选择图片。
 */
@PageInfo(business = "jishi", owner = "developer_b", pageName = "工具-从相册选择图片", pageSubtitle = "")
@TargetApi(21)
@NBSInstrumented
public class GalleryActivity extends com.cyrotec.app.sdk.media.tool.activity.GalleryActivity {


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is reported to the gesture instrument first, then handled by the parent
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Begin runs before super.onCreate so the recorded span covers all of the parent's
        // creation work.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        // onStop records only a single event before delegating, with no matching end call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
