/*
 * Holds one entry of the discover list, with display fields, an optional news block and a tab
 * list.
 */
package com.cyrotec.app.mass.phone_book.apiEntity;

import com.cyrotec.app.plugin.common.entity.ChannelTadItem;

import java.io.Serializable;
import java.util.List;

public class FindItem {
    public int type;
    public String attr;
    public FindItemNews news;
    public String icon;
    public String title;
    public String bg;
    public String action_url;
    public int is_show_icon;
    public List<ChannelTadItem> tab_list;
    public int track;
    /**
     * Explicitly starts false, while the other fields keep plain Java defaults.
     */
    public boolean is_tracked = false;
    public int ad_id;//广告标识

    /**
     * A non-static inner class, so each instance is tied to an enclosing FindItem.
     */
    public class FindItemNews implements Serializable {
        public String hot_head;//客服头像
        public int unread_num;//未读的个数
        public List<String> desc;//聊天记录
        public int hot_new;//是否有最新更新客服动态 1:表示有为读 0:表示已读
        public int has_new;//是否有绿点 1有 0没
        public String user_head;
    }

}
