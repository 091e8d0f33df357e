/*
 * Click listener that hides the business scope pop view after recording the click for analytics
 * and the local log.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessScopePopView$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessScopePopView outerView;

    BusinessScopePopView$2(BusinessScopePopView view) {
        outerView = view;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If a loaded patch handles the call, the pop view is not hidden here. Whether it is
        // hidden is then left to the patch.
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10851, new Class[]{
                View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessScopePopView$2");
        // 8 is View.GONE, so the pop view is hidden and also gives up its layout space. With
        // INVISIBLE it would keep that space.
        outerView.setVisibility(8);
        NBSActionInstrumentation.onClickEventExit();
    }
}
