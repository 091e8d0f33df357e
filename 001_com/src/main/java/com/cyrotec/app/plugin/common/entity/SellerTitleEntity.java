/*
 * Plain holder of a tab card title, top-right text, link and int value, plus image and float layer
 * URLs.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class SellerTitleEntity {
    @Nullable
    public String tab_card_title;
    @Nullable
    public String tab_top_right_text;
    @Nullable
    public String tab_top_right_targeturl;
    public int tab_top_right_red;
    @Nullable
    public String tab_huiyuan_img;
    @Nullable
    public String float_layer_url;
    @Nullable
    public String float_layer_img;
}
