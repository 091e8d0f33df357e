/*
 * Handles the exit dialog's "cancel back" button, which keeps the user in the flow. Before showing
 * the dialog, showExitDialog disabled submit; this handler gives it back the agreement checkbox's
 * state, dismisses the dialog and logs the cancellation.
 */
package com.lorritor.ui;

import com.lorritor.R;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.lorritor.module.LogBean;
import com.lorritor.LogHelper;
import com.lorritor.LogReporter2;
import com.lorritor.LogTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class SuperActivity$2 implements DialogInterface.OnClickListener {

    final SuperActivity activity;

    SuperActivity$2(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        // Re-enables submit only if the agreement checkbox is ticked. If the fragment, its view or
        // the checkbox is absent, submit stays disabled.
        BaseFragment2 authFragment = this.activity.getAuthFragment();
        View view = authFragment == null ? null : authFragment.getView();
        if (view != null) {
            CheckBox auto = (CheckBox) view.findViewById(R.id.checkBox);
            if (auto != null) {
                authFragment.setSubmitEnabled(auto.isChecked());
            }
        }
        dialog.dismiss();
        // The entry is logged at warning level on the same channel as the onBackPressed entry that
        // opened the dialog.
        LogBean.BodyBean body = LogHelper.createLogBody("cancelBack", LogTypes.LogLevel2.W, "msg", "cancelBack");
        LogReporter2.addByStage(this.activity.logChannel, body, true);
    }
}
