/*
 * Click handler for a supply window view. When the window entity has an icon_url, it opens that
 * link through PluginWorkHelper with start_anim=4 appended and records a statistics event. The
 * click is also reported to Sensors Data and to NBS instrumentation, and it is written to
 * LocalLog.
 */
package com.cyrotec.app.mass.supply.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SupplyWindowEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchSupplyListActivity$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyListActivity activity;
    final SupplyWindowEntity supplyWindow;

    SearchSupplyListActivity$4(SearchSupplyListActivity searchSupplyListActivity, SupplyWindowEntity supplyWindowEntity) {
        this.activity = searchSupplyListActivity;
        this.supplyWindow = supplyWindowEntity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Sensors Data tracking comes before the PatchProxy check, so it runs even if a Robust
        // replacement handles the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5327, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This enter call is paired with the onClickEventExit call at the end. The only early
        // return happens before it, so the pair stays balanced.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/supply/activity/SearchSupplyListActivity$4");
        SupplyWindowEntity supplyWindowEntity = this.supplyWindow;
        // A null entity or a null icon_url makes the click do nothing beyond instrumentation.
        if (supplyWindowEntity != null && supplyWindowEntity.icon_url != null) {
            // The suffix starts with an ampersand, so a link such as one ending in ?id=1 becomes
            // ?id=1&start_anim=4.
            PluginWorkHelper.jump(this.supplyWindow.icon_url + "&start_anim=4");
            // The event label 固定跳转 is recorded only when a jump was made.
            StatServiceUtil.trackEventWithValidation("supply_list_windows", "function", "固定跳转");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
