/*
 * A routed full-screen activity that hosts a single FlutterPageFragment. onCreate reads the
 * pageName and extra intent strings, passes them to the fragment as parameters, and places the
 * fragment in the home_content container of its layout. Activity results are forwarded to that
 * fragment, and the remaining overrides add instrumentation hooks around the inherited lifecycle,
 * touch and key handling.
 */
package com.cyrotec.app.mass.flutter.activity;

import com.cyrotec.app.mass.flutter.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * flutter(官方版）支持
 * 全屏的flutter页面
 */
@Router(path = "flutter_popup")
@NBSInstrumented
@PageInfo(business = "jishi",owner = "zhangsan",pageName = "flutter全屏弹窗",pageSubtitle = "")
public class FlutterPopupActivity extends YmtPluginActivity {
    /**
     * Set in onCreate, so it stays null until then.
     */
    private FlutterPageFragment flutterPageFragment;

    public FlutterPageFragment getFlutterPageFragment() {
        return flutterPageFragment;
    }

    /**
     * Returns an empty string when the extra is absent or reading it throws, so a malformed intent
     * does not crash onCreate.
     */
    public String getStringExtraSafely(Intent intent, String name) {
        try {
            return intent.hasExtra(name) ? intent.getStringExtra(name) : "";
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/activity/FlutterPopupActivity");
        }

        return "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getPageType() {
        return "flutter";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results can arrive before onCreate has created the fragment, hence the null check. The
        // Flutter page then receives the same request code, result code and data.
        if (flutterPageFragment != null) {
            flutterPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        finish_anim = -1;

        StatusBarUtil.setColor(
                this,
                getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        // The content view must be set before the transaction below, because the fragment is
        // placed into its home_content container.
        setContentView(R.layout.activity_ymt_flutter_pop_page);
        FragmentManager fragmentManager = getSupportFragmentManager();

        Map<String, Object> params = new HashMap<String, Object>();

        // Both values are passed twice: pageName selects the page, and the params map carries
        // pageName and extra to it.
        String pageName = getStringExtraSafely(getIntent(), "pageName");
        String extra = getStringExtraSafely(getIntent(), "extra");
        params.put("pageName", pageName);
        params.put("extra", extra);
        flutterPageFragment = FlutterPageFragment.getInstance(pageName, params);

        // replace() with a fixed tag keeps at most one fragment in home_content for this
        // transaction.
        fragmentManager
                .beginTransaction()
                .replace(R.id.home_content, flutterPageFragment, "tagFlutterPageFragment")
                .commit();
        NBSAppInstrumentation.activityCreateEndIns();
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
