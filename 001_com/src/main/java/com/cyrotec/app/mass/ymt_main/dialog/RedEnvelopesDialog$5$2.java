/*
 * Listener set on the cancel button of the verification prompt: it hides the verification layout
 * and dismisses the whole dialog, abandoning the claim.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RedEnvelopesDialog$5$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog$5 callback;

    RedEnvelopesDialog$5$2(RedEnvelopesDialog$5 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13703, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$5$2");
        // The layout is hidden with View.GONE before the dismiss. Nothing is re-enabled here,
        // because the verification callback already restored the confirm layout before it showed
        // this prompt.
        this.callback.dialog.verifyLayout.setVisibility(8);
        this.callback.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
