/*
 * Opens the dynamic list for one topic when a topic label is tapped. With a non-empty topicType it
 * counts a topic_click event tagged with that type, then starts UserClassifyDynamicActivity built
 * from topicType and subtitle, using the owning view's context.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.activity.UserClassifyDynamicActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListDynamicView$2 implements android.view.View.OnClickListener {

    final  BusinessCircleListDynamicView owner;
    final  String topicType;
    final  String subtitle;

    public static ChangeQuickRedirect changeQuickRedirect;

    BusinessCircleListDynamicView$2(final BusinessCircleListDynamicView owner, final String topicType, final String subtitle) {
        super();
        this.owner = owner;
        this.topicType = topicType;
        this.subtitle = subtitle;
    }
    @Override
    public void onClick(android.view.View view) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A patched call returns before onClickEventEnter, so the enter and exit instrumentation
        // calls stay paired.
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10645, new Class[]{
                android.view.View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListDynamicView$2");
        if (!TextUtils.isEmpty(topicType)) {
            //统计话题点击次数
            StatServiceUtil.trackEvent("topic_click", "function", topicType);
            // Starts the activity from the owner's context field; subtitle is passed unchecked,
            // since only topicType decides whether the jump happens.
            owner.context.startActivity(UserClassifyDynamicActivity.createIntent(topicType, subtitle));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
