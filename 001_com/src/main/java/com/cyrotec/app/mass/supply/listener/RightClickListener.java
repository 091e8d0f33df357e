/*
 * Click handler that opens the "my_collect_page" page. With no phone number bound, it records the
 * login source and routes to SMS verification, passing that page's URI. Otherwise it logs a stat
 * event and jumps straight to the page.
 */
package com.cyrotec.app.mass.supply.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class RightClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The double-click check is keyed by this listener's hashCode and the view; it returns
        // before the instrumentation enter call, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/supply/listener/RightClickListener");

        // Both branches carry the same page URI; only the bound case records the "collect" stat
        // event.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance()
                    .setLoginWay("收藏页登录");
            PhoneNumberManagerHelp.getInstance()
                    .goes2SmsVerification("ymtpage://com.cyrotec.app.mass/weex?page_name=my_collect_page");
        } else {
            StatServiceUtil.trackEventWithValidation("supply_list", "function", "collect");

            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_collect_page");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
