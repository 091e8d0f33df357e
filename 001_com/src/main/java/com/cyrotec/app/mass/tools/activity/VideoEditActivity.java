/*
 * Subclasses the media SDK's VideoEditActivity of the same simple name without changing what it
 * does. It adds only NBS timing and input instrumentation around the lifecycle, touch and key
 * callbacks, plus PageInfo metadata for statistics. Every override calls through to the parent and
 * returns the parent's result unchanged.
 */
package com.cyrotec.app.mass.tools.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 视屏的剪辑的项目入口
 *
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王五", pageName = "工具-编辑视频", pageSubtitle = "")
public class VideoEditActivity extends com.cyrotec.app.sdk.media.tool.activity.VideoEditActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Triggered when a new touch event occurs.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end markers bracket super.onCreate, so the recorded span covers the
        // parent's own setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded before the parent sees it, and the parent's return value still
        // decides whether the event is consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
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
    public void onStop() {
        // Stop is recorded by a single call placed before super.onStop, with no matching end
        // marker.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
