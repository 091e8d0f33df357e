/*
 * Holds two optional corner items, right and left; either may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class TopConnerData {

    @Nullable
    public TopConnerItem right;

    @Nullable
    public TopConnerItem left;
}
