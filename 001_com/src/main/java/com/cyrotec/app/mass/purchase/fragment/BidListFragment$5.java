/*
 * Click listener that holds one jump URL. A click is reported to the stats service as a click_top
 * event for seller_bid_list carrying that URL, and then navigates to that URL through
 * PluginWorkHelper.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class BidListFragment$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String jumpUrl;

    BidListFragment$5(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The click-tracking call above runs before this patch check, so it fires even when a
        // patch takes over the click.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4432, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/purchase/fragment/BidListFragment$5");
        StatServiceUtil.reportEvent("seller_bid_list", "click_top", jumpUrl, "", "");
        PluginWorkHelper.jump(jumpUrl);
        // This call pairs with onClickEventEnter above; both run only on the unpatched path.
        NBSActionInstrumentation.onClickEventExit();
    }
}
