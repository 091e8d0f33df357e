/*
 * Holds the texts and images used for sharing one supply, such as code, cover, title, price, unit
 * and avatar; every field is nullable.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 分享信息实体类
 */
public class SupplyShareInfo implements Serializable {
    @Nullable
    public String mini_code;
    @Nullable
    public String supply_cover;
    @Nullable
    public String title;
    @Nullable
    public String sub_title;
    @Nullable
    public String price;
    @Nullable
    public String demo_bg;
    @Nullable
    public String avatar;
    @Nullable
    public String unit_name;
}
