/*
 * Click handler for a dynamic entry's go action. After the analytics hook and the hot-patch check,
 * it logs the view. Only when the entity carries a target_url does it send a dynamic_go_click
 * statistic with the entity's style and the page source, and then jump to that URL.
 */
package com.cyrotec.app.mass.user_auth.view;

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

public class BusinessCirclePublishDynamicView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10780, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCirclePublishDynamicView$4");
        // TextUtils.isEmpty treats null and a zero-length string alike, so when target_url is
        // missing neither the statistic nor the jump happens and only the instrumentation enter
        // and exit run.
        if (!TextUtils.isEmpty(entity.target_url)) {
            StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, pageSource, null);
            PluginWorkHelper.jump(entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    final BusinessCirclePublishDynamicView outerView;
    final UserBusinessCircleEntity entity;
    /**
     * Passed through unchanged as the page argument of the statistic.
     */
    final String pageSource;

    BusinessCirclePublishDynamicView$4(BusinessCirclePublishDynamicView outerView, UserBusinessCircleEntity entity, String pageSource) {
        this.outerView = outerView;
        this.entity = entity;
        this.pageSource = pageSource;
    }
}
