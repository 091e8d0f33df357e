/*
 * Click listener that sends each click to MainActivity.performClick. Analytics tracking,
 * instrumentation hooks and a local log call run around that click.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainActivity$1 implements View.OnClickListener {

    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This runs before the patch check, so the click is reported to the tracking helper even
        // when the patch proxy handles everything after it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12806, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter hook comes before the log and the activity call, and the exit hook comes after
        // them, so both fall inside the instrumented span.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/MainActivity$1");

        // The listener holds the activity strongly and calls it with no null or lifecycle check.
        activity.performClick();
        NBSActionInstrumentation.onClickEventExit();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
