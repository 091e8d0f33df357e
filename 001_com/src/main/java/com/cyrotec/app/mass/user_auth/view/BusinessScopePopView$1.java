/*
 * Click listener for the business scope pop view that only reports the click to analytics and the
 * local log. It changes no view state and never reads outerView.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessScopePopView$1 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessScopePopView outerView;

    BusinessScopePopView$1(BusinessScopePopView view) {
        outerView = view;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A handled patch returns before onClickEventEnter, so enter and exit are skipped together
        // and stay balanced.
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10850, new Class[]{
                View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessScopePopView$1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
