/*
 * Bundles one conversation's identifying fields (peer name, icon, uid and type, dialog id and
 * type, remark, description, local native_id) with a list of YmtMessage. The peer fields are
 * public and also have accessors. The message list is reachable only through getMsg/setMsg, which
 * pass the same list reference in and out.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * 会话信息及其消息列表
 *
 */
public class YmtConversionWithNewMsg {

    public static  ChangeQuickRedirect changeQuickRedirect;
    public String peer_name, dialog_id, peer_icon_url;
    public long peer_uid;
    public int peer_type, dialog_type;
    private String remark = "";
    private String description = "";
    /**
     * Null until setMsg or a deserializer fills it; getMsg returns this very list, so changes a
     * caller makes to it show up here.
     */
    ArrayList<YmtMessage> msg;

    public long getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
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

    public String getPeer_name() {

        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getPeer_icon_url() {
        return peer_icon_url;
    }

    public void setPeer_icon_url(String peer_icon_url) {
        this.peer_icon_url = peer_icon_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private long native_id;//本地会话id

    /**
     * Narrows the stored long to int; ids above Integer.MAX_VALUE wrap, for example 2147483648
     * comes back as -2147483648.
     */
    public int getNative_id() {
        return (int) native_id;
    }

    public void setNative_id(long native_id) {
        this.native_id = native_id;
    }
}
