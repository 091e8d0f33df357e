/*
 * Holds a list of VideoSearchTagEntity with several display strings; the list and each string may
 * be null.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class VideoSearchEntity {
    public @Nullable
    List<VideoSearchTagEntity> list;
    @Nullable
    public String content;
    @Nullable
    public String target_url;
    @Nullable
    public String tag_name;
    @Nullable
    public String style;
    @Nullable
    public String tag_icon;
    @Nullable
    public String target_text;
}
