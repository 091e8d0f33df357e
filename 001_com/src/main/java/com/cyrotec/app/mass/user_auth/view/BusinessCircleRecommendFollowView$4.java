/*
 * Opens the user card for the customer it was built with. On each tap that no patch handles, it
 * logs the click and calls PluginWorkHelper.showUserCard with the customer's client_customer_id,
 * the page name reported by the app and the business-circle entity's stag.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleRecommendFollowView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCustomerInfoEntity customer;
    /**
     * Its stag travels with the card request, so it must be non-null when a tap arrives.
     */
    final UserBusinessCircleEntity userBusinessCircleEntity;
    final BusinessCircleRecommendFollowView outerView;

    BusinessCircleRecommendFollowView$4(BusinessCircleRecommendFollowView view, FollowCustomerInfoEntity followCustomerInfoEntity, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.outerView = view;
        this.customer = followCustomerInfoEntity;
        this.userBusinessCircleEntity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If a patch handles this call, the method exits here without touching the click
        // instrumentation.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10794, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleRecommendFollowView$4");
        // The arguments match the other card listeners: customer id, current page name, an empty
        // string and the stag.
        PluginWorkHelper.showUserCard(this.customer.client_customer_id, BaseYMTApp.getApp().getCurrentPageName(), "", this.userBusinessCircleEntity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
