/*
 * Describes one discover-tab entry: icon, title, background, action URL, tracking fields, a news
 * badge and sub-tabs. It is the element type of FindApi's list response.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.ChannelTadItem;

import java.io.Serializable;
import java.util.List;

public class FindItem {

    public int track;// 是否需要埋点
    public @Nullable
    String icon;
    public @Nullable
    String title;
    public @Nullable
    String bg;
    public int type;// 0,1
    public int is_show_icon;// 是否显示上图标
    public int ad_id;// 埋点
    public @Nullable
    String action_url;
    /**
     * Starts false on each new instance; it is local tracking state and is not one of the other
     * server-provided ids.
     */
    public boolean is_tracked = false;// 是否已经埋点
    public @Nullable
    FindItemNews news;
    public int is_new;
    public @Nullable
    String attr;//额外属性
    public @Nullable
    List<ChannelTadItem> tab_list;//tab数据

    /**
     * News badge data: hot and update heads, red and new flags as ints, the unread count,
     * description lines and the user head.
     */
    public class FindItemNews implements Serializable {
        public @Nullable
        String hot_head;
        public int hot_new;
        public @Nullable
        String update_head;
        public int update_red;
        public int has_new;
        public int unread_num;
        public @Nullable
        List<String> desc;
        public @Nullable
        String user_head;
    }
}
