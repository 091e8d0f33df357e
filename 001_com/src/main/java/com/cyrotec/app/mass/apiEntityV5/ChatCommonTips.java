/*
 * Bean for a common chat tip: the peer type, a customer id, a dialog id and a list of
 * ChatSysTipsEntity messages, each reached through its getter and setter.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import java.util.ArrayList;

/**
 * 公共的消息提示（带链接）
 */

public class ChatCommonTips {

    private String peer_type;
    private long customer_id;
    private ArrayList<ChatSysTipsEntity> msg;
    private int dialog_id;

    public String getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(String peer_type) {
        this.peer_type = peer_type;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public ArrayList<ChatSysTipsEntity> getMsg() {
        return msg;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getMsg.
     */
    public void setMsg(ArrayList<ChatSysTipsEntity> msg) {
        this.msg = msg;
    }

    public int getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(int dialog_id) {
        this.dialog_id = dialog_id;
    }
}
