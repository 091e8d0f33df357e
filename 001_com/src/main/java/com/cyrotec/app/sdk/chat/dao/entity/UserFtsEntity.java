/*
 * Holds a user found by full-text search, with getName, getAvatar and getContent returning the
 * name, avatar and description, any of which may be null.
 */
package com.cyrotec.app.sdk.chat.dao.entity;

import androidx.annotation.Nullable;

public class UserFtsEntity extends BaseFtsEntity {

    @Nullable
    public String name;
    public long customer_id;
    @Nullable
    public String avatar;
    @Nullable
    public String description;

    @Override
    public @Nullable
    String getName() {
        return name;
    }

    @Override
    public @Nullable
    String getAvatar() {
        return avatar;
    }

    @Override
    public @Nullable
    String getContent() {
        return description;
    }

}
