/*
 * Single chat-message search hit; the BaseFtsEntity getters map avatar to avatar, name to
 * dialog_name and content to snippet, and each may return null, so a caller can read it like any
 * other search result.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class FtsSnippetEntity extends BaseFtsEntity {

    public int msg_id;
    @Nullable
    public String dialog_name;
    @Nullable
    public String dialog_id;
    @Nullable
    public String avatar;
    public long action_time;
    @Nullable
    public String snippet;

    @Nullable
    @Override
    public String getAvatar() {
        return avatar;
    }

    @Nullable
    @Override
    public String getName() {
        return dialog_name;
    }

    @Nullable
    @Override
    public String getContent() {
        return snippet;
    }
}
