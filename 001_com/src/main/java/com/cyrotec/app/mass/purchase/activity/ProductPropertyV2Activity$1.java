/*
 * Click listener for the activity's extra-notes field. It first records the click for tracking. It
 * then returns if the patch proxy handled the call. Otherwise it logs the view and queues
 * ProductPropertyV2Activity$1$1 with a 100 ms delay, bracketed by the click enter and exit hooks.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class ProductPropertyV2Activity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ProductPropertyV2Activity activity;

    ProductPropertyV2Activity$1(ProductPropertyV2Activity productPropertyV2Activity) {
        this.activity = productPropertyV2Activity;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the patch check, so the click is recorded even when the patched
        // path skips the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4084, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/ProductPropertyV2Activity$1");
        // confirmButton only serves as the handler for the post. initPageViews assigns it before
        // it attaches this listener, so it is set whenever a click arrives.
        activity.confirmButton.postDelayed(new ProductPropertyV2Activity$1$1(this), 100);
        NBSActionInstrumentation.onClickEventExit();
    }
}
