/*
 * Handles the tool entry that asks the chat peer for a WeChat card. After a double-click guard it
 * notifies the provider and records a stat event. It then opens the tool's configured URL, or a
 * fixed action route when none is set, with the peer's uid appended as cid. Exceptions are logged
 * and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.text.TextUtils;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NeedWeChatAction extends BaseAction {

    public NeedWeChatAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void execute2() {
        // Taps that isQuickDoubleClick(500) counts as a quick repeat return here, before any work
        // is done.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }

            try {
                getProvider().notifyBeforeAction();
                StatServiceUtil.trackEventWithValidation("要微信名片", "function", "工具区入口点击");
                if (getTools() != null && getTools().labTargetUrl != null && !TextUtils.isEmpty(getTools().labTargetUrl)) {
                    String url = getTools().labTargetUrl;
                    int ind = url.indexOf('?');
                    // Chooses the separator by whether a query already exists: page?a=1 becomes
                    // page?a=1&cid=42, while page becomes page?cid=42.
                    if (ind != -1) {
                        url += ("&cid=" + getPeerUid());
                    } else {
                        url += ("?cid=" + getPeerUid());
                    }
                    PluginWorkHelper.jump(url);
                } else {
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/need_wechat_user_card?cid=" + getPeerUid());
                }
            }catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/action/NeedWeChatAction");
            }

    }

}
