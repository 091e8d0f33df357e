/*
 * Holds display data for one tag: short and full names, a description, text, border and background
 * colors, icons in several sizes, group, type, display mode, target URL and icons for the
 * unauthenticated state.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class YmtTagEntity {
    public String name_short = "";     //短标签
    public String name_full = "";      //长标签
    public String desc = "";          //标签解释
    public String color = "#ffffff";          //文字色值
    public String border_color = "#ffffff";   //标签边色值
    public String bg = "#00ac8b";             //标签色值
    public String icon = "";          //小图标
    public String icon_full = "";      //大图标
    public int group_id;   //   1-我的资质、2-个人信息、3-联系方式、4-财产信息、5-网商认证 现在只有1-资质 2-信息
    public int type_id;
    public int show_type; //0:展示tag_desc+跳转按钮  1：只展示tag_desc  2：显示编辑或质料图标+跳转按钮
    @Nullable
    public String target_url;
    @Nullable
    public String corner_icon;  //角标
    @Nullable
    public String middle_icon;  //中图标
    @Nullable
    public String big_icon;     //大图标
    @Nullable
    public String title;        //标签标题
    @Nullable
    public String unauth_bg;    //未认证底图
    @Nullable
    public String unauth_big_icon;    //未认证大图标

    public String getNameFull() {
        // TextUtils.isEmpty treats null and "" alike, so an empty or null name_full falls back to
        // name_short. For example, name_full "" with name_short "A" returns "A".
        return TextUtils.isEmpty(name_full) ? name_short : name_full;
    }
}
