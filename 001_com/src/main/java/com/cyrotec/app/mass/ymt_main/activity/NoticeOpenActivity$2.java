/*
 * Click handler that closes the owning activity. The close is wrapped in click analytics and
 * action instrumentation calls, so the tap is recorded before the activity goes away.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NoticeOpenActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeOpenActivity activity;

    NoticeOpenActivity$2(NoticeOpenActivity noticeOpenActivity) {
        this.activity = noticeOpenActivity;
    }

    @Override
    public void onClick(final View view) {
        // Runs before the patch check, so the click is tracked even when a patch takes over the
        // method body.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12861, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // The enter and exit instrumentation calls bracket finish(). An exception thrown by
        // finish() would skip the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/NoticeOpenActivity$2");
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
