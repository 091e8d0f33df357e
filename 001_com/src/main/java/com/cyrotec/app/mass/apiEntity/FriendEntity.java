/*
 * Plain data object for a friend entry: a customer id and its id type, a peer name, icon url,
 * remark, description and dialog id, each read and written through a plain getter and setter with
 * no checks or conversion.
 */
package com.cyrotec.app.mass.apiEntity;

public class FriendEntity {

    /**
     * The int fields default to 0 until set, so this class cannot tell 0 apart from a value that
     * was never assigned.
     */
    private int customer_id;
    private int customer_id_type;
    private String peer_name;
    private String icon_url;
    private String remark;
    private String description;
    private int dialog_id;

    public int getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(int dialog_id) {
        this.dialog_id = dialog_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getCustomer_id_type() {
        return customer_id_type;
    }

    public void setCustomer_id_type(int customer_id_type) {
        this.customer_id_type = customer_id_type;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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

}
