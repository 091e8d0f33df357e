/*
 * Serializable tag display data like TagViewEntity but with target_url and no type, style, title
 * or size fields; the second constructor copies url, height and width from an ImageUrlEntity, and
 * a null argument leaves them null and 0.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TagViewEntityNew implements Serializable {

    @Nullable
    public String text;
    @Nullable
    public String target_url;
    @Nullable
    public String color = "#FF4F01";

    public String bg_color = "#F7F7F7";

    public int bold = 0;

    public int multiple = 1;

    @Nullable
    public String url;

    public int height;

    public int width;

    public TagViewEntityNew() {
        super();
    }

    public TagViewEntityNew(ImageUrlEntity imageUrlEntity) {
        if (imageUrlEntity != null) {
            this.url = imageUrlEntity.url;
            this.height = imageUrlEntity.height;
            this.width = imageUrlEntity.width;
        }
    }
}
