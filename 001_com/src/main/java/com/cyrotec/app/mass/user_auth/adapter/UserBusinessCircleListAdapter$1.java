/*
 * Handles a tap on a business-circle row by opening the poster's user card. It writes the row
 * position into the adapter, sends a circle_click_avatar stat with the adapter's source, and then
 * navigates. A non-empty stag_url_usercard is opened as a link. Otherwise, when both customer_id
 * and dynamic_id are set, the card is opened by numeric customer id, with the current page name
 * and the adapter's stag for the entity.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

// 打开用户名片
public class UserBusinessCircleListAdapter$1 implements View.OnClickListener {
    /**
     * Static redirect shared by every instance. When PatchProxy.proxy reports isSupported, the
     * whole click body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;
    final int position;

    UserBusinessCircleListAdapter$1(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, int position, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9657, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$1");
                // Set before the stat and navigation, so the adapter keeps the tapped row even if
                // a later step throws.
                this.adapter.index = this.position;
                StatServiceUtil.trackEvent("circle_click_avatar", "", "", this.adapter.source, (String) null);
                try {
                    if (!TextUtils.isEmpty(this.entity.stag_url_usercard)) {
                        PluginWorkHelper.jump(this.entity.stag_url_usercard, "");
                    } else if (this.entity.customer_id != null && this.entity.dynamic_id != null) {
                        // customer_id must parse as a decimal long, e.g. "10452". A value like
                        // "abc" throws NumberFormatException, which the catch below logs. With no
                        // link and either id null, the tap ends after the stat.
                        PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id), BaseYMTApp.getApp().getCurrentPageName(), this.entity.dynamic_id, this.adapter.getStag(this.entity));
                    }
                } catch (Exception e) {
                    // Catching here means onClickEventExit is still reached after a failed jump or
                    // parse.
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$1");
                }
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
