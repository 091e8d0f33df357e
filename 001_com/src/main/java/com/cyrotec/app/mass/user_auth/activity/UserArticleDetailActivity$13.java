/*
 * Click listener that shows the user card for the customer in the detail response it was built
 * with. The response is stored in a final field when the listener is created, so later detail
 * loads do not change which customer it opens.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserArticleDetailActivity$13 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity this$0;
    final UserInfoApi.BusinessCircleDynamicDetailResponse val$response;

    UserArticleDetailActivity$13(UserArticleDetailActivity this$0, UserInfoApi.BusinessCircleDynamicDetailResponse businessCircleDynamicDetailResponse) {
        this.this$0 = this$0;
        this.val$response = businessCircleDynamicDetailResponse;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Returning here when a patch handles the click also skips the enter and exit
        // instrumentation.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8965, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$13");
        // Long.parseLong throws NumberFormatException if customer_id is null or not numeric.
        // dynamicId is sent as its decimal string, for example 42 becomes "42", together with the
        // current page.
        PluginWorkHelper.showUserCard(Long.parseLong(this.val$response.customer_id), BaseYMTApp.getApp().getCurrentPage(), String.valueOf(this.this$0.dynamicId));
        NBSActionInstrumentation.onClickEventExit();
    }
}
