/*
 * Click listener that sends a dynamic_go_click stat, tagged with the entity's style and the
 * adapter's source. It then opens the entity's target_url through PluginWorkHelper.jump, with no
 * check for an empty URL.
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

public class UserBusinessCircleListAdapter$10 implements View.OnClickListener {
    /**
     * Static redirect shared by all instances. When the proxy call reports isSupported, the stat
     * and jump below are skipped, although the auto-track click above has already been recorded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$10(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9658, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$10");
                // The stat goes out before the jump, so it is recorded even if the jump throws.
                StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, (String) null);
                PluginWorkHelper.jump(this.entity.target_url);
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
