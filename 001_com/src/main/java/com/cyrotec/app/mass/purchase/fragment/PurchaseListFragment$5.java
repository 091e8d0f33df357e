/*
 * Click handler that opens a link fixed at construction. It records a click_top stat event tagged
 * with the link, using the purchase_hall page name when the current activity is a
 * PurchaseListWithFilterActivity and seller_bid_list otherwise. It then hands the link to
 * PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class PurchaseListFragment$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String url;

    PurchaseListFragment$5(String str) {
        this.url = str;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // trackViewOnClick runs before the patch check, so the click is counted even when a patch
        // takes over the body.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4506, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/purchase/fragment/PurchaseListFragment$5");
            if (BaseYMTApp.getInstance().getCurrentActivity() instanceof PurchaseListWithFilterActivity) {
                StatServiceUtil.trackEventFull("purchase_hall", "click_top", this.url, "", "");
            } else {
                StatServiceUtil.trackEventFull("seller_bid_list", "click_top", this.url, "", "");
            }
            PluginWorkHelper.jump(this.url, null);
            // This exit call pairs with onClickEventEnter, and both are skipped when a patch
            // handles the call.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
