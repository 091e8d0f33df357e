package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 供应弹窗实体类
 */
public class SupplyWindowEntity implements Serializable {
    /**
     * Holds the titles, button text, links and three image addresses for a supply pop-up, with the
     * purchase and target links kept apart; every field may be null.
     */
    @Nullable
    public String title;
    @Nullable
    public String subtitle;
    @Nullable
    public String icon_url;
    @Nullable
    public String url_button;
    @Nullable
    public String purchase_url;
    @Nullable
    public String target_url;
    @Nullable
    public String icon_img; //图片地址
    @Nullable
    public String window_img; //图片地址
    @Nullable
    public String purchase_img; //图片地址
}
