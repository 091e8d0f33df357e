/*
 * Serializable search tip holding text, a target URL, an image, an ab_tag and a tag icon.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SearchTipEntity implements Serializable {
    @Nullable
    public String text;
    @Nullable
    public String target_url;
    @Nullable
    public String image;
    @Nullable
    public String ab_tag;
    public TagViewEntity tag_icon;

    /**
     * Prints only text and target_url and leaves out image, ab_tag and tag_icon.
     */
    @Override
    public String toString() {
        return "SearchTipEntity{" +
                "text='" + text + '\'' +
                ", target_url='" + target_url + '\'' +
                '}';
    }
}
