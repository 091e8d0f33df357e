/*
 * Fallback tool action: ignores taps within 500 ms of the previous one, records a click statistic,
 * then opens the tool's target_url. When the tool is null or the url is empty, it only records the
 * statistic.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.text.TextUtils;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class DefaultAction extends BaseAction {
    public DefaultAction(ChatToolsEntity.Tools tools) {
        super(tools);
    }

    @Override
    public void execute2() {
        if(OnSingleClickListenerUtil.isQuickDoubleClick(500)){
            return;
        }
        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "其它点击");
        if (getTools() != null && getTools().target_url != null && !TextUtils.isEmpty(getTools().target_url))
            PluginWorkHelper.jump(getTools().target_url);
    }
}
