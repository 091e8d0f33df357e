/*
 * Click handler for a follow ad card that, after the tracking steps, opens the brand advertising
 * page through PluginWorkHelper.jump, with the entity's stag appended to the route.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowADView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowADView adView;
    final UserFollowCardEntity entity;

    FollowADView$1(FollowADView view, UserFollowCardEntity entity) {
        this.adView = view;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When the proxy result reports isSupported, the handler returns before onClickEventEnter,
        // so no enter/exit pair is opened on that path.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13990, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$1");
        // The stag is concatenated as is, so a null stag becomes the text "null" in the route.
        PluginWorkHelper.jump("weex?page_name=square_brand_advertising&stag=" + entity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
