/*
 * Click handler that opens the detail view of a list entry. Entries styled article, qa, left_pic,
 * video_full or sub_list that have a non-empty target_url open that URL. Any other entry with a
 * dynamic_id opens the dynamic details page with the adapter's page id, and an entry with neither
 * does nothing. $23 uses the same routing and also ignores guide entries.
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

public class UserBusinessCircleListAdapter$21 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    final UserBusinessCircleListAdapter adapter;

    UserBusinessCircleListAdapter$21(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9674, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$21");

        // Tracked before routing, so clicks that lead nowhere are still counted.
        StatServiceUtil.trackEventWithValidation("go_comment_detail", "function", "click");
        // Both conditions must hold: a qa entry with an empty target_url, or an entry of any other
        // style that has a URL, falls through to the dynamic_id branch.
        if (!TextUtils.isEmpty(this.entity.target_url) && ("article".equals(this.entity.style) || "qa".equals(this.entity.style) || "left_pic".equals(this.entity.style) || "video_full".equals(this.entity.style) || "sub_list".equals(this.entity.style))) {
            PluginWorkHelper.jump(this.entity.target_url);
        } else if (this.entity.dynamic_id != null) {
            PluginWorkHelper.goDynamicDetails(this.entity.dynamic_id, this.adapter.getDynamicPageId(this.entity));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
