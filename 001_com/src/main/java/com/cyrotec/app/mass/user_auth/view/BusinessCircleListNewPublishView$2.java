/*
 * Click handler for a business-circle entry's destination link. It logs a circle_click_dest event
 * carrying the source string and the entity's target_url, then passes that URL to
 * PluginWorkHelper.jump.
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

public class BusinessCircleListNewPublishView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    final String source;
    final BusinessCircleListNewPublishView publishView;

    /**
     * The arguments come in a different order from BusinessCircleListNewPublishView$1: here the
     * source string comes before the entity.
     */
    BusinessCircleListNewPublishView$2(BusinessCircleListNewPublishView publishView, String str, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.publishView = publishView;
        this.source = str;
        this.entity = userBusinessCircleEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10698, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$2");
        // Any exception thrown by the tracking call or the jump is caught and logged. The click
        // therefore does not propagate an exception, and onClickEventExit still runs to close the
        // instrumentation pair.
        try {
            // Unlike the live-list listener, this code does not check target_url for emptiness, so
            // a null or empty value goes to tracking and to jump unchanged.
            StatServiceUtil.trackEventFull("circle_click_dest", "", "", this.source, this.entity.target_url);
            PluginWorkHelper.jump(this.entity.target_url);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$2");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
