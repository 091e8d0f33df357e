/*
 * Click listener that closes the popup it was built with. Analytics tracking runs first, then the
 * hot-patch check. If a patch supports the call, the method returns before the instrumentation
 * enter call, so no exit call is owed on that path.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BossPurchaseRIghtsDeductPopUp$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BossPurchaseRIghtsDeductPopUp popUp;

    BossPurchaseRIghtsDeductPopUp$2(BossPurchaseRIghtsDeductPopUp popUp) {
        this.popUp = popUp;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19620, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the handler body, and the only path past the patch
        // check reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsDeductPopUp$2");
        // Dismissing here also runs the popup's dismiss listener, if one is set.
        popUp.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
