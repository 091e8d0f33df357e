/*
 * Click handler for the consult button that initPageViews puts on the right title-bar button. It
 * reports the click to the tracking helper and gives the patch proxy a chance to take over.
 * Otherwise it passes the owning activity and a fixed number string to CallUtil.call, between the
 * instrumentation enter and exit calls.
 */
package com.cyrotec.app.mass.ad.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MallSkuDetailActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MallSkuDetailActivity activity;

    MallSkuDetailActivity$1(MallSkuDetailActivity mallskudetailactivity) {
        super();
        activity = mallskudetailactivity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        // When an installed patch reports the call as handled, the original body is skipped,
        // including the instrumentation enter/exit pair.
        if (PatchProxy.proxy(new Object[]{view}, this, MallSkuDetailActivity$1.changeQuickRedirect, false, 1446, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallSkuDetailActivity$1");
        CallUtil.call(activity, "4000000000");
        NBSActionInstrumentation.onClickEventExit();
    }
}
