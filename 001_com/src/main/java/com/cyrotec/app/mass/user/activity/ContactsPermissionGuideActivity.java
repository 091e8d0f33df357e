/*
 * Shows a guide screen with a confirm control and a cancel control, and both of them close the
 * activity. Confirm waits 50 ms through a posted Handler task, and cancel closes at once. The
 * lifecycle, key and touch overrides only wrap the superclass calls in begin/end instrumentation
 * hooks. The class is registered with the router under the path "contacts_permission_guide".
 */
package com.cyrotec.app.mass.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 通讯录授权引导页
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "用户-写入通讯录引导页面", pageSubtitle = "")
@Router(path = "contacts_permission_guide")
public class ContactsPermissionGuideActivity extends UserAuthActivity implements View.OnClickListener {

    private TextView confirmView, cancelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492999);
        // Both ids must exist in the inflated content, because findViewById returns null for a
        // missing id and the setOnClickListener calls below would then throw.
        confirmView = (TextView) findViewById(R.id.br_confirm);
        cancelView = (TextView) findViewById(R.id.br_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Taps judged too fast for this activity and view are dropped before the enter hook, so
        // every onClickEventEnter is matched by the onClickEventExit at the end.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/activity/ContactsPermissionGuideActivity");
        int id = v.getId();
        // Any other view id falls through both branches, and only the instrumentation hooks run.
        if (id == R.id.br_confirm) {
            finishWithDelay();
        } else if (id == R.id.br_cancel) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread when called from onClick. The Runnable then calls finish 50 ms
     * later on that same thread.
     */
    public void finishWithDelay() {
        new Handler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                finish();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 50L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
