/*
 * Click listener bound to a DynamicListAdapter that opens the publish screen. After the analytics
 * report and the Robust redirect check, it records a dynamic_go_publish event and starts the
 * publish_moments route for a result with UserDynamicInfoActivity.REQUEST_CODE_PUBLISH.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicInfoActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicListAdapter$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;

    DynamicListAdapter$2(DynamicListAdapter dynamicListAdapter) {
        this.adapter = dynamicListAdapter;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9568, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$2");
        try {
            StatServiceUtil.trackEvent("dynamic_go_publish", "", "", null, null);
            // The result of the publish route is tied to REQUEST_CODE_PUBLISH, so whatever
            // receives it must check against that same constant.
            PluginWorkHelper.jumpForResult("publish_moments?source=publish_dynamic", UserDynamicInfoActivity.REQUEST_CODE_PUBLISH);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$2");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
