/*
 * Adds follow-related display data to YaTrackEntity: a relation state, a count, texts, three tag
 * id lists and several links. relation defaults to 1 and focus defaults to 0, and every reference
 * field may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FollowCustomerInfoEntity extends YaTrackEntity {

    public int relation = 1;      // 按钮状态：1-未关注，2-已关注
    @Nullable
    public String avatar_url;     // 头像
    @Nullable
    public String nick_name;      // 名称
    public int focus = 0;         // 关注数量
    @Nullable
    public String desc;
    @Nullable
    public String button;
    @Nullable
    public String button_clicked;
    /**
     * Each of the three tag lists holds Integer ids and may be null independently of the other
     * two.
     */
    @Nullable
    public ArrayList<Integer> user_cert_tags;
    @Nullable
    public ArrayList<Integer> user_medal_tags;
    @Nullable
    public ArrayList<Integer> user_privilege_tags;
    public long client_customer_id;         // 供应商id
    @Nullable
    public String client_name;              // 供应商名字
    @Nullable
    public String client_avatar;            // 供应商头像
    @Nullable
    public String target_url;               // 关注和已关注跳转链接
    @Nullable
    public String button_url;               // 取关跳转链接
    @Nullable
    public String remark;                   // RN提供的, 该字段代表上报 track 给商业化--关注
}
