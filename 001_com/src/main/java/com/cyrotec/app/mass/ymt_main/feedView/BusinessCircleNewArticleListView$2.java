/*
 * Click handler for a business-circle block as a whole: it sends two analytics events and then
 * opens the circle's target URL rather than any single article's. The circle and color string are
 * fixed at construction, and the patch check, instrumentation hooks and jump follow the same order
 * as the article-row handler.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleNewArticleListView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity circleEntity;
    final String bizColor;
    final BusinessCircleNewArticleListView outerView;

    BusinessCircleNewArticleListView$2(final BusinessCircleNewArticleListView view, final UserBusinessCircleEntity entity, final String color) {
        outerView = view;
        circleEntity = entity;
        bizColor = color;
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported patch replaces the whole click, including both events below and the jump.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13860, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView$2");
        // Unlike the article-row handler, the style is sent bare, e.g. "card" rather than
        // "card_item", so the two click sources stay distinguishable under the same event name.
        StatServiceUtil.trackEventFull("dynamic_go_click", "click", circleEntity.style, bizColor, null);
        // The array reads as the event name followed by key, value pairs: source maps to the
        // target URL and function to the color string, so keep that pairing when adding entries.
        StatServiceUtil.trackEventWithParams(new String[]{"click_sub_list", "source", circleEntity.target_url, "function", bizColor});

        PluginWorkHelper.jump(circleEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
