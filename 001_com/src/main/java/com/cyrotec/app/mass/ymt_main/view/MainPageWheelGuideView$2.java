/*
 * Click handler for one guide-wheel item: it records the click for analytics, sends a tracking
 * event whose category depends on the page type, then navigates to the item's target URL. The
 * owner, page type and entity are fixed at construction.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageWheelGuideView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageWheelGuideView owner;
    final int pageType;
    final MainPageListDataEntity entity;

    MainPageWheelGuideView$2(MainPageWheelGuideView owner, int pageType, MainPageListDataEntity entity) {
        this.owner = owner;
        this.pageType = pageType;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Auto-tracking runs before the patch check, so it still fires when a Robust patch
        // replaces the rest of the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16372, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageWheelGuideView$2");
        // A pageType of 1 reports under "seller_home" and any other value under "buyer_main_page".
        // With currentTabId 3 the source reads "channel_3_guide_wheel", and function is the item
        // title.
        if (pageType == 1) {
            StatServiceUtil.trackEvent(new String[]{"seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_guide_wheel", "function", entity.title});
        } else {
            StatServiceUtil.trackEvent(new String[]{"buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_guide_wheel", "function", entity.title});
        }
        // Navigation happens after tracking, inside the instrumentation enter/exit bracket.
        PluginWorkHelper.jump(entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
