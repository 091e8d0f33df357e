/*
 * Row click listener that holds one UserDynamicListEntity and acts on it according to the
 * adapter's selectMode. Outside select mode it records a dynamic_go_click event with the entity's
 * type and opens the detail page for its dynamic_id. In select mode it hands the entity back to
 * the hosting UserDynamicInfoActivity, stores its id as the adapter's selectedDynamicId and
 * redraws the list.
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

public class DynamicListAdapter$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;
    /**
     * Entity of the row this listener was built for. It is fixed at construction, so a row that
     * shows a different entity needs a new listener.
     */
    final UserDynamicListEntity entity;

    DynamicListAdapter$3(DynamicListAdapter dynamicListAdapter, UserDynamicListEntity userDynamicListEntity) {
        this.adapter = dynamicListAdapter;
        this.entity = userDynamicListEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9569, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$3");
        // The analytics event is sent only on this branch, so picking an entity in select mode
        // records nothing.
        if (!this.adapter.selectMode) {
            StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.type, "my_dynamic", null);
            PluginWorkHelper.goDynamicDetails(this.entity.dynamic_id);
        } else {
            // Both activityRef and the object its get returns are checked before the cast. If the
            // activity is gone, the entity is not returned, but the selection below is still
            // recorded.
            if (this.adapter.activityRef != null && this.adapter.activityRef.get() != null) {
                UserDynamicInfoActivity activity = (UserDynamicInfoActivity) this.adapter.activityRef.get();
                if (activity != null) {
                    activity.returnEntity(this.entity);
                }
            }
            // selectedDynamicId is written before notifyDataSetChanged so that every row redraws
            // against the new selection.
            this.adapter.selectedDynamicId = this.entity.dynamic_id;
            this.adapter.notifyDataSetChanged();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
