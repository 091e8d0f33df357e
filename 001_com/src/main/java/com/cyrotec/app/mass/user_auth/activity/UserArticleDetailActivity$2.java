/*
 * Click listener that records an "un_praise" analytics event and then calls addTip with the
 * article id string and the reply user id.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserArticleDetailActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;

    UserArticleDetailActivity$2(UserArticleDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8972, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$2");
        // The event is logged before addTip runs, so it is recorded even if addTip throws.
        StatServiceUtil.trackEvent("article_detail", "function", "un_praise");
        // Prefixing "" turns the long replyUserId into its decimal string; for example 1024
        // becomes "1024". replyUserId is filled from the detail response's customer_id.
        this.this$0.addTip(this.this$0.dynamicIdString, "" + this.this$0.replyUserId);
        NBSActionInstrumentation.onClickEventExit();
    }
}
