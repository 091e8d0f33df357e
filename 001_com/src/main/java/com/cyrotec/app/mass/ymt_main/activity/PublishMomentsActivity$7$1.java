/*
 * Click listener on the location label that asks for the fine-location permission. It supplies a
 * rationale text, a settings hint and a PublishMomentsActivity$7$1$1 callback that handles the
 * outcome.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.Manifest;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PublishMomentsActivity$7$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity$7 owner;

    PublishMomentsActivity$7$1(PublishMomentsActivity$7 publishMomentsActivity$7) {
        this.owner = publishMomentsActivity$7;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12982, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The instrumentation enter and exit calls wrap the permission request so it is recorded
        // as part of this click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivity$7$1");
        // Rationale, settings hint and permission list are set on the shared PermissionPluglnUtil
        // instance before request, which hands the result to the callback.
        PermissionPluglnUtil.getInstance().setRationale("授权示例App位置权限，助您获得当地商机。").setSettingsHint("请在“权限”设置中开启定位权限，助您获得当地商机。").setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).request(new PublishMomentsActivity$7$1$1(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
