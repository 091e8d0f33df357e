/*
 * Public-field data for a live item. toString lists every field. getStag combines the current stag
 * from StagManager with this item's own stag. When stag is null, the current value is returned as
 * is. Otherwise stag is turned into JSON by JsonHelper.toJson3 and merged with the current value
 * through StagManager.mergeStag.
 */
package com.cyrotec.app.plugin.common.entity;

import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;

public class LiveEntity {

    public long id;
    public String title;
    public String pre_img;
    public String target_url;
    public long start_time;
    public int status;
    public String live_time;
    public int view_num;
    public int online_user;
    public int customer_id;
    public int praise_count;
    public int follow_num;
    public String display_name;
    public String portrait;
    public String location_info;
    public int collect;
    public ArrayList<Integer> user_cert_tags;
    public String live_push_url;
    public String live_play_url;
    public boolean collected;
    public int show_gift;
    public Object stag; // 卖点，String or Object
    public int score;
    public int fans_tag; // 男女圈标签
    public boolean is_auth; // 是否实名认证

    /**
     * Quotes the string fields and prints numbers, booleans, the tag list and stag bare. A null
     * string prints as 'null' inside the quotes.
     */
    @Override public String toString() {
        return "LiveEntity{" + "id=" + id + ", title='" + title + '\'' + ", pre_img='" + pre_img + '\'' + ", target_url='" + target_url + '\'' + ", start_time=" + start_time + ", status=" + status + ", live_time='" + live_time + '\'' + ", view_num=" + view_num + ", online_user=" + online_user + ", customer_id=" + customer_id + ", praise_count=" + praise_count + ", follow_num=" + follow_num + ", display_name='" + display_name + '\'' + ", portrait='" + portrait + '\'' + ", location_info='" + location_info + '\'' + ", collect=" + collect + ", user_cert_tags=" + user_cert_tags + ", live_push_url='" + live_push_url + '\'' + ", live_play_url='" + live_play_url + '\'' + ", collected=" + collected + ", show_gift=" + show_gift + ", stag=" + stag + ", score=" + score + ", fans_tag=" + fans_tag + ", is_auth=" + is_auth + '}';
    }

    /**
     * Reads StagManager.getCurrentStag on every call, so the result follows the current value
     * rather than one cached in this entity. The stag field itself is never changed here.
     */
    public String getStag() {
        if (stag == null) {
            return StagManager.getCurrentStag();
        } else {
            return StagManager.mergeStag(StagManager.getCurrentStag(), JsonHelper.toJson3(stag));
        }
    }

}
