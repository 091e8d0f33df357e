/*
 * Handles a tap that opens a recommended customer's user card through
 * PluginWorkHelper.showUserCard. It uses the customer's client_customer_id, the app's current
 * context, an empty string and the stag of the user entity given to the constructor.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleProFollowView$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView owner;
    final FollowCustomerInfoEntity customer;
    /**
     * Each listener captures its own customer and userEntity, so the card it opens always belongs
     * to the row it was attached to.
     */
    final UserBusinessCircleEntity userEntity;

    BusinessCircleProFollowView$5(BusinessCircleProFollowView owner, FollowCustomerInfoEntity customer,
            UserBusinessCircleEntity userEntity) {
        this.owner = owner;
        this.customer = customer;
        this.userEntity = userEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13874, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$5");
        // The context is fetched from BaseYMTApp when the tap happens, not taken from the view, so
        // the card is opened against the app's current context.
        PluginWorkHelper.showUserCard(customer.client_customer_id, BaseYMTApp.getApp().getCurrentContext(), "", userEntity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
