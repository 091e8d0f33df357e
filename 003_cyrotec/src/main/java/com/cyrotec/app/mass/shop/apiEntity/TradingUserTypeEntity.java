/*
 * Display data for one trading user type, with default colours and empty-string defaults for text.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import android.text.TextUtils;

/**
 * 交易用户类型的认证status和buyer/seller/agent共用的类
 */

public class TradingUserTypeEntity {
    public String big_icon;
    public String target_url;
    public String title;
    private String name_full = "";
    public String name_short = "";

    public String desc = "";
    public int type_id;
    public String color = "#ffffff";
    public String bg = "#00ac8b";
    public String icon = "";
    public String icon_full = "";

    public String getNameFull() {
        // Falls back to name_short when name_full is null or empty; name_full starts as "" and has
        // no setter here.
        return TextUtils.isEmpty(name_full) ? name_short : name_full;
    }

    public boolean isAuth = true;
    public String unauth_bg;
    public String unauth_big_icon;
}
