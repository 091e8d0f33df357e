/*
 * Click handler on the body of a list entry that opens its content. It tracks the click with the
 * entry's style and the adapter's source, and ignores guide entries. It then routes exactly as $21
 * does: to target_url for article, qa, left_pic, video_full and sub_list entries that have one,
 * otherwise to the dynamic details page when dynamic_id is set.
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

public class UserBusinessCircleListAdapter$23 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    final UserBusinessCircleListAdapter adapter;

    UserBusinessCircleListAdapter$23(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9676, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$23");

        // Tracked before the guide check, so guide clicks are counted even though they navigate
        // nowhere.
        StatServiceUtil.trackEventFull("dynamic_go_click", "click", this.entity.style, this.adapter.source, null);
        // Guide entries stop here even if they carry a target_url or dynamic_id; the early return
        // pairs with onClickEventExit.
        if ("guide".equals(this.entity.style)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A null style fails every equals check and goes to the dynamic_id branch.
        if (!TextUtils.isEmpty(this.entity.target_url) && ("article".equals(this.entity.style) || "qa".equals(this.entity.style) || "left_pic".equals(this.entity.style) || "video_full".equals(this.entity.style) || "sub_list".equals(this.entity.style))) {
            PluginWorkHelper.jump(this.entity.target_url);
        } else if (this.entity.dynamic_id != null) {
            PluginWorkHelper.goDynamicDetails(this.entity.dynamic_id, this.adapter.getDynamicPageId(this.entity));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
