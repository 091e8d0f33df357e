/*
 * One advert's material: image, link, title, display options and optional placement rules. It is
 * serializable and inherits fields from YaTrackEntity, and its string fields start as empty
 * strings.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AdMateriel extends YaTrackEntity implements Serializable {
    @Nullable
    public String img_url = "";
    @Nullable
    public String url = "";
    @Nullable
    public String ad_title = "";
    public long ad_show_style;      // 0, 默认样式
    public int is_outer_browser;    // 是否用外部浏览器打开，0：内部，  1：外部
    public int is_show_icon;        // 是否显示闪屏广告icon，0：否，  1：是
    @Nullable
    public String img_local_path = "";
    @Nullable
    public MaterialRules rules; // 广告投放节点


    /**
     * Omits rules and the inherited fields; ad_show_style is printed in quotes although it is a
     * number.
     */
    @Override
    public String toString() {
        return "AdMateriel{" +
                "img_url='" + img_url + '\'' +
                ", url='" + url + '\'' +
                ", ad_title='" + ad_title + '\'' +
                ", ad_show_style='" + ad_show_style + '\'' +
                ", is_outer_browser=" + is_outer_browser +
                ", is_show_icon=" + is_show_icon +
                ", img_local_path='" + img_local_path + '\'' +
                '}';
    }
}
