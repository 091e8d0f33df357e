/*
 * Tool action that notifies the provider that it has started, records a click statistic, then
 * opens a contract list page with the peer uid appended to the link, or 0 when no provider is
 * attached.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class AssuredAction extends BaseAction  {

    public AssuredAction(ChatToolsEntity.Tools tools) {
        super(tools);
    }

    @Override
    public void execute2() {
        notifyActionStart();
        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "放心付点击");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=assured_contract_list&peer_uid=" + getPeerUid());

    }
}
