/*
 * Serializable paged list of videos: page counters and a list of VideoItem records whose fields
 * are all strings.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频百科列表
 * <p/>
 * <p/>
 * 按分类获取视频数据
 */

public class VideoListEntity implements Serializable {

    public int page_count;//总页数
    public int curr_page;//当前页

    public ArrayList<VideoItem> page_items;
    public int page_size;
    public int page_row_count;
    public int pages;

    /**
     * Non-static inner class, so creating one with new needs an enclosing VideoListEntity
     * instance.
     */
    public class VideoItem {
        public String created_at;
        public String kind;
        public String desc;
        public String pt_id;
        public String video_url;
        public String location;
        public String user_portrait;
        public String preview_url;
        public String title;
        public String customer_id;
    }


}
