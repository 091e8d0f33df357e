/*
 * Exposes the media tool SDK's picture-crop screen under the "crop_picture" route, taking its
 * behavior unchanged from the superclass of the same name. It adds only instrumentation calls
 * around touch dispatch, key presses and each lifecycle callback.
 */
package com.cyrotec.app.mass.tools.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.stat.annotation.PageInfo;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王小明", pageName = "工具-裁剪图片", pageSubtitle = "")
@Router(path = "crop_picture")
public class PicCropActivity extends com.cyrotec.app.sdk.media.tool.activity.PicCropActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are reported to the instrumentation agent first, and the superclass's dispatch
        // result is returned as is.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end calls bracket the superclass's onCreate, which does the cropping
        // setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key code is recorded; the superclass decides how the key is handled.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start wrap super between begin and end instrumentation calls.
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
        // Stop makes a single instrumentation call before super, with no matching end call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
