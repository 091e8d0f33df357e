/*
 * One conversation in the current user's list: peer name, icon, uid and type, the last message's
 * summary, time and type, unread count, online state, pin flag, draft, and both the server
 * dialog_id and a local _id. Apart from plain accessors, the class derives only two things.
 * isOnline treats exactly 1 as online. isP2pChat, isCommonChat and isPrivateLetter test
 * dialog_type against the two type constants. No method here reads changeQuickRedirect.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 当前用户的某个会话
 *
 */
public class YmtConversation {

    public static  ChangeQuickRedirect changeQuickRedirect;
    private long action_time;
    private String dialog_id;//这个会话的唯一id
    private String peer_name, summary, peer_icon_url;
    /**
     * online_status starts at 0, which isOnline reads as offline; unread_msg_cnt starts at 0.
     */
    private int unread_msg_cnt, online_status = 0;//用户的在线状态
    private int peer_type;
    private String remark = "";
    private String description = "";
    private long peer_uid;//是用户id
    private int dialog_type;
    private int set_top;//是否置顶了
    /**
     * The local id, reached through getNative_id/setNative_id, and kept apart from the server-side
     * dialog_id string.
     */
    private long _id;
    private String draft;//草稿

    //会话的类型，只分两种一种是通用聊天，一种是私信
    public static final int DIALOG_TYPE_COMMON_CHAT = 0;
    public static final int DIALOG_TYPE_PRIVATE_LETTER = 1;

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public String getPeer_icon_url() {
        return peer_icon_url;
    }

    public void setPeer_icon_url(String peer_icon_url) {
        this.peer_icon_url = peer_icon_url;
    }

    /**
     * The not_read accessors read and write the unread_msg_cnt field; there is no field named
     * not_read_cnt.
     */
    public int getNot_read_cnt() {
        return unread_msg_cnt;
    }

    public void setNot_read_cnt(int not_read_cnt) {
        this.unread_msg_cnt = not_read_cnt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Only the exact value 1 counts as online; 0, 2 or -1 all return false.
     */
    public boolean isOnline() {
        return online_status == 1;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
    }

    /**
     * Returns the local _id field in full as a long, with no narrowing.
     */
    public long getNative_id() {
        return _id;
    }

    public void setNative_id(long _id) {
        this._id = _id;
    }

    public int getSet_top() {
        return set_top;
    }

    public void setSet_top(int set_top) {
        this.set_top = set_top;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }

    /**
     * True for both defined types, so it is false only for other codes; for example, dialog_type 2
     * gives false for all three checks.
     */
    public boolean isP2pChat(){
        return dialog_type == DIALOG_TYPE_COMMON_CHAT || dialog_type == DIALOG_TYPE_PRIVATE_LETTER;
    }

    public boolean isCommonChat(){
        return dialog_type == DIALOG_TYPE_COMMON_CHAT;
    }

    public boolean isPrivateLetter(){
        return dialog_type == DIALOG_TYPE_PRIVATE_LETTER;
    }

    private int msg_type;//最后一条消息的类型

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
}
