/*
 * Holds the display data for one detail panel: icon, title, description, button text, target URL,
 * and a result-check title and icon. All of these are nullable strings, even those the comments
 * mark as required.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class WhiteListDetailEntity {
    @Nullable
    public String img_url; //图标（选填）
    @Nullable
    public String title; //标题（必填）
    @Nullable
    public String desc; //描述（必填）
    @Nullable
    public String btn_text; //按钮文字（选填）
    @Nullable
    public String target_url; //点击事件或点击按钮触发的事件（选填）
    @Nullable
    public String result_check_title; //结果检查标题（选填）
    @Nullable
    public String result_check_img; //结果检查图标（选填）
}
