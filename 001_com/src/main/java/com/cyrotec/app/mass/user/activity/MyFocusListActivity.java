/*
 * Hosts the list of people the user follows: the activity only places a
 * MyPhoneBookContactsListFragment in its container, sets the title and styles the status bar
 * white. The fragment supplies all of the content. The other methods wrap lifecycle and input
 * callbacks with instrumentation hooks.
 */
package com.cyrotec.app.mass.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.fragment.MyPhoneBookContactsListFragment;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 我的关注列表页的展示
 */
@NBSInstrumented
@Router(path = "my_follow_list")
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-我的关注列表页面", pageSubtitle = "")
public class MyFocusListActivity extends UserAuthActivity {

    /**
     * Looked up in onCreate; the fragment is added by container id, not through this field.
     */
    private FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus_list);

        container = (FrameLayout) findViewById(R.id.container);

        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment tagged my_focus itself, so adding it here again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, new MyPhoneBookContactsListFragment(), "my_focus");
            // Commits even if the activity state has already been saved; such a change is lost if
            // the activity is later restored from that saved state.
            ft.commitAllowingStateLoss();
        }
        setTitleText("我的关注");
        // These three calls act on the activity the app reports as current rather than on this
        // reference; the bar color is plain white with light status bar mode on.
        StatusBarUtil.addSatusBarAndSetColor(BaseYMTApp.getApp().getCurrentActivity(), Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(BaseYMTApp.getApp().getCurrentActivity(), true);
        StatusbarColorUtils.setStatusBarTextColor(BaseYMTApp.getApp().getCurrentActivity(), true);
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

    /**
     * The lifecycle overrides below only wrap the super call in instrumentation begin and end
     * hooks.
     */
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
