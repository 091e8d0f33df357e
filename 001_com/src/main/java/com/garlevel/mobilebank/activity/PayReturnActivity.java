/*
 * Receives the intent a bank app sends back and finishes at once, leaving its results only in
 * static fields that other code reads later, such as BankWebPayment.getPayResult. On create it
 * reads the "CCBPARAM" and "from_bankabc_param" extras and stores the intent's data string only
 * when both are absent. onNewIntent always stores the data string. onResume reads
 * "from_bankabc_param" again before finishing, so the field follows the intent most recently set
 * with setIntent.
 */
package com.garlevel.mobilebank.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 接收银行App返回的参数后立即关闭。
 */
@NBSInstrumented
public class PayReturnActivity extends Activity {
    @NonNull
    private String tag = "PayReturnActivity";

    /**
     * Static so the value outlives this short-lived activity; each stored return replaces the
     * previous one.
     */
    public static String dataString;

    public static String ccbParam = null;

    /**
     * BankWebPayment sets this to null before it launches the bank app, so a non-null value means
     * a return arrived after that launch.
     */
    public static String bankAbcParam = null;

    private void storeDataString(Intent intent, Activity activity) {
        dataString = intent.getDataString();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is missing, which is what the check below
        // tests.
        ccbParam = getIntent().getStringExtra("CCBPARAM");
        bankAbcParam = getIntent().getStringExtra("from_bankabc_param");
        if ((null == ccbParam) && (null == bankAbcParam)) {
            storeDataString(getIntent(), this);
        }
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following onResume read the extra from this new intent rather than
        // from the one that created the activity.
        setIntent(intent);
        storeDataString(intent, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
       return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        bankAbcParam = getIntent().getStringExtra("from_bankabc_param");
        finish();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart(){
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
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
