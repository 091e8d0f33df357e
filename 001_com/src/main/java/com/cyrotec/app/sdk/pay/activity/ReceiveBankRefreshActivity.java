/*
 * A screen with no layout that asks the shared ReceivingBankAccountManager to fetch the bank card
 * accounts again and then closes itself within onCreate, so nothing is shown to the user. It can
 * be opened by its router path to refresh the account list without leaving the current screen. The
 * other lifecycle and input overrides only call super, wrapped in NBS instrumentation begin and
 * end markers, or preceded by a single report call.
 */
package com.cyrotec.app.sdk.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.ReceivingBankAccountManager;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

@PageID("receive_bank_refresh")
@PageName("刷新银行卡|转接页面")
@Router(path = "receive_bank_refresh")
@NBSInstrumented
public class ReceiveBankRefreshActivity extends YmtPluginActivity {

    /**
     * Records the gesture for instrumentation first, then returns whatever normal dispatch
     * returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The refresh is started before finish(), so it is already under way when the activity is
        // torn down.
        ReceivingBankAccountManager.getInstance().fetchAccounts();
        // finish() only schedules teardown, so the instrumentation end marker below still runs and
        // closes the create measurement.
        finish();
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
