/*
 * Handles a click on a business auth status view by opening one fixed page through
 * PluginWorkHelper.jump, bracketed by click tracking and instrumentation.
 */
package com.cyrotec.app.mass.user.viewEntity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessAuthStatusEntity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessAuthStatusEntity statusEntity;

    BusinessAuthStatusEntity$1(BusinessAuthStatusEntity statusEntity) {
        this.statusEntity = statusEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported PatchProxy result ends the click here, skipping the enter and exit calls and
        // the jump.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8457, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // The enter call here is paired with the exit call after the jump, so both stay on the
        // same path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user/viewEntity/BusinessAuthStatusEntity$1");
        PluginWorkHelper.jump("http://cms.shop.example/page/page/show?id=656&no_head=1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
