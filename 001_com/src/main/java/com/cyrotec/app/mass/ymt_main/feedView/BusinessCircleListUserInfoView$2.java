/*
 * Click handler that opens a user card for the captured entity, preferring its stag_url_usercard
 * link and falling back to the customer id, the current page, the dynamic id and the stag. Unlike
 * the avatar handler, it sends no stat event before navigating.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListUserInfoView$2
implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView owner;
    final UserBusinessCircleEntity entity;

BusinessCircleListUserInfoView$2(BusinessCircleListUserInfoView view, UserBusinessCircleEntity entity) {
    this.owner = view;
    this.entity = entity;
}

@Override
public void onClick(View view) {
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    // If the Robust patch proxy handles the call, the method returns before any instrumentation or
    // navigation.
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13836, new Class[]{View.class}, void.class).isSupported) {
        return;
    }
    NBSActionInstrumentation.onClickEventEnter(view, this);
    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$2");
    if (!TextUtils.isEmpty(this.entity.stag_url_usercard)) {
        PluginWorkHelper.jump(this.entity.stag_url_usercard, "");
    } else {
        // Reached only when stag_url_usercard is null or empty; customer_id has to be a decimal
        // long or parseLong throws.
        PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id), BaseYMTApp.getInstance().getCurrentPage(), this.entity.dynamic_id, this.entity.getStag());
    }
    NBSActionInstrumentation.onClickEventExit();
}
}
