/*
 * Nullable link, title and icon URL for one corner item.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class TopConnerItem {
    @Nullable
    public String target_url;

    @Nullable
    public String title;

    @Nullable
    public String icon_url;
}
