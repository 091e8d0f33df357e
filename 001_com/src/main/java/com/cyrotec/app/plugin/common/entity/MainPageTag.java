/*
 * Describes one main-page tag tab: its name, type, image and size, interval, red-point flags and
 * refresh text.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MainPageTag implements Serializable {

    public int tag;
    public String type;
    public String name;
    public int position;
    public String img_url;
    public int height;
    public int width;
    public int tag_interval;
    public int is_red_point;
    public int exist_red_point;
    @Nullable
    public String refresh_text;
    //当前的tagIndex选中
    public int is_checked = 0;

    /**
     * Sets only tag, type and name. The other numeric fields start at 0 and the other strings
     * start null.
     */
    public MainPageTag(int tag, String type, String name) {
        this.tag = tag;
        this.type = type;
        this.name = name;
    }
}
