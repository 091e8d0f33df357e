/*
 * Plain holder of four nullable strings for one tag entry.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class VideoSearchTagEntity {
    @Nullable
    public String dynamic_id;
    @Nullable
    public String pic;
    @Nullable
    public String tag_name;
    @Nullable
    public String target_url;
}
