/*
 * Tag display data with default colours and empty names and icons. getNameFull picks which name to
 * show.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

public class YmtTagEntity {
    public int type_id;

    public int group_id;

    public String name_short = "";

    public String name_full = "";

    public String desc = "";

    /**
     * Colour defaults apply when no value is assigned; an explicit null replaces them.
     */
    public String color = "#ffffff";

    public String border_color = "#ffffff";

    public String bg = "#00ac8b";

    public String unauth_bg;

    public String middle_icon;

    public String big_icon;

    public String corner_icon;

    public String unauth_big_icon;

    public String icon = "";

    public String icon_full = "";

    public int show_type;//标签类型
    public String target_url;//点击跳转地址

    public String title;//标签页标题

    public String getNameFull() {
        // Falls back to name_short when name_full is null or empty. For example, a tag with only
        // name_short "A" shows "A".
        return TextUtils.isEmpty(name_full) ? name_short : name_full;
    }
}
