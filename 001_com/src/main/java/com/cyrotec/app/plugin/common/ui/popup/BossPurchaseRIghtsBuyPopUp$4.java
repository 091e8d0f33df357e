/*
 * Click handler that toggles the agreement. It flips popUp.agreed and then pushes the new value
 * onto agreeCheckBox, so the box follows the flag.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BossPurchaseRIghtsBuyPopUp$4 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19607, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$4");
        // The flag is flipped first and the box follows it. For example, false becomes true, then
        // setChecked(true) runs.
        popUp.agreed = !popUp.agreed;
        // The two branches are equivalent to setChecked(popUp.agreed).
        if (popUp.agreed) {
            popUp.agreeCheckBox.setChecked(true);
        } else {
            popUp.agreeCheckBox.setChecked(false);
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    /**
     * Owning popup whose agreed flag and agreeCheckBox this handler changes.
     */
    final com.cyrotec.app.plugin.common.ui.popup.BossPurchaseRIghtsBuyPopUp popUp;

    BossPurchaseRIghtsBuyPopUp$4(BossPurchaseRIghtsBuyPopUp popupWindow) {
        popUp = popupWindow;
    }
}
