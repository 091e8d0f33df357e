/*
 * Shows the buyer card for the CustomerInfoView's user on click, in the same order as the other
 * listeners: hot-patch check, trace enter, local log, navigation, trace exit.
 */
package com.cyrotec.app.mass.supply.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

//显示买家名片
public class UserCardClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the owning view; its userId is looked up on each click, so a later change to it is
     * picked up.
     */
    final CustomerInfoView customerInfoView;

    UserCardClickListener(CustomerInfoView customerInfoView) {
        this.customerInfoView = customerInfoView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5774, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/supply/view/CustomerInfoView$3");
        PluginWorkHelper.showUserCard(customerInfoView.userId);
        // Runs only on the unpatched path, pairing with the enter call above.
        NBSActionInstrumentation.onClickEventExit();
    }
}
