/*
 * Click listener that dismisses the owning BCShieldFollowPopView. The analytics tracker records
 * each click first, and then a Robust hot patch may take the call. Only when no patch handles it
 * does the listener open the timing instrumentation, log locally, set the pop view to GONE and
 * close the instrumentation.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BCShieldFollowPopView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The onClick parameter is also called view and shadows this field, so the code uses this.view
     * to reach the pop view.
     */
    final BCShieldFollowPopView view;

    BCShieldFollowPopView$1(BCShieldFollowPopView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When a Robust patch supports this method, the patched code has already run, so the whole
        // body is skipped, including the enter and exit instrumentation calls.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13772, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCShieldFollowPopView$1");
        this.view.setVisibility(View.GONE);
        // Closes what onClickEventEnter opened, so it has to stay after the hide and after every
        // path that reaches the enter call.
        NBSActionInstrumentation.onClickEventExit();
    }
}
