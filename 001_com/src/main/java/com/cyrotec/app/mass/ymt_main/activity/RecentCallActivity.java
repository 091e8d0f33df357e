/*
 * Hosts a LatestDialFragment for the call history page, with a right-hand title button that opens
 * the call settings page through its route. onCreate sets a white status bar with dark icons,
 * inflates the layout and places the fragment. Activity results are passed on to that fragment.
 * The other overrides only wrap the super calls with begin and end hooks of an instrumentation
 * agent.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.fragment.LatestDialFragment;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.annotation.PageInfo;

@NBSInstrumented
@PageInfo(
        business = "jishi",
        owner = "张三",
        pageName = "首页-最近通话列表页",
        pageSubtitle = ""
)
@Router(path = "open_recent_call")
public class RecentCallActivity extends YmtMainActivity {
    /**
     * Set in onCreate; onActivityResult calls into it, so it relies on onCreate having run first.
     */
    private LatestDialFragment dialFragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        NBSGestureInstrument.dispatchTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result delivered to this activity is also handed to the fragment, after the
        // default handling in super.
        dialFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this, true);
        setContentView(R.layout.activity_latest_call_list);
        setTitleText("通话记录");

        getRightBtn().setText("设置");
        // Jumps to "open_recent_call_setting", the router path declared on
        // RecentCallSettingActivity.
        getRightBtn().setOnClickListener(v -> {

            NBSActionInstrumentation.onClickEventEnter(v);

            PluginWorkHelper.jump("open_recent_call_setting");

            NBSActionInstrumentation.onClickEventExit();
        });

        dialFragment = new LatestDialFragment();
        // replace swaps out whatever the container holds. commitAllowingStateLoss lets the commit
        // go through even after state was saved, at the cost of the change being lost if the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_latest_dial, dialFragment).commitAllowingStateLoss();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {

        NBSActionInstrumentation.onKeyDownAction(i);

        return super.onKeyDown(i, keyEvent);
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
