/*
 * Plain holder for a guide item's title, description, image and target URL, any of which may be
 * null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class BottowWheelGuideEntity {
    @Nullable
    public String title;
    @Nullable
    public String desc;
    @Nullable
    public String image;
    @Nullable
    public String target_url;
}
