/*
 * Click handler that records a click_check_num stat event and then hands the entity's
 * hot_popup_action to PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListUserInfoView$6
implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView owner;
    final UserBusinessCircleEntity entity;

    BusinessCircleListUserInfoView$6(BusinessCircleListUserInfoView view, UserBusinessCircleEntity entity) {
        this.owner = view;
        this.entity = entity;
    }
    
    @Override
    public void onClick(View view) {
        // The auto-track call runs before the patch check, so a patched click is still reported to
        // the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13844, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$6");
        StatServiceUtil.trackEventWithValidation("click_check_num", "", "");
        // No empty check is made here, unlike the tag and user-card handlers; whatever
        // hot_popup_action holds, including null or empty, is passed straight to jump.
        PluginWorkHelper.jump(this.entity.hot_popup_action);
        NBSActionInstrumentation.onClickEventExit();
    }
}
