/*
 * Click handler that sends an analytics event for a tap on the top supply entry and then opens the
 * supply-details page for the supply it was built with. The page is opened with that supply's
 * supply_id and with live as the source page.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePlayerActivity$19 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;
    /**
     * Captured when the listener is created, so a tap always opens this supply even if the
     * activity later shows a different one.
     */
    final SupplyInfoEntity supplyInfo;

    LivePlayerActivity$19(LivePlayerActivity activity, SupplyInfoEntity supplyInfo) {
        this.activity = activity;
        this.supplyInfo = supplyInfo;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy reports the call as handled, the rest of the body is skipped.
        // trackViewOnClick above has already run by then.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1736, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$19");
        StatServiceUtil.trackEvent("page_live_player", "function", "top_supply_click");
        // The route is built by concatenation, e.g. supply_id 42 gives
        // supply_details?supply_id=42&source_page=live.
        PluginWorkHelper.jump("supply_details?supply_id=" + supplyInfo.supply_id + "&source_page=live");
        // Paired with onClickEventEnter above, so that pair brackets only the logging, stat and
        // jump steps.
        NBSActionInstrumentation.onClickEventExit();
    }
}
