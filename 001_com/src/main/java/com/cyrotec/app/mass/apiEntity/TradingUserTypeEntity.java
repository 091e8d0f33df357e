/*
 * Holds display data for one trading user type; text color and background start with fixed hex
 * defaults, and the other fields start empty or null.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

public class TradingUserTypeEntity {
    public String name_short = "";
    private String name_full = "";
    public String desc = "";
    public String color = "#ffffff";
    public String bg = "#00ac8b";
    public int type_id;
    public String icon = "";
    public String icon_full = "";
    public String big_icon;
    public String unauth_bg;
    public String unauth_big_icon;
    public String title;
    public String target_url;

    /**
     * Falls back to name_short when name_full is null or empty, so a type sent with only a short
     * name still has a full name.
     */
    public String getNameFull() {
        if (TextUtils.isEmpty(name_full)) {
            return name_short;
        }
        return name_full;
    }
}
