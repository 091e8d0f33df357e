/*
 * Click listener that, while the activity's notificationsEnabled flag is false, reroutes the click
 * to guideRow by calling performClick() on it, so the guide row's own listener does the work. With
 * notifications on, the click only passes through the tracking hooks.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NoticeSettingActivity$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$6(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12889, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/NoticeSettingActivity$6");
        // This reads the activity's stored field rather than querying the system, so the branch
        // reflects whatever value the activity last assigned.
        if (!this.activity.notificationsEnabled) {
            // A null guideRow makes the click do nothing instead of throwing.
            if (this.activity.guideRow != null) {
                this.activity.guideRow.performClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
