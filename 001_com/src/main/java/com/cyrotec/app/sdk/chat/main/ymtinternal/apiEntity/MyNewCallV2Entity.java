/*
 * Holds one entry of a recent-call list: caller id, name, avatar, location, call time and status,
 * scene, type, several tag lists and two online markers. Every field is private, with a plain
 * getter and setter that do no validation and do not copy the lists.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import java.util.List;

/**
 * 最新呼叫数据源V2
 */
public class MyNewCallV2Entity {
    private String customer_id; //客户id
    private String location; //所在地
    private String call_time; //通话时间
    private List<Integer> user_cert_tags; //用户荣誉标签
    private String client_name; //客户昵称
    private List<String> relation_tag; //关系标签
    /**
     * Status code stored as an int with no range check.
     */
    private int call_status; //通话状态
    private List<Integer> user_privilege_tags; //用户特权标签
    /**
     * Timestamp kept as a string alongside the formatted call_time; nothing here converts one into
     * the other.
     */
    private String call_timestamp; //时间戳
    private String call_sence; //通话场景
    private List<String> focus_category; //关注品类
    private String type; //类型
    private String client_avatar; //客户头像
    /**
     * Int form of the online flag, written only through setOnline(int) and never kept in step with
     * isOnline.
     */
    private int online; //客户是否在线
    /**
     * Boolean form of the online flag, read through isOnline() and written only through
     * setOnline(boolean).
     */
    private boolean isOnline; //客户是否在线

    public String getCustomer_id() {
        return customer_id;
    }

    public String getLocation() {
        return location;
    }

    public String getCall_time() {
        return call_time;
    }

    public List<Integer> getUser_cert_tags() {
        return user_cert_tags;
    }

    public String getClient_name() {
        return client_name;
    }

    public List<String> getRelation_tag() {
        return relation_tag;
    }

    public int getCall_status() {
        return call_status;
    }

    public List<Integer> getUser_privilege_tags() {
        return user_privilege_tags;
    }

    public String getCall_timestamp() {
        return call_timestamp;
    }

    public String getCall_sence() {
        return call_sence;
    }

    public List<String> getFocus_category() {
        return focus_category;
    }

    public String getType() {
        return type;
    }

    public String getClient_avatar() {
        return client_avatar;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Returns the boolean field only, so a value set through setOnline(int) is not seen: after
     * setOnline(1) this still returns false.
     */
    public boolean isOnline() {
        return isOnline;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public void setUser_cert_tags(List<Integer> user_cert_tags) {
        this.user_cert_tags = user_cert_tags;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setRelation_tag(List<String> relation_tag) {
        this.relation_tag = relation_tag;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public void setUser_privilege_tags(List<Integer> user_privilege_tags) {
        this.user_privilege_tags = user_privilege_tags;
    }

    public void setCall_timestamp(String call_timestamp) {
        this.call_timestamp = call_timestamp;
    }

    public void setCall_sence(String call_sence) {
        this.call_sence = call_sence;
    }

    public void setFocus_category(List<String> focus_category) {
        this.focus_category = focus_category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClient_avatar(String client_avatar) {
        this.client_avatar = client_avatar;
    }

    /**
     * Overload chosen by argument type: an int argument such as 1 lands here and updates only the
     * int field.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Boolean overload; writes isOnline and leaves the int online field unchanged.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }
}
