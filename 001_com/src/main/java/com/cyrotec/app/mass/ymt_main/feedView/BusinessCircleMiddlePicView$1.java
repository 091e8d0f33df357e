/*
 * Click handler that, when the owning view has a shield-follow listener, passes the clicked view's
 * window position, the bound entity and the tag "ad" to that listener so it can show its popup.
 * The click goes to analytics and the patch hook first.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleMiddlePicView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleMiddlePicView picView;
    final UserBusinessCircleEntity entity;

    BusinessCircleMiddlePicView$1(BusinessCircleMiddlePicView businessCircleMiddlePicView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.picView = businessCircleMiddlePicView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(final View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If the patch proxy reports the call as supported, this returns before the enter/exit
        // instrumentation and the popup logic.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13853, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleMiddlePicView$1");

        // With no listener set, the click does nothing beyond analytics and instrumentation.
        if (picView.shieldFollowListener != null) {
            int[] location = new int[2];
            // The two-slot array receives the view's x at index 0 and y at index 1, in window
            // coordinates.
            v.getLocationInWindow(location);
            picView.shieldFollowListener.onShowShieldFollowPop(location, entity, "ad");
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
