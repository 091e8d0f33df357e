/*
 * Public-field data holder for one item. Most reference fields are marked @Nullable, so readers
 * must null-check them. The primitive ints default to 0 and is_tracked defaults to false.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class FindItem {
    @Nullable
    public List<ChannelTadItem> live_channel;
    @Nullable
    public List<ChannelTadItem> tab_list;
    public int type;
    @Nullable
    public String action_url;
    @Nullable
    public String title;
    @Nullable
    public FindItemNews news;
    @Nullable
    public List<HotWordEntity> hot_words; // 搜索热词
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean is_tracked = false;

    /**
     * 服务端控制是否回复按钮的显隐
     */
    public int is_reply_comment_btn;

    public int is_show_icon;
    @Nullable
    public String icon;
    public int track;

    public int ad_id;

    @Nullable
    public String attr;

    @Nullable
    public String bg;

    @Nullable
    public SearchConfigEntity search;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing FindItem and
     * needs one to be constructed directly.
     */
    public class FindItemNews implements Serializable {
        @Nullable
        public String user_head;
        public int unread_num;
        public int red_dot;
        public int has_new;
        @Nullable
        public List<String> desc;
        public int update_read;
        @Nullable
        public String update_head;
        public int hot_new;
        @Nullable
        public String hot_head;
    }
}
