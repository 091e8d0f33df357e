/*
 * Plain holder for a channel tab's names, URLs and integer flags; need_gps is set to 0, the same
 * as the int default.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ChannelTadItem {
    @Nullable
    public String name;
    @Nullable
    public String source_name;
    @Nullable
    public String url;
    @Nullable
    public String jump_channel_url;
    public int is_default;
    public int need_gps = 0;
    public int load_type;
    public int has_new;
    public int is_fold;
}
