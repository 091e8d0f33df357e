/*
 * Click handler that selectSku puts on the whole buy layout when the selected SKU is in only-price
 * mode. It reports the click and lets a patch take over. Otherwise it passes the owning activity
 * and a fixed number string to CallUtil.call, between the instrumentation enter and exit calls.
 */
package com.cyrotec.app.mass.ad.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MallSkuDetailActivity$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MallSkuDetailActivity activity;

    MallSkuDetailActivity$3(MallSkuDetailActivity mallskudetailactivity) {
        super();
        activity = mallskudetailactivity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        // When an installed patch reports the call as handled, the rest of the body, including the
        // instrumentation calls, is skipped.
        if (PatchProxy.proxy(new Object[]{view}, this, MallSkuDetailActivity$3.changeQuickRedirect, false, 1449, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallSkuDetailActivity$3");
        CallUtil.call(activity, "4000000000");
        NBSActionInstrumentation.onClickEventExit();
    }
}
