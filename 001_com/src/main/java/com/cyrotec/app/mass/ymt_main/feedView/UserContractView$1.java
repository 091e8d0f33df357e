/*
 * Click listener that hands a tap on the bound view to the owning UserContractView's callCustomer,
 * passing the entity captured when the listener was built.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserContractView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserContractView owner;
    final UserBusinessCircleEntity entity;

    UserContractView$1(UserContractView object, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.owner = object;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View view) {
        // Click tracking runs before the proxy check, so the tap is recorded even when the rest of
        // the handler is skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When PatchProxy reports the call as supported, the handler returns here and neither
        // logging nor callCustomer runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14175, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView$1");
        owner.callCustomer(entity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
