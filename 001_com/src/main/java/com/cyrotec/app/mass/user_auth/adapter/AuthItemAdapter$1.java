/*
 * Click listener for one adapter row that records analytics and forwards the click, with the row
 * position captured when the listener was made, to the adapter's child-click listener if one is
 * set.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AuthItemAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AuthItemAdapter this$0;
    final int val$position;

    AuthItemAdapter$1(AuthItemAdapter adapter, int i) {
        this.this$0 = adapter;
        this.val$position = i;
    }

    @Override
    public void onClick(View v) {
        // Click tracking runs before the patch check, so it is recorded even when a patch takes
        // over the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9496, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/AuthItemAdapter$1");
        // When no child listener is registered the click is only tracked and goes nowhere else.
        if (this.this$0.getOnChildClickListener() != null) {
            this.this$0.getOnChildClickListener().onClick(v, this.val$position);
        }
        // Closes the instrumentation span opened by onClickEventEnter; the patched early return
        // leaves before either call.
        NBSActionInstrumentation.onClickEventExit();
    }
}
