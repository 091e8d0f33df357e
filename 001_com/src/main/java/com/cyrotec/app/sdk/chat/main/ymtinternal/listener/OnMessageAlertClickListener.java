/*
 * Receives conversation menu choices from MessageAlertManager: delete gets only the dialog id, pin
 * toggling gets the whole conversation.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.listener;

import com.cyrotec.app.push.entity.YmtConversation;

public interface OnMessageAlertClickListener {
    /**
     * 删除对话
     */
    void onDeleteClick(String dialogId);

    /**
     * 置顶或取消置顶
     */
    void onTopClick(YmtConversation ymtConversation);
}
