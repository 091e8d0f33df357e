/*
 * Serializable display settings for a tag: text, colors, size, weight and an optional image with
 * its width and height, which the second constructor copies from an ImageUrlEntity.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.plugin.common.R;

import java.io.Serializable;

public class TagViewEntity implements Serializable {

    @Nullable
    public String text;

    @Nullable
    public String text_1;

    @Nullable
    public String title;

    @Nullable
    public String color = "#FF4F01";

    @Nullable
    public String type;

    @Nullable
    public String style = "";

    public String bg_color = "#F7F7F7";

    public String bg_color2;

    /**
     * Holds a dimension resource id, not a size in pixels, so it must be resolved through
     * Resources before use.
     */
    public int text_size = R.dimen.px_22;//使用dinemen定义的文字大小字体单位

    public int bold = 0;

    /**
     * These Gson names equal the field names, so the annotations leave the JSON keys unchanged.
     */
    @SerializedName("multiple")
    public int multiple = 1;

    @SerializedName("url")
    @Nullable
    public String url;

    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    public TagViewEntity() {
        super();
    }

    public TagViewEntity(ImageUrlEntity imageUrlEntity) {
        // A null argument leaves url null and height and width at 0.
        if (imageUrlEntity != null) {
            this.url = imageUrlEntity.url;
            this.height = imageUrlEntity.height;
            this.width = imageUrlEntity.width;
        }
    }
}
