/*
 * Hides the popup it holds (setVisibility 8 is GONE) when the view is clicked. The click is
 * tracked first. Then either a supported Robust patch handles it, or the body logs the click and
 * hides the popup between the NBS enter and exit calls.
 */
package com.cyrotec.app.mass.live.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PromotePopUp$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PromotePopUp popUp;

    PromotePopUp$1(PromotePopUp promotePopUp) {
        this.popUp = promotePopUp;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported patch replaces the whole body, so whether the popup is hidden then depends
        // on the patch alone.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2202, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/live/view/PromotePopUp$1");
            this.popUp.setVisibility(8);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
