package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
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

public class MainPageBroadCastV3View$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final int pageType;
    final MainPageBroadCastV3View view;

    MainPageBroadCastV3View$2(MainPageBroadCastV3View view, int pageType) {
        this.view = view;
        this.pageType = pageType;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // SensorsData tracking above runs even when a Robust patch replaces the rest of the
        // handler.
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15824, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 15824, new Class[]{View.class}, Void.TYPE);
        } else {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastV3View$2");
            try {
                // A null tag makes the next line throw, which the catch below absorbs.
                MainPageListDataEntity tag = (MainPageListDataEntity)this.view.broadcastText.getTag();
                if(!TextUtils.isEmpty(tag.target_url)) {
                    // pageType 1 logs under "seller_home"; any other value logs under
                    // "buyer_main_page".
                    if(this.pageType == 1) {
                        // With currentTabId 3, the first source value is "channel_3_broadcast".
                        StatServiceUtil.trackEvent("seller_home", new Object[]{"source", "channel_" + YmtMainApp.currentTabId + "_broadcast", "function", tag.text, "source", tag.target_url});
                    } else {
                        StatServiceUtil.trackEvent("buyer_main_page", new Object[]{"source", "channel_" + YmtMainApp.currentTabId + "_broadcast", "function", tag.text, "source", tag.target_url});
                    }

                    // The URL is trimmed before the prefix checks. A URL matching neither prefix
                    // is ignored, and "http" also matches "https" links.
                    String url = tag.target_url.trim();
                    if(url.startsWith("ymtpage://")) {
                        PluginWorkHelper.jump(url);
                    } else if(url.startsWith("http")) {
                        PluginWorkHelper.jumpWebPage(url);
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBroadCastV3View$2");
                e.printStackTrace();
            }
            // Sits after the try/catch, so it pairs with onClickEventEnter even when the body
            // threw.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
