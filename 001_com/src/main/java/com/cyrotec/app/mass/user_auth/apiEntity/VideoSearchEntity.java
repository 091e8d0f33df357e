/*
 * Holds one search result block: nullable content, target text, style, URL, tag icon and tag name,
 * plus a nullable list of tag entries.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class VideoSearchEntity {
    public @Nullable
    String content;
    public @Nullable String target_text;
    public @Nullable String style;
    public @Nullable String target_url;
    public @Nullable String tag_icon;
    public @Nullable String tag_name;
    public @Nullable List<VideoSearchTagEntity> list;
}
