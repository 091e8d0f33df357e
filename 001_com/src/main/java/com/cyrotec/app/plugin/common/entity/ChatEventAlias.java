package com.cyrotec.app.plugin.common.entity;

/**
 * 聊天对象的备注名事件：对方 uid 与新的备注名。
 */
public class ChatEventAlias {
    public long peer_uid;
    public String alias;

    public ChatEventAlias(long peer_uid, String alias) {
        this.peer_uid = peer_uid;
        this.alias = alias;
    }
}
