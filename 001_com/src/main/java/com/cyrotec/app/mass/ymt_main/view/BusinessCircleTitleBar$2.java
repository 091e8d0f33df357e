/*
 * Handles clicks on the title bar's publish entry. It first closes the reminder popup when the bar
 * is hosted in a BusinessCircleListActivity. Then, unless the tap is a quick repeat, it logs an
 * analytics event and opens the my-release page.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTitleBar$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTitleBar titleBar;

    BusinessCircleTitleBar$2(BusinessCircleTitleBar arg1) {
        titleBar = arg1;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15473, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar$2");
        // The popup is dismissed before the double-click check, so even a rapid second tap closes
        // it; other host contexts skip this step.
        if (titleBar.getContext() instanceof BusinessCircleListActivity) {
            ((BusinessCircleListActivity) titleBar.getContext()).dismissRemindPop();
        }
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            StatServiceUtil.trackEvent("bc_page_buttons", "function", "生意圈发布入口");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_release&home_page=1&from_to=business");
        }
        // Pairs with the enter call above and runs on every path past the patch check.
        NBSActionInstrumentation.onClickEventExit();
    }
}
