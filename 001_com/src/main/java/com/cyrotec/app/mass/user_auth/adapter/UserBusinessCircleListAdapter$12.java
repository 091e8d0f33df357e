/*
 * Opens a dynamic from the list, preferring a link. After the dynamic_go_click stat, a non-empty
 * target_url goes to PluginWorkHelper.jump. Only an empty or null one falls back to
 * goDynamicDetails, with the dynamic_id and the adapter's stag for the entity.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

// 前往动态详情
public class UserBusinessCircleListAdapter$12 implements View.OnClickListener {
    /**
     * Static redirect consulted by PatchProxy.proxy. While it reports isSupported, the body here
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$12(com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter adapter, com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9660, new Class[]{View.class}, Void.TYPE).isSupported) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$12");
                StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.adapter.source, (String) null);
                // TextUtils.isEmpty is true for both null and "", so either one sends the tap to
                // the detail fallback.
                if (TextUtils.isEmpty(this.entity.target_url)) {
                    // With neither a link nor a dynamic_id, the tap does nothing beyond the stat.
                    if (this.entity.dynamic_id != null) {
                        PluginWorkHelper.goDynamicDetails(this.entity.dynamic_id, this.adapter.getStag(this.entity));
                    }
                } else {
                    PluginWorkHelper.jump(this.entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
        }
    }
}
