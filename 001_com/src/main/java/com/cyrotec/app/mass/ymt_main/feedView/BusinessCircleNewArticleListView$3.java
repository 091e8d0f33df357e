/*
 * Click handler for the circle avatar: it records an avatar-click event, then the same sub-list
 * click event as the block handler, and then opens the circle's target URL. The color string and
 * circle are taken at construction in that parameter order, which differs from the sibling
 * handlers.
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

public class BusinessCircleNewArticleListView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String bizColor;
    final UserBusinessCircleEntity circleEntity;
    final BusinessCircleNewArticleListView outerView;

    BusinessCircleNewArticleListView$3(final BusinessCircleNewArticleListView view, final String color, final UserBusinessCircleEntity entity) {
        outerView = view;
        bizColor = color;
        circleEntity = entity;
    }
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Checked after the auto-track hook and before the enter hook, so the enter and exit hooks
        // stay paired whether or not a patch takes over.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13861, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view,"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleNewArticleListView$3");
        // The second and third arguments are empty strings here, so this event carries only its
        // name and the color string.
        StatServiceUtil.trackEventFull("circle_click_avatar","","",bizColor,null);
        // Sends the same parameters as the block handler; only the preceding avatar event
        // separates the two click sources.
        StatServiceUtil.trackEventWithParams(new String[]{"click_sub_list", "source", circleEntity.target_url, "function", bizColor});

        PluginWorkHelper.jump(circleEntity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
