/*
 * One tag entry in a video search result: picture, target URL, dynamic id and tag name, all
 * nullable.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class VideoSearchTagEntity {
    public @Nullable
    String pic;
    public @Nullable String target_url;
    public @Nullable String dynamic_id;
    public @Nullable String tag_name;
}
