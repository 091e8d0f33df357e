/*
 * Serializable supply item with a numeric id, a nullable title and cover image, and price and unit
 * kept as strings beside a unit id.
 */
package com.cyrotec.app.sdk.media.tool.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VideoSupplyItemEntity implements Serializable {
    public long supply_id;
    @Nullable
    public String title;
    public String price;
    public String unit;
    public int unit_id;
    @Nullable
    public String cover_image;
}
