/*
 * A routed FlutterBoost container shown as an overlay dialog. It draws with a transparent
 * background and a transparent status bar, and closes without an exit animation. The remaining
 * overrides only wrap the inherited lifecycle, touch and key handling in instrumentation begin/end
 * hooks.
 */
package com.cyrotec.app.mass.flutter.activity;

import com.cyrotec.app.mass.flutter.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

@Router(path = "flutter_dialog")
@NBSInstrumented
public class FlutterDialogActivity extends FlutterBoostActivity {

    @NonNull
    @Override
    protected FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        // A transparent background lets the activity underneath stay visible behind the Flutter
        // dialog.
        return FlutterActivityLaunchConfigs.BackgroundMode.transparent;
    }

    @Override
    public void finish() {
        super.finish();
        // Running after super.finish(), zero resources drop the closing transition, so the dialog
        // disappears at once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // Makes the status bar transparent so the dialog overlay also covers that strip.
        StatusBarUtil.setColor(getActivity(),
                getResources().getColor(R.color.transparent), 0);
        NBSAppInstrumentation.activityCreateEndIns();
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
