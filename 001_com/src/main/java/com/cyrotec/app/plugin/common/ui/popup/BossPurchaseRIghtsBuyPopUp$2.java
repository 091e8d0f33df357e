/*
 * Click handler for the popup that sends the user to a fixed in-app page link through
 * PluginWorkHelper.jump. The click is reported to Sensors analytics first. The patch check then
 * may take over. Otherwise the NBS enter and exit calls bracket the local log and the jump.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BossPurchaseRIghtsBuyPopUp$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        // Tracking runs before the patch check, so the click is recorded even when a patch takes
        // over the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        // Returns early when an installed patch handles this click; no jump or NBS calls happen
        // then.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19605, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$2");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
        // Pairs with the onClickEventEnter call above. The path between them has no early return,
        // so they balance unless jump throws.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Owning popup passed in by the constructor.
     */
    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$2(com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
