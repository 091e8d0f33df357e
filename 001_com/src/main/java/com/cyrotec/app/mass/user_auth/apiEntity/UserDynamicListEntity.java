package com.cyrotec.app.mass.user_auth.apiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a user's dynamic list (UserInfoApi's user dynamic list response): the post with its
 * media, counters, forwarded content and the date it is grouped under.
 */
public class UserDynamicListEntity implements Serializable {
    public String dynamic_id;
    public String type;
    public String style;
    public String title;
    public String content;
    public String share_content;
    public String source_name;
    public String target_url;
    public String date;
    public List<String> img;
    public List<VideoPreviewEntity> video;
    public ForwardInfoEntity forward_info;
    public int comment_num;
    public int support;
    public int check_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
