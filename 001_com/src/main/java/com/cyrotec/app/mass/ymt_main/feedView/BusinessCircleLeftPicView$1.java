/*
 * Handles a click on a business-circle feed item with a left-side picture. It logs the click and
 * sends a "dynamic_go_click" analytics event tagged with the entity's style and the captured stat
 * source. It then opens the entity's target_url, or that dynamic's detail page when the URL is
 * empty. The constructor captures the owner view, the entity and the stat source once, and onClick
 * reads them on every click.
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

public class BusinessCircleLeftPicView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleLeftPicView owner;
    final UserBusinessCircleEntity entity;
    final String statSource;

    BusinessCircleLeftPicView$1(BusinessCircleLeftPicView owner, UserBusinessCircleEntity entity, String statSource) {
        this.owner = owner;
        this.entity = entity;
        this.statSource = statSource;
    }

    @Override
    public void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The body runs only when the Robust PatchProxy reports the call as unsupported, meaning
        // no installed patch handled it; otherwise the whole handler is skipped.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13809, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The enter call here and the exit call at the end bracket the click for NBS
            // instrumentation, so any early return added between them would leave the exit
            // unrecorded.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleLeftPicView$1");
            StatServiceUtil.trackEvent("dynamic_go_click", "click", this.entity.style, this.statSource, null);
            // A null or empty target_url falls back to the detail page, located by dynamic_id plus
            // the entity's stag.
            if (TextUtils.isEmpty(this.entity.target_url)) {
                PluginWorkHelper.goDynamicDetails(this.entity.dynamic_id, this.entity.getStag());
            } else {
                PluginWorkHelper.jump(this.entity.target_url);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
