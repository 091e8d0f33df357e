/*
 * Click listener that opens a fixed jump URL through the plugin helper and records a chat-page
 * stat event carrying the given function name. Clicks are filtered twice: first a per-listener
 * fast double-click check, then a second quick-click check. Instrumentation enter and exit calls
 * wrap the handling between the two.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 老板点击回调
 */
@NBSInstrumented
public class BossClickListener implements View.OnClickListener{

    private String jumpUrl;
    private String statFunction;

    public BossClickListener(String jumpUrl, String statFunction) {
        this.jumpUrl = jumpUrl;
        this.statFunction = statFunction;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/listener/BossClickListener");
        // A null URL skips both the jump and the stat event.
        if (jumpUrl!=null&& !OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            PluginWorkHelper.jump(jumpUrl);
            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", statFunction);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
