/*
 * Click listener for a MomentsTagPopView that only records the click and changes nothing on the
 * popup. It reports the click to Sensors Data auto-tracking, then logs the view under this class's
 * path between the NBS enter and exit hooks.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MomentsTagPopView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MomentsTagPopView popView;

    MomentsTagPopView$1(MomentsTagPopView popView) {
        this.popView = popView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If a Robust patch handles this call, the method returns after the Sensors tracking call
        // and before the NBS hooks and the local log.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16399, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);//统计
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MomentsTagPopView$1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
