package com.cyrotec.app.sdk.chat.base.proxy;

/**
 * Preferences that the chat sdk keeps in the host app's storage.
 */
public interface IPreferencesProvider {
    /**
     * 已删除消息表（json）
     */
    String getDeleteMessageMap();

    void setDeleteMessageMap(String value);

    /**
     * 会话列表下次请求的页码
     */
    int getDialogPage(int dialogId);

    void setDialogPage(int dialogId, int page);

    /**
     * 消息序列号
     */
    long getMessageSequence();

    void setMessageSequence(long value);
}
