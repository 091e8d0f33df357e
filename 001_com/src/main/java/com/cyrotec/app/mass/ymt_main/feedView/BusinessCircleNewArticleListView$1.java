/*
 * Click handler for one article row in a business-circle feed: it reports the click to analytics,
 * then opens that article's target URL. Each instance is built with its own circle, color string
 * and article, so every row navigates with its own data. The enter and exit instrumentation hooks
 * bracket the logging, the report and the jump.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleArticleListEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleNewArticleListView$1 implements View.OnClickListener {
    /**
     * Static, so one patch slot serves every instance; while it holds no patch, the check in the
     * click method reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity circleEntity;
    final String bizColor;
    final UserBusinessCircleArticleListEntity articleEntity;
    final BusinessCircleNewArticleListView outerView;

    BusinessCircleNewArticleListView$1(final BusinessCircleNewArticleListView view, final UserBusinessCircleEntity entity, final String color, final UserBusinessCircleArticleListEntity article) {
        outerView = view;
        circleEntity = entity;
        bizColor = color;
        articleEntity = article;
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Runs after the auto-track call but before the enter hook, so a patched click is still
        // auto-tracked and never leaves an unmatched exit hook.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13859, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView$1");
        // The style gets an "_item" suffix, e.g. style "card" is reported as "card_item", and a
        // null style becomes "null_item".
        StatServiceUtil.trackEventFull("dynamic_go_click", "click", circleEntity.style + "_item", bizColor, null);
        PluginWorkHelper.jump(articleEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
