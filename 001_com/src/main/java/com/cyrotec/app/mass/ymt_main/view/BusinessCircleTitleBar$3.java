/*
 * Acts only on a quick second tap, logging an analytics event and calling the title bar's top
 * callback.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTitleBar$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTitleBar titleBar;

    BusinessCircleTitleBar$3(BusinessCircleTitleBar arg1) {
        titleBar = arg1;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A supported hot patch replaces the handler body, so nothing below runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15474, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BusinessCircleTitleBar$3");
        // a quick double tap on the bar scrolls the page back to the top
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            StatServiceUtil.trackEvent("bc_page_buttons", "function", "置顶");
            // topCallBack is read from the bar at click time, so a callback assigned after this
            // listener was attached is still the one invoked.
            titleBar.topCallBack.onTopClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
