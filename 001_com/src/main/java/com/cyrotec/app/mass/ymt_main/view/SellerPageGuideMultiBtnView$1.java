/*
 * Handles a tap on one guide button: it records an analytics event whose name depends on the page
 * type, then opens the entry's target_url either as an in-app page or as a web page. The parent
 * view, page type and list entry are fixed when the listener is built. Any exception from tracking
 * or navigation is logged and printed instead of being thrown, and the instrumentation enter and
 * exit calls wrap the whole click.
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

public class SellerPageGuideMultiBtnView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SellerPageGuideMultiBtnView parentView;

    final MainPageListDataEntity entity;
    final int pageType;

    SellerPageGuideMultiBtnView$1(SellerPageGuideMultiBtnView sellerPageGuideMultiBtnView, int i, MainPageListDataEntity mainPageListDataEntity) {
        parentView = sellerPageGuideMultiBtnView;
        pageType = i;
        entity = mainPageListDataEntity;
    }

    @Override
    public void onClick(final View view) {
        // This runs before the patch check, so the click is recorded even when a hot patch takes
        // over the rest of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16568, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideMultiBtnView$1");
        try {
            // Page type 1 reports under seller_home; any other value reports under buyer_main_page
            // with the same parameters.
            if (pageType == 1) { // 卖家主页
                StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.currentTabId + "_guide_mulit", "function",
                        entity.title, "source", entity.target_url);
            } else {
                StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.currentTabId + "_guide_mulit", "function",
                        entity.title, "source", entity.target_url);
            }

            String url = entity.target_url.trim();
            if (url.startsWith("ymtpage://")) {
                PluginWorkHelper.jump(url);
            } else if (url.startsWith("http")) {
                PluginWorkHelper.jumpWebPage(url);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageGuideMultiBtnView$1");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
