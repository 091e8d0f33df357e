/*
 * Row click listener that holds one UserDynamicListEntity. Outside select mode it sends the user
 * to the entity's target URL instead of the detail page, and records a circle_click_dest event
 * carrying that URL. In select mode it behaves like the other row listeners: it returns the entity
 * to the hosting UserDynamicInfoActivity, stores its dynamic_id as selectedDynamicId and redraws
 * the list.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicInfoActivity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserDynamicListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicListAdapter$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;
    /**
     * Entity fixed at construction. getTarget_url is read twice on the jump path, and dynamic_id
     * is read on the select path.
     */
    final UserDynamicListEntity entity;

    DynamicListAdapter$8(DynamicListAdapter dynamicListAdapter, UserDynamicListEntity userDynamicListEntity) {
        this.adapter = dynamicListAdapter;
        this.entity = userDynamicListEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9576, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$8");
        if (!this.adapter.selectMode) {
            try {
                // The URL is passed both as the event's last argument and as the jump target, so
                // both see the same value.
                StatServiceUtil.trackEvent("circle_click_dest", "", "", null, this.entity.getTarget_url());
                PluginWorkHelper.jump(this.entity.getTarget_url());
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$8");
                e.printStackTrace();
            }
        } else {
            // The reference and its referent are both checked before the cast. A missing activity
            // skips only returnEntity.
            if (this.adapter.activityRef != null && this.adapter.activityRef.get() != null) {
                UserDynamicInfoActivity activity = (UserDynamicInfoActivity) this.adapter.activityRef.get();
                if (activity != null) {
                    activity.returnEntity(this.entity);
                }
            }
            // The selection is recorded by dynamic_id, not by URL, and notifyDataSetChanged
            // redraws every row against it.
            this.adapter.selectedDynamicId = this.entity.dynamic_id;
            this.adapter.notifyDataSetChanged();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
