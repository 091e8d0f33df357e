/*
 * Handles a tap on a business-circle entry. After the click-tracking hooks run, it records a
 * "dynamic_go_click" event tagged with the entity's style and the page name. It then passes the
 * entity's target_url and title to PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicClickListener implements View.OnClickListener {
    /**
     * Shared by all instances; when a loaded patch reports onClick as supported, the normal body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleMiddlePicView owner;
    final UserBusinessCircleEntity entity;
    final String pageName;

    /**
     * Package-private, so only classes in this package can create the listener; the three values
     * are fixed for its lifetime.
     */
    DynamicClickListener(BusinessCircleMiddlePicView owner, UserBusinessCircleEntity entity, String pageName) {
        this.owner = owner;
        this.entity = entity;
        this.pageName = pageName;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The patch check returns before onClickEventEnter, so an early return never leaves the
        // enter and exit calls unpaired.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10729, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Opens the instrumentation bracket that onClickEventExit closes after the jump, so the
        // statistics event and the navigation are timed as one click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleMiddlePicView$1");
        StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, pageName, null);
        PluginWorkHelper.jump(entity.target_url, entity.title);
        NBSActionInstrumentation.onClickEventExit();
    }
}
