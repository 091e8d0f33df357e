/*
 * Opens a fixed category page through PluginWorkHelper.jump when clicked, ignoring rapid repeat
 * clicks; the jump sits between the instrumentation enter and exit calls and is logged with
 * LocalLog.
 */
package com.cyrotec.app.mass.search.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class MoreListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The check runs before the enter call, so a dropped double click records no click event
        // and leaves no enter without its matching exit.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/search/listener/MoreListener");

        PluginWorkHelper.jump("ymtpage://com.ymt360.app.mass/weex?page_name=common_category&stag=%7B%22st_channel%22%3A%22%E6%90%9C%E7%B4%A2%E4%B8%AD%E9%97%B4%E9%A1%B5_%E6%9F%A5%E7%9C%8B%E5%85%A8%E9%83%A8%22%7D");
        NBSActionInstrumentation.onClickEventExit();
    }
}
