/*
 * Click handler that starts a call to the ad's customer through CallTransferManager.call400, using
 * the app's current activity and tagging the call with a fixed source key and the entity's stag.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowADView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowADView adView;
    final UserFollowCardEntity entity;

    FollowADView$2(FollowADView view, UserFollowCardEntity entity) {
        this.adView = view;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported proxy result ends the click here, before the enter marker, so no exit call
        // is needed on this path.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13991, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$2");
        // customer_id is passed both as text and parsed to long; a null or non-numeric id makes
        // Long.parseLong throw NumberFormatException before the call starts.
        CallTransferManager.getInstance().call400(BaseYMTApp.getApp().getCurrentActivity(), "square_list_ad_call", entity.customer_id, Long.parseLong(entity.customer_id), entity.getStag(), null);
        NBSActionInstrumentation.onClickEventExit();
    }
}
