/*
 * Records a stat event for the send-SMS tool and jumps to the tool's configured URL. With no
 * tools, or an empty URL, nothing opens.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.text.TextUtils;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 发短信
 */

public class SMSAction extends BaseAction {

    public SMSAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void execute2() {

        StatServiceUtil.trackEventWithValidation("发短信", "function", "功能区入口点击");
        if (getTools() != null && getTools().labTargetUrl != null && !TextUtils.isEmpty(getTools().labTargetUrl)) {
            PluginWorkHelper.jump(getTools().labTargetUrl);
        }
    }
}
