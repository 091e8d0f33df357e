package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

/**
 * The tag fields stay null until assigned. Only background_color is marked nullable.
 */
public class LeadAdorn {

    public TagViewEntity right_img_tag;
    public TagViewEntity bottom_img_tag;
    @Nullable
    public String background_color;
}
