/*
 * Click listener whose body only reports the click to the tracking helpers and logs it; it changes
 * no state and triggers no navigation.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCardView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCardView cardView;

    FollowCardView$2(FollowCardView view) {
        this.cardView = view;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If the proxy result is supported, the method returns before the tracking entry marker,
        // so enter and exit stay paired.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14002, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowCardView$2");
        NBSActionInstrumentation.onClickEventExit();
    }
}
