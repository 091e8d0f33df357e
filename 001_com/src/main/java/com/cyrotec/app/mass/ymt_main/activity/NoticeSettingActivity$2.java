/*
 * Click listener that forwards to the activity's openNotificationSetting() once the click-tracking
 * and logging hooks have run.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NoticeSettingActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$2(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a registered patch reports the call as handled, neither the forward nor the enter
        // and exit instrumentation calls run.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12885, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the forwarded call; an exception thrown by
        // openNotificationSetting() would skip onClickEventExit, since there is no finally block.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/NoticeSettingActivity$2");
        this.activity.openNotificationSetting();
        NBSActionInstrumentation.onClickEventExit();
    }
}
