/*
 * Handles an avatar click: it records a "circle_click_avatar" event tagged with the page passed
 * in, then opens a user card for the entity's customer. When stag_url_usercard has text, the
 * handler jumps to that URL. Otherwise it shows the card built from customer_id, the current app
 * customer id, dynamic_id and the entity's stag. The tracking and navigation run between
 * NBSActionInstrumentation enter and exit calls.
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
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTopLineAdView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTopLineAdView adView;
    /**
     * Reported as the source argument of the stat event, so each listener instance tags clicks
     * with the page it was built for.
     */
    final String statPage;
    final UserBusinessCircleEntity entity;

    BusinessCircleTopLineAdView$1(BusinessCircleTopLineAdView businessCircleTopLineAdView, String str, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adView = businessCircleTopLineAdView;
        this.statPage = str;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy.proxy reports the call as supported, nothing below runs, so neither the
        // stat event nor any navigation happens.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13904, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$1");
            StatServiceUtil.trackEventWithSource("circle_click_avatar", "", "", this.statPage, null);
            // TextUtils.isEmpty is true for both null and "", so either case sends control to
            // showUserCard.
            if (!TextUtils.isEmpty(this.entity.stag_url_usercard)) {
                PluginWorkHelper.jump(this.entity.stag_url_usercard, "");
            } else {
                // customer_id must parse as a long: Long.parseLong throws NumberFormatException
                // for null or text such as "12a".
                PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id), BaseYMTApp.getApp().getCustomerId(), this.entity.dynamic_id, this.entity.getStag());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
