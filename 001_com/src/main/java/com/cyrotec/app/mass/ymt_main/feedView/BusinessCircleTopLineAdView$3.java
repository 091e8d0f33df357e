/*
 * Records a "dynamic_go_click" event carrying the entity's style and the given page, then follows
 * the entity's target_url. If target_url is null or empty, the click is still recorded but nothing
 * opens.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTopLineAdView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTopLineAdView adView;
    final UserBusinessCircleEntity entity;
    /**
     * Sent as the source of the stat event. The constructor takes the entity before this page
     * string, the reverse of the avatar listener, so callers must match this order.
     */
    final String statPage;

    BusinessCircleTopLineAdView$3(BusinessCircleTopLineAdView businessCircleTopLineAdView, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.adView = businessCircleTopLineAdView;
        this.entity = userBusinessCircleEntity;
        this.statPage = str;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy reports the call as supported, the event, the jump and the
        // instrumentation calls are all skipped.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13906, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$3");
            // The event is sent before the URL check, so an empty target_url still counts as a
            // click in the stats.
            StatServiceUtil.trackEventWithSource("dynamic_go_click", "click", this.entity.style, this.statPage, null);
            if (!TextUtils.isEmpty(this.entity.target_url)) {
                // Uses the one-argument jump, while the user-card listeners pass an empty string
                // as a second argument.
                PluginWorkHelper.jump(this.entity.target_url);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
