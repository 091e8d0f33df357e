/*
 * Carries one entry of the newer call list and exposes each field through a plain getter and
 * setter with no validation or conversion. Times, the customer id and the location are kept as
 * text, while grade, status, review button and one online field are numeric codes. Two separate
 * online fields exist, an int and a boolean, and each has its own setOnline overload. With no
 * equals or hashCode override, instances compare by identity.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import java.util.List;

/**
 * 最新来电(new)
 */
public class MyNewCallV2Entity {
    private int buyer_grade;
    private String call_sence;
    private int call_status;
    /**
     * call_time and call_timestamp are both strings, and nothing here parses them or checks them
     * against each other.
     */
    private String call_time;
    private String call_timestamp;
    private String client_avatar;
    private String client_name;
    /**
     * Held as a string here, unlike the numeric customer id in the older call entity.
     */
    private String customer_id;
    private List<String> focus_category;
    private long id;
    private String location;
    /**
     * Set by setOnline(int) and read by getOnline(). It is independent of isOnline, so setting one
     * leaves the other unchanged.
     */
    private int online;
    private List<String> relation_tag;
    private int review_button;
    private String shoot_icon;
    private String type;
    private List<Integer> user_cert_tags;
    private List<Integer> user_privilege_tags;
    /**
     * Set by setOnline(boolean) and read by isOnline(). It stays false until set.
     */
    private boolean isOnline;

    public int getBuyer_grade() {
        return buyer_grade;
    }

    public String getCall_sence() {
        return call_sence;
    }

    public int getCall_status() {
        return call_status;
    }

    public String getCall_time() {
        return call_time;
    }

    public String getCall_timestamp() {
        return call_timestamp;
    }

    public String getClient_avatar() {
        return client_avatar;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this entity. The other
     * list getters behave the same way.
     */
    public List<String> getFocus_category() {
        return focus_category;
    }

    public long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public int getOnline() {
        return online;
    }

    public List<String> getRelation_tag() {
        return relation_tag;
    }

    public int getReview_button() {
        return review_button;
    }

    public String getShoot_icon() {
        return shoot_icon;
    }

    public String getType() {
        return type;
    }

    public List<Integer> getUser_cert_tags() {
        return user_cert_tags;
    }

    public List<Integer> getUser_privilege_tags() {
        return user_privilege_tags;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setBuyer_grade(int buyer_grade) {
        this.buyer_grade = buyer_grade;
    }

    public void setCall_sence(String call_sence) {
        this.call_sence = call_sence;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public void setCall_timestamp(String call_timestamp) {
        this.call_timestamp = call_timestamp;
    }

    public void setClient_avatar(String client_avatar) {
        this.client_avatar = client_avatar;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setFocus_category(List<String> focus_category) {
        this.focus_category = focus_category;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setRelation_tag(List<String> relation_tag) {
        this.relation_tag = relation_tag;
    }

    public void setReview_button(int review_button) {
        this.review_button = review_button;
    }

    public void setShoot_icon(String shoot_icon) {
        this.shoot_icon = shoot_icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_cert_tags(List<Integer> user_cert_tags) {
        this.user_cert_tags = user_cert_tags;
    }

    public void setUser_privilege_tags(List<Integer> user_privilege_tags) {
        this.user_privilege_tags = user_privilege_tags;
    }

    /**
     * The overload is chosen by argument type: setOnline(true) writes isOnline, while setOnline(1)
     * writes the int online field.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }
}
