/*
 * Click listener bound to a DynamicListAdapter. On each click it reports the view to the analytics
 * and instrumentation helpers, logs it locally and reads the view's tag between the
 * instrumentation enter and exit calls.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicListAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;

    DynamicListAdapter$1(DynamicListAdapter dynamicListAdapter) {
        this.adapter = dynamicListAdapter;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a Robust redirect is installed and reports isSupported, that redirect has already
        // handled the click, so this body is skipped, including the enter/exit instrumentation
        // pair.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9566, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/DynamicListAdapter$1");
        Object tag = v.getTag();
        NBSActionInstrumentation.onClickEventExit();
    }
}
