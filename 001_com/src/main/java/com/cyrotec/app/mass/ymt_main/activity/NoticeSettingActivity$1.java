/*
 * Click listener for a notification-settings row. After the tracking hooks run, it records a
 * "phone_notice_setting" statistics event. It then checks whether the app may post notifications
 * and sends the user either to a system page or to a guide for turning notifications on.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.JumpOuterPageUtil;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NoticeSettingActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeSettingActivity activity;

    NoticeSettingActivity$1(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a patch is registered in changeQuickRedirect and reports the call as handled, the
        // whole body is skipped, including the statistics event and the navigation.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12882, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/NoticeSettingActivity$1");
        StatServiceUtil.trackEvent("notice_setting", "function", "phone_notice_setting");

        // The permission is queried live at each click rather than read from the activity's
        // notificationsEnabled field, so the branch follows the current system state.
        if (NotificationManagerCompat.from(this.activity).areNotificationsEnabled()) {
            JumpOuterPageUtil.openSystem("");
        } else {
            NotificationGuideUtil.goOpenNotification(this.activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
