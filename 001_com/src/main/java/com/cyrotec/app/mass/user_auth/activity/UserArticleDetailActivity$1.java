/*
 * Click listener that starts sharing on the article detail screen, but only once the activity has
 * a share title. Analytics and instrumentation calls wrap the work, and a Robust patch hook can
 * take over the whole click.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserArticleDetailActivity$1 implements View.OnClickListener {
    /**
     * Robust patch slot for this class; while no patch is loaded, PatchProxy reports the call as
     * unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$1(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When a patch handles this click the method returns here, before onClickEventEnter, so
        // the enter and exit instrumentation calls stay paired.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8960, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$1");
        // TextUtils.isEmpty treats null and "" alike, so without a share title the click does
        // nothing.
        if (!TextUtils.isEmpty(this.this$0.shareTitle)) {
            this.this$0.onShareClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
