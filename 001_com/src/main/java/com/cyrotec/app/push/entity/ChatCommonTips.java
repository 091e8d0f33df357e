/*
 * Groups the system tips of one dialog together with the peer's name, type, avatar and customer
 * id. SysTipsDao.insertSysTips writes one row per entry in msg and gives each row this object's
 * dialog_id. display_redpoint and display_summary start at 1 and stay 1 unless set. getMsg and
 * setMsg hand over the list itself, not a copy, so changes made through either reference are
 * shared.
 */
package com.cyrotec.app.push.entity;

import java.util.ArrayList;

/**
 * 系统提示
 */
public class ChatCommonTips {
    private String peer_name;
    private String peer_type;
    private int display_redpoint = 1;
    private int display_summary = 1;
    private String dialog_id;
    private long customer_id;
    private String peer_avatar;

    /**
     * insertSysTips loops over this list directly, so it must be non-null for every group passed
     * there.
     */
    private ArrayList<ChatSysTipsEntity> msg;

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }


    public int getDisplay_redpoint() {
        return display_redpoint;
    }

    public void setDisplay_redpoint(int display_redpoint) {
        this.display_redpoint = display_redpoint;
    }

    public int getDisplay_summary() {
        return display_summary;
    }

    public void setDisplay_summary(int display_summary) {
        this.display_summary = display_summary;
    }

    public ArrayList<ChatSysTipsEntity> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<ChatSysTipsEntity> msg) {
        this.msg = msg;
    }

    public String getPeer_avatar() {
        return peer_avatar;
    }

    public void setPeer_avatar(String peer_avatar) {
        this.peer_avatar = peer_avatar;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(String peer_type) {
        this.peer_type = peer_type;
    }

}
