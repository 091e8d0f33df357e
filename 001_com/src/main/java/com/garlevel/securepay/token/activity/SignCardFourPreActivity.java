/*
 * Shows a SignDialog as soon as the activity is created, with no content view of its own, so the
 * dialog is the whole screen. A result for request code 2 with RESULT_OK is passed on to the
 * dialog while it is showing. The dialog is dismissed when the activity is destroyed.
 */
package com.garlevel.securepay.token.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garlevel.securepay.token.widget.dialog.SignDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 签约四要素页面
 */
@NBSInstrumented
public class SignCardFourPreActivity extends BaseActivity {
    private SignDialog loadingDialog = null;

    /**
     * 显示弹窗，已有弹窗时先关闭
     */
    private void showLoadingDialog() {
        // Dismissing the old dialog first keeps at most one SignDialog on screen and referenced by
        // loadingDialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new SignDialog(this);
        loadingDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, non-OK results, or a dialog that is missing or not showing are
        // ignored, so the phone-change notice is dropped.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.onPhoneChanged("modifyPhone");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        showLoadingDialog();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity it is attached to.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // Returns false without calling super, so Activity's default key handling, back-key
        // tracking included, never runs for this screen.
        return false;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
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
