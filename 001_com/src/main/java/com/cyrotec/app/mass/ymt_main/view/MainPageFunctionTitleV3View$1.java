/*
 * Handles a click on a function entry. If the entry's target_url is non-empty, the listener
 * records a tracking event and opens the URL, either as an in-app page or as a web page. The entry
 * and its position are captured when the listener is built. Exceptions inside the try block are
 * caught and logged, so the NBSActionInstrumentation exit call is still reached after the enter
 * call.
 */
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

public class MainPageFunctionTitleV3View$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageFunctionTitleV3View owner;
    final MainPageListDataEntity listDataEntity;
    final int position;

    MainPageFunctionTitleV3View$1(MainPageFunctionTitleV3View mainPageFunctionTitleV3View, MainPageListDataEntity listDataEntity,int pos) {
        this.position = pos;
        this.owner = mainPageFunctionTitleV3View;
        this.listDataEntity = listDataEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The click is tracked before this check, but when PatchProxy reports the call as
        // supported, neither instrumentation call runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,15982, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageFunctionTitleV3View$1");
        try {
            // With a null or empty target_url, nothing is tracked or opened.
            if (!TextUtils.isEmpty(this.listDataEntity.target_url)) {
                // Position 1 selects the seller_home event name, and any other position selects
                // buyer_main_page.
                if (position == 1){
                    StatServiceUtil.trackEvent("seller_home","source","channel_"+ YmtMainApp.currentTabId+"_more_function","function", this.listDataEntity.left_text,"source",this.listDataEntity.target_url);
                }else {
                    StatServiceUtil.trackEvent("buyer_main_page","source","channel_"+ YmtMainApp.currentTabId+"_more_function","function", this.listDataEntity.left_text,"source",this.listDataEntity.target_url);
                }
                String url = this.listDataEntity.target_url.trim();
                if (url.startsWith("ymtpage://")) {
                    PluginWorkHelper.jump(url);
                } else if (url.startsWith("http")) {
                    PluginWorkHelper.jumpWebPage(url);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageFunctionTitleV3View$1");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
