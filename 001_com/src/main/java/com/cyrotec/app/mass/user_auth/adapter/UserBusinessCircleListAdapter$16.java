/*
 * Like UserBusinessCircleListAdapter$15, but the first stat is circle_click_avatar with empty
 * second and third slots rather than dynamic_go_click with the entity style. It then sends
 * click_sub_list with the entity's target_url and adapter source, and jumps to target_url.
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

public class UserBusinessCircleListAdapter$16 implements View.OnClickListener {
    /**
     * Static shared by every instance. A redirect that reports isSupported replaces both stats and
     * the jump.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$16(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9664, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$16");
                StatServiceUtil.trackEvent("circle_click_avatar", "", "", this.adapter.source, (String) null);
                // Both stats go out before the jump, so they are recorded even if the jump fails.
                StatServiceUtil.trackEventWithParams(new String[]{"click_sub_list", "source", this.entity.target_url, "function", this.adapter.source});
                PluginWorkHelper.jump(this.entity.target_url);
                // Reached only when the calls above return without throwing.
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
