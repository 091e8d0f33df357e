/*
 * Click handler for one live-list row. It records the click for analytics, then navigates with
 * PluginWorkHelper.jump to the row entity's target_url, and skips the jump when that URL is empty.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListNewLiveList$1$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListNewLiveList$1 adapter;
    final LiveInfoEntity entity;

    BusinessCircleListNewLiveList$1$1(BusinessCircleListNewLiveList$1 adapter, LiveInfoEntity liveInfoEntity) {
        this.adapter = adapter;
        this.entity = liveInfoEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a patch registered in changeQuickRedirect supports this method, the patch handles the
        // click and the rest of the body is skipped, including the enter/exit instrumentation
        // pair.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10691, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewLiveList$1$1");
        // A null or empty target_url means the row has no destination, so the click is only
        // logged.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
