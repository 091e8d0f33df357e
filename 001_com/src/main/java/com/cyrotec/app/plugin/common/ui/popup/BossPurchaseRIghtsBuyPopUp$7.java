/*
 * Click handler that records the click with Sensors analytics, NBS instrumentation and LocalLog.
 * It changes no popup state.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BossPurchaseRIghtsBuyPopUp$7 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        // Returns early when an installed patch handles this click.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19610, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the local log runs between enter and exit, so the click leaves instrumentation
        // records alone.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$7");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Owning popup passed in by the constructor.
     */
    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$7(BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
