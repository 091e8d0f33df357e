/*
 * A routed settings page that shows KrakenSettingFragment inside its settings_container. onCreate
 * applies the device default theme, sets the layout and title, then attaches the fragment. The
 * remaining overrides add instrumentation begin/end hooks around the inherited lifecycle, touch
 * and key handling.
 */
package com.cyrotec.app.mass.flutter.activity;

import com.cyrotec.app.mass.flutter.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.flutter.fragment.KrakenSettingFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * Kraken开发设置页面
 */
@Router(path = "kraken_setting")
@NBSInstrumented
@PageInfo(business = "base",owner = "",pageName = "kraken-kraken设置页面")
public class KrakenSettingActivity extends YmtPluginActivity {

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(android.R.style.Theme_DeviceDefault);
        setContentView(R.layout.kraken_setting_activity);
        setTitleText("WebF开发设置");

        // This uses the framework fragment manager rather than the support one.
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, new KrakenSettingFragment()).commitAllowingStateLoss();
        NBSAppInstrumentation.activityCreateEndIns();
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
