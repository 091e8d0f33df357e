/*
 * Click listener that setOnBack attaches to a back view. It reports the click to the analytics and
 * performance hooks, then sends it through the activity's onBackPressed, so the exit-dialog rules
 * for the current mode still apply.
 */
package com.lorritor.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class SuperActivity$1 implements View.OnClickListener {

    final SuperActivity activity;

    SuperActivity$1(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.activity.onBackPressed();
        NBSActionInstrumentation.onClickEventExit();
    }

}
