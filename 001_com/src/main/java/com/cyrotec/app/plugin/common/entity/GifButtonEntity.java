/*
 * Nullable strings for a picture URL, a GIF URL, a target URL and a tip, with no behavior.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class GifButtonEntity {
    @Nullable
    public String pic_url;
    @Nullable
    public String gif_url;
    @Nullable
    public String target_url;
    @Nullable
    public String tip;
}
