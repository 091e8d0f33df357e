/*
 * Handles a click on a Q&A item. It records the click for analytics, yields to a hot patch if one
 * handles the call, logs the view and then sends a dynamic_go_click statistic on every click that
 * reaches it. It then opens the entity's target_url when one is set, and falls back to the
 * dynamic's detail page, identified by dynamic_id, when it is not.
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

public class BusinessCircleQAView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10784, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleQAView$2");
        // Unlike the publish view's go handler, this statistic is sent before the URL check, so it
        // fires whichever branch follows.
        StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, pageSource, null);
        if(!TextUtils.isEmpty(entity.target_url)) {
            PluginWorkHelper.jump(entity.target_url);
        } else {
            // detailSource is used only on this branch, while pageSource only feeds the statistic.
            PluginWorkHelper.goDynamicDetails(entity.dynamic_id, true, detailSource);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    final BusinessCircleQAView outerView;
    final UserBusinessCircleEntity entity;
    final String pageSource;
    final String detailSource;

    BusinessCircleQAView$2(BusinessCircleQAView outerView, UserBusinessCircleEntity entity, String pageSource, String detailSource) {
        this.outerView = outerView;
        this.entity = entity;
        this.pageSource = pageSource;
        this.detailSource = detailSource;
    }
}
