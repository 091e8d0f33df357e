/*
 * Closes the search activity when its view is clicked. The click is recorded by the analytics
 * helper first. Then, unless a hot patch handles method index 12836, the view is logged with this
 * class's path and the activity is finished, all between network-monitor enter and exit hooks.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainVerticalSearchActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainVerticalSearchActivity activity;

    MainVerticalSearchActivity$1(MainVerticalSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12836, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/MainVerticalSearchActivity$1");
            // finish() only asks the system to close the activity, so the exit hook below still
            // runs in this same call.
            this.activity.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
