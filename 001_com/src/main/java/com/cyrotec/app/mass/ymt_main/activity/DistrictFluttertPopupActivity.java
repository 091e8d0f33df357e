/*
 * Hosts a Flutter page as a transparent pop-up. The FlutterBoost container uses the transparent
 * background mode, the status bar is tinted with the black_opacity50 color, and closing skips the
 * exit animation. The page gets its inputs from getUrlParams, which reads the current district
 * entity from a shared singleton. Each lifecycle and input override wraps the superclass call in
 * instrumentation hooks.
 */
package com.cyrotec.app.mass.ymt_main.activity;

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
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.util.DistrictPopupUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "dev_owner", pageName = "", pageSubtitle = "")
@Router(path = "district_flutter_dialog")
public class DistrictFluttertPopupActivity extends FlutterBoostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.black_opacity50), 0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations right after finish removes the exit transition, so the
        // overlay disappears at once.
        overridePendingTransition(0, 0);
    }

    @Override
    @NonNull
    protected FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        // Transparent mode lets the activity underneath show through wherever the Flutter page
        // draws nothing.
        return FlutterActivityLaunchConfigs.BackgroundMode.transparent;
    }

    @Override
    public Map<String, Object> getUrlParams() {
        // A new map is built on each call, so it carries the singleton's district entity as it is
        // at that moment. is_page is sent as the integer 0.
        Map<String, Object> params = new HashMap<>();
        params.put("is_page", 0);
        params.put("district_info", DistrictPopupUtil.getInstance().getDistrictEntity());
        return params;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Key presses are reported to instrumentation before the normal handling, and the superclass
     * result is returned unchanged.
     */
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
