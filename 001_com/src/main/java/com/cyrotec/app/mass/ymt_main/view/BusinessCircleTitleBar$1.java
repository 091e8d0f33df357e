/*
 * Handles clicks on a title bar view: unless the tap quickly follows another, it records an
 * analytics event and opens the current customer's user card page on its dynamic tab.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTitleBar$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTitleBar titleBar;

    BusinessCircleTitleBar$1(BusinessCircleTitleBar arg1) {
        titleBar = arg1;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When the hot-patch proxy reports isSupported, patched code has handled the click and
        // this body returns. The analytics hook above has already run, but the enter call below
        // has not, so no exit call is owed.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15472, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar$1");
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            StatServiceUtil.trackEvent("bc_page_buttons", "function", "生意圈标题");
            // The customer id is read from the user info singleton at click time and appended as
            // the final query parameter.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=user_card&default_tab=dynamic&customer_id=" + UserInfoManager.getInstance().getCustomerId());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
