/*
 * Wraps the media-record screen from the media tool SDK without changing its behavior, for picking
 * videos and pictures. It only adds instrumentation calls around touch dispatch, key presses and
 * each lifecycle callback, and leaves all work to the superclass.
 */
package com.cyrotec.app.mass.tools.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.sdk.media.tool.activity.MediaRecordActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-视频图片获取页面", pageSubtitle = "")
public class MultiMediaPickActivity extends MediaRecordActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are reported to the instrumentation agent before the superclass dispatches them,
        // and its result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end calls bracket the superclass's onCreate, so the measured time covers
        // that page's setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key code is recorded; handling and the return value come from the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start each wrap super between a begin and an end instrumentation
        // call.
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
        // Stop makes a single instrumentation call before super.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
