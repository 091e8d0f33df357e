/*
 * Click handler for the activity's right-hand title button: it opens the ad_url from the
 * activity's stored config through PluginWorkHelper, wrapped in analytics enter and exit hooks.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TCoinBalanceActivity$2$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TCoinBalanceActivity$2 owner;

    TCoinBalanceActivity$2$1(TCoinBalanceActivity$2 callback) {
        super();
        owner = callback;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to analytics before the patch check, so it is counted even when a
        // patch replaces the rest.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3118, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/TCoinBalanceActivity$2$1");
        // The URL is read at click time, not when the listener was made, so it follows whatever
        // config the activity holds then.
        PluginWorkHelper.jump(owner.activity.configResponse.payload.ad_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
