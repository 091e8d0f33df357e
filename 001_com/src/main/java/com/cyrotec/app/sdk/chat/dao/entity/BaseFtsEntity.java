/*
 * Abstract base for full-text-search results, each exposing an avatar, a name and content text,
 * plus an integer kind tag.
 */
package com.cyrotec.app.sdk.chat.dao.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public abstract class BaseFtsEntity implements Serializable {
    /**
     * Kind codes for type are 0 for a chat message, 1 for focus and 2 for chat; nothing here
     * checks that type holds one of them.
     */
    public static final int TYPE_CHAT = 2;
    public static final int TYPE_CHAT_MSG = 0;
    public static final int TYPE_FOCUS = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;

    public abstract String getAvatar();

    public abstract String getContent();

    public abstract String getName();

    public int getType() {
        return this.type;
    }
}
