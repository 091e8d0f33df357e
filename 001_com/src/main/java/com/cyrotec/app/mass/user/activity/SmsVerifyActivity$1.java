/*
 * Click handler that clears the phone number field of its SmsVerifyActivity, wrapped in analytics
 * and instrumentation hooks.
 */
package com.cyrotec.app.mass.user.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SmsVerifyActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SmsVerifyActivity activity;

    SmsVerifyActivity$1(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to Sensors analytics before the PatchProxy check, so it is tracked
        // even when the local body is skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7488, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // onClickEventEnter and onClickEventExit bracket the work, so anything added here must
        // still reach the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user/activity/SmsVerifyActivity$1");
        // Setting an empty string clears the field while leaving the EditText attached to its
        // activity state.
        this.activity.phoneEditText.setText("");
        NBSActionInstrumentation.onClickEventExit();
    }
}
