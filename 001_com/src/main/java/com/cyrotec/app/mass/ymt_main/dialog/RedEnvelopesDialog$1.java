/*
 * Handles clicks on the dialog's close control: it records a close event with the stats service
 * and dismisses the dialog, between the click-tracking enter and exit calls.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class RedEnvelopesDialog$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog dialog;

    RedEnvelopesDialog$1(RedEnvelopesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When a hot patch supplies this method, PatchProxy runs it instead and this body is
        // skipped, so neither the stat event nor the dismiss happens here; the view click has
        // already been tracked.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13693, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/dialog/RedEnvelopesDialog$1");
        StatServiceUtil.trackEvent("red_envelops_dialog", "function", "iv_close_dialog");
        this.dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
