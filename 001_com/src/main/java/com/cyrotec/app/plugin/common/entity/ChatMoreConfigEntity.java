/*
 * Carries a chat's peer id, dialog id, stickTop and refuseMsg flags, the chageId code saying which
 * of those changed, and setTop, with a toString for logging.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ChatMoreConfigEntity {
    // 聊天ID
    @Nullable
    public long peerId;
    @Nullable
    public String dialogId;
    // 是否置顶
    @Nullable
    public boolean stickTop;
    // 是否免打扰
    @Nullable
    public boolean refuseMsg;
    // 0 置顶消息改变 1 免打扰消息改变
    @Nullable
    public int chageId;

    public long setTop;

    /**
     * Lists all six fields in declaration order, labelling chageId with the meaning of its two
     * codes.
     */
    @Override
    public String toString() {
        return "ChatMoreConfigEntity{" +
                "peerId=" + peerId +
                ", dialogId=" + dialogId +
                ", stickTop=" + stickTop +
                ", refuseMsg=" + refuseMsg +
                ", chageId(0 置顶消息改变 1 免打扰消息改变)=" + chageId +
                ", setTop=" + setTop +
                '}';
    }
}
