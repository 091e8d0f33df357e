/*
 * Opens a user card when clicked. It uses the stag_url_usercard link when that has text, and
 * otherwise shows the card built from customer_id, the current app customer id, dynamic_id and the
 * entity's stag. Unlike the avatar listener, it sends no StatServiceUtil event of its own, so only
 * the auto-track, instrumentation and LocalLog calls surround the navigation.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTopLineAdView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTopLineAdView adView;
    final UserBusinessCircleEntity entity;

    BusinessCircleTopLineAdView$2(BusinessCircleTopLineAdView businessCircleTopLineAdView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adView = businessCircleTopLineAdView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported PatchProxy result skips the whole body below, including the instrumentation
        // enter and exit pair.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13905, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$2");
            if (!TextUtils.isEmpty(this.entity.stag_url_usercard)) {
                PluginWorkHelper.jump(this.entity.stag_url_usercard, "");
            } else {
                // Reached when stag_url_usercard is null or empty; customer_id must then hold a
                // decimal long, or parseLong throws NumberFormatException.
                PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id), BaseYMTApp.getApp().getCustomerId(), this.entity.dynamic_id, this.entity.getStag());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
