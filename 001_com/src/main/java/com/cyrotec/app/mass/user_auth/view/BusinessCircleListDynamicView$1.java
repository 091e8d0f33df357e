/*
 * Handles a tap on a business-circle dynamic item by opening the target_url of the response
 * captured at construction through PluginWorkHelper.jump. It does nothing when that URL is null or
 * empty, and every tap is first reported to the analytics tracker.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListDynamicView$1 implements android.view.View.OnClickListener {

    final  BusinessCircleListDynamicView owner;
    final  com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleDynamicDetailResponse response;

    public static ChangeQuickRedirect changeQuickRedirect;

    BusinessCircleListDynamicView$1(final BusinessCircleListDynamicView owner, final com.cyrotec.app.mass.user_auth.api.UserInfoApi.BusinessCircleDynamicDetailResponse response) {
        super();
        this.owner = owner;
        this.response = response;
    }
    @Override
    public void onClick(android.view.View view) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When a Robust patch set in changeQuickRedirect handles this call, the body below is
        // skipped; the tracking call above still runs because it comes first.
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10644, new Class[]{
                android.view.View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListDynamicView$1");
        // TextUtils.isEmpty is true for both null and "", so a response without a link gives a tap
        // that navigates nowhere.
        if (!TextUtils.isEmpty(response.target_url)) {
            PluginWorkHelper.jump(response.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
