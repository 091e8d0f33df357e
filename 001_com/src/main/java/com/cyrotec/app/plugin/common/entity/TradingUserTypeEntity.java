/*
 * Trading user type with display names, colors, icons and links; getNameFull chooses between the
 * full and short names.
 */
package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class TradingUserTypeEntity {
    public int type_id;
    public boolean isAuth = true;//默认设置为true防止未登陆状态下不显示

    @Nullable
    public String getNameFull() {
        // Null or empty name_full falls back to name_short; for example name_full "" and
        // name_short "Buyer" gives "Buyer", and the result is null if name_full is empty and
        // name_short is null.
        return TextUtils.isEmpty(name_full) ? name_short : name_full;
    }

    private String name_full = "";

    @Nullable
    public String name_short = "";

    @Nullable
    public String desc = "";

    @Nullable
    public String color = "#ffffff";

    @Nullable
    public String bg = "#00ac8b";

    @Nullable
    public String icon = "";

    @Nullable
    public String icon_full = "";//大图标

    @Nullable
    public String big_icon;

    @Nullable
    public String title;

    @Nullable
    public String target_url;

    @Nullable
    public String unauth_big_icon;

    @Nullable
    public String unauth_bg;
}
