/*
 * Holds one entry of a conversation list: the peer's identity and display data, the dialog it
 * belongs to, a list of messages, and per-conversation flags for ring, unread type, market account
 * and official account. It has no logic of its own; each getter returns the field as stored and
 * each setter replaces it.
 */
package com.cyrotec.app.push.entity;

import java.util.ArrayList;

/**
 * 消息列表
 *
 */
public class YmtConversionWithNewMsg {
    public long peer_uid;
    public String dialog_id;
    public String peer_name;
    public String peer_icon_url;
    public int peer_type;
    public int dialog_type;
    /**
     * Package-private and without a default, so it stays null until setMsg is called; setMsg keeps
     * the caller's list itself rather than a copy, so later changes to that list show through
     * getMsg.
     */
    ArrayList<YmtMessage> msg;
    /**
     * The empty-string defaults here and on remark mean a fresh instance returns "" rather than
     * null from these getters, while location starts as null.
     */
    private String description = "";
    private int display_style = 0;
    private int msg_time_sequence;

    private String remark = "";
    private String location;
    /**
     * Both flags start at 1, matching the defaults YmtMessage uses for its own ring and
     * unread_type fields.
     */
    private int ring = 1;
    private int unread_type = 1;
    //标记是否市场账号
    private int market_account;

    /**
     * 是否是认证账号
     */
    private int official_account;

    public int getRing() {
        return ring;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public int getUnread_type() {
        return unread_type;
    }

    public void setUnread_type(int unread_type) {
        this.unread_type = unread_type;
    }

    public String getPeer_icon_url() {
        return peer_icon_url;
    }

    public void setPeer_icon_url(String peer_icon_url) {
        this.peer_icon_url = peer_icon_url;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }

    public ArrayList<YmtMessage> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<YmtMessage> msg) {
        this.msg = msg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisplay_style() {
        return display_style;
    }

    public void setDisplay_style(int display_style) {
        this.display_style = display_style;
    }

    public void setMsg_time_sequence(int sequence) {
        this.msg_time_sequence = sequence;
    }

    public int getMsg_time_sequence() {
        return msg_time_sequence;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
    }

    public int getMarket_account() {
        return market_account;
    }

    public void setMarket_account(int market_account) {
        this.market_account = market_account;
    }

    public int getOfficial_account() {
        return official_account;
    }

    public void setOfficial_account(int official_account) {
        this.official_account = official_account;
    }
}
