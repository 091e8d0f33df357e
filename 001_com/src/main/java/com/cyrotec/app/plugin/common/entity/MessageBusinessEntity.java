/*
 * Pairs a long oldId with a YmtMessage and forwards four getters to that message. When the message
 * is null, the getters return fixed fallbacks: an empty dialog id, message id 0, type 1 and status
 * 100.
 */
package com.cyrotec.app.plugin.common.entity;

import com.cyrotec.app.push.entity.YmtMessage;

/* 消息业务逻辑相关实体类 */
public class MessageBusinessEntity {
    public long oldId;
    public YmtMessage ymtMessage;

    /**
     * Both arguments are stored as given; a null ymtMessage is allowed and makes every getter
     * return its fallback.
     */
    public MessageBusinessEntity(long oldId, YmtMessage ymtMessage) {
        this.oldId = oldId;
        this.ymtMessage = ymtMessage;
    }

    public String getDialog_id() {
        if (null != ymtMessage) {
            return ymtMessage.getDialog_id();
        } else {
            return "";
        }
    }

    public long getMsgId() {
        if (null != ymtMessage) {
            return ymtMessage.getMsgId();
        } else {
            return 0;
        }
    }

    public int getMsg_type() {
        if (null != ymtMessage) {
            return ymtMessage.getMsg_type();
        } else {
            return 1;
        }
    }

    public int getStatus() {
        if (null != ymtMessage) {
            return ymtMessage.getStatus();
        } else {
            return 100;
        }
    }
}
