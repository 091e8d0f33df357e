package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one suggestion row: icon, link, name, price and text, rank image and rank, avatar, tags,
 * origin and destination; url and target_url are separate fields.
 */
public class SupplySuggestItem extends YaTrackEntity implements Serializable {
    @Nullable
    public String icon;
    @Nullable
    public String url;
    @Nullable
    public String name;
    /**
     * Starts at 0; nothing in this class changes it.
     */
    public int height = 0;

    public String price;
    public String text;
    public String rank_icon; // 排行榜图片
    public String rank_text; // 排行名次
    public String head_img; // 头像
    public String target_url; // 跳转地址
    public String action;
    public List<String> tags;
    public String from_loc;// 发货地
    public String to_loc;// 收货地
}
