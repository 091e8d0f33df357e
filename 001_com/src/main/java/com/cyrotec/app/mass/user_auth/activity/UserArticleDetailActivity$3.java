/*
 * Click listener for the praise button on the article detail screen. It records the click for
 * analytics, logs it locally, records a praise event, then asks the activity to add a praise for
 * the current dynamic. The reply user id is passed as a string.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserArticleDetailActivity$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$3(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The click is tracked before the patch check, so it is counted even when a patch replaces
        // the rest of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8979, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every run that passes the patch check reaches the matching onClickEventExit at the end.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$3");
        StatServiceUtil.trackEventWithValidation("article_detail", "function", "praise");
        UserArticleDetailActivity userArticleDetailActivity = activity;
        // Concatenating with an empty string turns the numeric replyUserId into the string form
        // that addPraise takes.
        userArticleDetailActivity.addPraise(userArticleDetailActivity.dynamicIdString, "" + activity.replyUserId);
        NBSActionInstrumentation.onClickEventExit();
    }
}
