/*
 * Click handler that records a circle_click_avatar stat event and then opens a user card. It uses
 * the entity's own card link when there is one, and falls back to the customer id otherwise. The
 * entity and stat source are captured at construction and read on each click.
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

/**
 * 点击图标
 */
public class BusinessCircleListUserInfoView$1
implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView owner;
    /**
     * Sent as the fourth argument of the stat event; the other string slots are empty.
     */
    final String statSource;
    final UserBusinessCircleEntity entity;

/**
 * 点击图标
 */
BusinessCircleListUserInfoView$1(BusinessCircleListUserInfoView view, String statSource, UserBusinessCircleEntity entity) {
    this.owner = view;
    this.statSource = statSource;
    this.entity = entity;
}

@Override
public void onClick(View view) {
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    // Robust patch hook: when a patch reports the call as supported, the patched code has run and
    // this body returns before the NBS enter call, so enter and exit stay paired.
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13835, new Class[]{View.class}, void.class).isSupported) {
        return;
    }
    NBSActionInstrumentation.onClickEventEnter(view, this);
    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$1");
    StatServiceUtil.trackEventFull("circle_click_avatar", "", "", this.statSource, null);
    // A non-empty stag_url_usercard wins; otherwise customer_id must parse as a long, since
    // Long.parseLong throws NumberFormatException on null or non-numeric text.
    if (!TextUtils.isEmpty(this.entity.stag_url_usercard)) {
        PluginWorkHelper.jump(this.entity.stag_url_usercard, "");
    } else {
        PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id), BaseYMTApp.getInstance().getCurrentPage(), this.entity.dynamic_id, this.entity.getStag());
    }
    NBSActionInstrumentation.onClickEventExit();
}
}
