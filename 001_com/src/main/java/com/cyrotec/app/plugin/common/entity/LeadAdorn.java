/*
 * Serializable holder for two TagViewEntity tags and a nullable background color string.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LeadAdorn implements Serializable {

    public TagViewEntity right_img_tag;
    public TagViewEntity bottom_img_tag;
    @Nullable
    public String background_color;
}
