/*
 * Opens the WeChat card route for the peer after a double-click guard. It notifies the provider
 * and records a stat before the jump. Exceptions are logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class WeChatAction extends BaseAction {

    public WeChatAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void execute2() {

        // Taps that isQuickDoubleClick(500) counts as a quick repeat exit here, before the
        // provider or stats are touched.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }

        try {
            getProvider().notifyBeforeAction();
            StatServiceUtil.trackEventWithValidation("微信名片", "function", "工具区入口点击");
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/wechat_user_card?cid=" + getPeerUid());
        }catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/action/WeChatAction");
        }
    }

}
