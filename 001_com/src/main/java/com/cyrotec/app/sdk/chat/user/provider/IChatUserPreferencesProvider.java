/*
 * Declares IM preference storage as get/set pairs: one for the saved list of dialog messages and
 * one for an unread count.
 */
package com.cyrotec.app.sdk.chat.user.provider;

import com.cyrotec.app.sdk.chat.user.apiEntity.DialoagMessageEntity;

import java.util.ArrayList;

/**
 * IM 相关的偏好设置
 */
public interface IChatUserPreferencesProvider {
    /**
     * @return 已保存的消息列表
     */
    ArrayList<DialoagMessageEntity> getDialogMessages();

    /**
     * 保存消息列表
     * @param messages 消息列表
     */
    void setDialogMessages(ArrayList<DialoagMessageEntity> messages);

    void setUnreadCount(int unreadCount);

    int getUnreadCount();
}
