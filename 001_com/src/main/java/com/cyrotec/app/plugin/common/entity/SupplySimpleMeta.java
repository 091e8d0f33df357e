package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

/**
 * Pairs a cover image with a target link; both may be null.
 */
public class SupplySimpleMeta {
    @Nullable
    public String cover_image;
    @Nullable
    public String target_url;
}
