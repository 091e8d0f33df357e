/*
 * Abstract serializable base for full-text-search results; subclasses supply avatar, content and
 * name through the getters.
 */
package com.cyrotec.app.mass.user.apiEntity;

import java.io.Serializable;

public abstract class BaseFtsEntity implements Serializable {

    public static final int TYPE_CHAT_MSG = 0;
    public static final int TYPE_FOCUS = 1;
    public static final int TYPE_CHAT = 2;

    public int getType() {
        return type;
    }

    /**
     * Starts as TYPE_CHAT_MSG unless a subclass or caller sets another constant.
     */
    public int type = TYPE_CHAT_MSG;

    public abstract String getAvatar();

    public abstract String getContent();

    public abstract String getName();
}
