package com.cyrotec.app.sdk.chat.base.proxy;

/**
 * Message data that the chat sdk reads from the host app.
 */
public interface IMessageProvider {
    /**
     * 名片类消息的未读数量
     */
    int queryUserCardMessageNum();
}
