/*
 * Click handler that opens the entity's target_url with the stag appended as an extra parameter,
 * and does nothing beyond tracking when the URL is empty.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowADView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowADView adView;
    final UserFollowCardEntity entity;

    FollowADView$4(FollowADView view, UserFollowCardEntity entity) {
        this.adView = view;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13993, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$4");
        // TextUtils.isEmpty is true for both null and "", so either case skips the jump but still
        // reaches the exit call.
        if (!TextUtils.isEmpty(entity.target_url)) {
            // The parameter is joined with "&" whatever the URL's shape; for example, target_url
            // "a?x=1" with stag "s" gives "a?x=1&stag=s".
            PluginWorkHelper.jump(entity.target_url + "&stag=" + entity.getStag());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
