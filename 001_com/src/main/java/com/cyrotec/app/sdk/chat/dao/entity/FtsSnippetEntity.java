/*
 * Holds one full-text search hit in a chat dialog and maps the shared BaseFtsEntity accessors onto
 * its dialog name, avatar and matched snippet, each of which may be null.
 */
package com.cyrotec.app.sdk.chat.dao.entity;

import androidx.annotation.Nullable;

public class FtsSnippetEntity extends BaseFtsEntity {

    @Nullable
    public String dialog_id;
    @Nullable
    public String dialog_name;
    public long action_time;
    @Nullable
    public String snippet;
    public long msg_id;
    @Nullable
    public String avatar;


    @Override
    public @Nullable
    String getName() {
        return dialog_name;
    }

    @Override
    public @Nullable
    String getAvatar() {
        return avatar;
    }

    @Override
    public @Nullable
    String getContent() {
        return snippet;
    }
}
