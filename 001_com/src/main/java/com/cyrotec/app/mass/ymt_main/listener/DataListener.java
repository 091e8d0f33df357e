/*
 * Click listener that opens its stored URL through PluginWorkHelper and, when a function label is
 * also set, records a "seller_main_page" statistics event with that label. Clicks are debounced
 * per listener instance.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class DataListener implements View.OnClickListener {

    @Nullable
    private String url;

    @Nullable
    private String function;

    public DataListener(String url, String function) {
        this.url = url;
        this.function = function;
    }

    @Override
    public void onClick(View v) {
        // This return comes before the instrumentation enter call, so no matching exit call is
        // needed on this path.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/listener/DataListener");

        // A null or empty URL makes the click do nothing, and the function label is tracked only
        // after a jump.
        if (url != null && !TextUtils.isEmpty(url)) {
            PluginWorkHelper.jump(url);

            if (function != null && !TextUtils.isEmpty(function)) {
                StatServiceUtil.trackEventWithValidation("seller_main_page", "function", function);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
