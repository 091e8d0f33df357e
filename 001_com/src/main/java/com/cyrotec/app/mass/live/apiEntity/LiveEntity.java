/*
 * Data shape for one live session as the API delivers it: room title and images, host identity,
 * counters, push and play addresses, a top list of UserRankInfo, a comment list of PushEntity
 * items and the viewer's own state. getStag joins the app's current stag with the stag carried by
 * this entity. toString prints most fields for logging.
 */
package com.cyrotec.app.mass.live.apiEntity;

import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveEntity{
    public long id;
    public String title;
    public String pre_img;
    public String target_url;
    public long start_time;
    public int status;
    public String live_time;
    public int view_num;
    public int online_user;
    public long customer_id;
    public int praise_count;
    public int follow_num;
    public String display_name;
    public String portrait;
    public String location_info;
    public int collect;
    public ArrayList<Integer> user_cert_tags;//认证状态
    public String live_push_url;
    public String live_play_url;

    public boolean collected; // 是否已经收藏
    public int show_gift; // 是否显示礼物页面
    public List<UserRankInfo> top_list;
    public List<PushEntity> comment_list;
    /**
     * Kept as a raw Object so it can hold any JSON shape; getStag serializes it with
     * JsonHelper.toJson3 before merging it.
     */
    public Object stag;
    public int score;
    public int order; // 前方排队人数
    public int fans_tag; // 是否是粉丝
    public String announcement; // 公告
    public Sticker sticker;
    public long valid_start_time;
    public int audience_identity = 0; // 观众身份
    public boolean is_auth; // 是否验证

    /**
     * With no stag on the entity the current stag comes back unchanged; otherwise the current stag
     * is merged with this entity's serialized stag, with the current one passed first.
     */
    public String getStag() {
        if (stag == null) {
            return StagManager.getCurrentStag();
        }
        return StagManager.mergeStag(StagManager.getCurrentStag(), JsonHelper.toJson3(stag));
    }

    @Override
    public String toString() {
        // Values are concatenated as they are, so null strings and lists print as null;
        // announcement and sticker are not part of the output.
        return "LiveEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", pre_img='" + pre_img + '\'' +
                ", target_url='" + target_url + '\'' +
                ", start_time=" + start_time +
                ", status=" + status +
                ", live_time='" + live_time + '\'' +
                ", view_num=" + view_num +
                ", online_user=" + online_user +
                ", customer_id=" + customer_id +
                ", praise_count=" + praise_count +
                ", follow_num=" + follow_num +
                ", display_name='" + display_name + '\'' +
                ", portrait='" + portrait + '\'' +
                ", location_info='" + location_info + '\'' +
                ", collect=" + collect +
                ", user_cert_tags=" + user_cert_tags +
                ", live_push_url='" + live_push_url + '\'' +
                ", live_play_url='" + live_play_url + '\'' +
                ", collected=" + collected +
                ", show_gift=" + show_gift +
                ", top_list=" + top_list +
                ", comment_list=" + comment_list +
                ", stag=" + stag +
                ", score=" + score +
                ", order=" + order +
                ", fans_tag=" + fans_tag +
                ", valid_start_time= " + valid_start_time +
                ", audience_identity= " + audience_identity +
                ", is_auth=" + is_auth +
                '}';
    }
}
