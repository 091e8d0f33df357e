/*
 * Click handler that abandons one-key login. It records the click for analytics and monitoring,
 * tells OneKeyLoginManager to close its authorization screen, and then finishes the hosting
 * activity.
 */
package com.cyrotec.app.mass.user.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.manager.OneKeyLoginManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class OneKeyLoginActivity$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginActivity activity;

    OneKeyLoginActivity$1(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Analytics tracking runs before the patch check, so the click is recorded even when a
        // patch replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7276, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user/activity/OneKeyLoginActivity$1");
        // The manager's authorization screen is closed first and this activity second; neither the
        // manager nor the activity sets a result here.
        OneKeyLoginManager.getInstance().quitAuthActivity();
        this.activity.finish();
        // Pairs with onClickEventEnter above; a patched early return skips both calls.
        NBSActionInstrumentation.onClickEventExit();
    }
}
