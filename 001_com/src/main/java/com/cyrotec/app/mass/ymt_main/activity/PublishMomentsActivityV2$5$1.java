/*
 * Click handler for the location label. It builds a fine-location permission request with a
 * rationale text and a denied text, then hands the outcome to PublishMomentsActivityV2$5$1$1,
 * which opens the location picker or the settings popup.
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

public class PublishMomentsActivityV2$5$1 implements
        View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$5$1(PublishMomentsActivityV2$5 publishMomentsActivityV2$5) {
        this.parent = publishMomentsActivityV2$5;
    }

    final PublishMomentsActivityV2$5 parent;

    @Override
    public void onClick(View view) {
        // Click tracking runs first and unconditionally, before the patch check.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13026, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This enter call is paired with the exit call at the end; a patched call skips both.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/PublishMomentsActivityV2$5$1");
        // The tips and the permission list are chained onto the shared helper before request
        // launches the flow with this listener as parent.
        PermissionPluglnUtil.getInstance().setPermissionTip("授权示例App位置权限，助您获得当地商机。").setDeniedTip("请在“权限”设置中开启定位权限，助您获得当地商机。").setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).request(new PublishMomentsActivityV2$5$1$1(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
