/*
 * Sends circle_click_avatar with the adapter source, then opens the entity's tag_url. Unlike the
 * other listeners it reads tag_url, not target_url or stag_url_usercard, and it sets no row index.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

//头像跳转
public class UserBusinessCircleListAdapter$13 implements View.OnClickListener {
    /**
     * Shared static redirect. If the proxy reports isSupported, the stat and jump are skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$13(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9661, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$13");
                // The two empty strings fill the stat's second and third slots. The
                // dynamic_go_click listeners fill those slots with "click" and the entity style.
                StatServiceUtil.trackEvent("circle_click_avatar", "", "", this.adapter.source, (String) null);
                PluginWorkHelper.jump(this.entity.tag_url);
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
