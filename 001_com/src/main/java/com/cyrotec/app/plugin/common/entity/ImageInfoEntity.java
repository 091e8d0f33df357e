/*
 * Display data for an image card: nullable strings for an image, a title, a subtitle and a tag,
 * each with its own color strings, plus a target URL. Colors are kept as raw strings, so any
 * parsing is left to whoever reads the entity.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class ImageInfoEntity {

    @Nullable
    public String img;        // 图片
    @Nullable
    public String main_title; // 标题
    @Nullable
    public String main_text_color;  // 标题颜色，color
    @Nullable
    public String sub_title;        // 副标题
    @Nullable
    public String sub_text_color;   // 副标题颜色，color
    @Nullable
    public String img_url;          // 副标图标
    @Nullable
    public String tag_title;        // tag 文字
    @Nullable
    public String tag_text_color;   // tag文字颜色，color
    @Nullable
    public String tag_tag_color;    // tag背景色，color
    @Nullable
    public String target_url;       // 跳转链接
    @Nullable
    public String main_bg_color;    // 标题背景色
    @Nullable
    public String sub_bg_color;     // 副标题背景色
}
