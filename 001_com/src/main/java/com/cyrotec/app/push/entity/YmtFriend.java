/*
 * Carries a friend's customer id and id type together with display name, icon URL, remark and
 * description; each accessor reads or replaces one field with no checks, so every String field is
 * null until set and the id fields start at 0.
 */
package com.cyrotec.app.push.entity;

public class YmtFriend {

    private long customer_id;
    private int customer_id_type;
    private String peer_name;
    private String icon_url;
    private String remark;
    private String description;

    public long getCustomer_id() {
        return customer_id;
    }

    /**
     * The setters take camel-case parameters but write the snake-case fields, and do no
     * validation, so 0 or negative ids are stored as given.
     */
    public void setCustomer_id(long customerId) {
        this.customer_id = customerId;
    }

    public int getCustomer_id_type() {
        return customer_id_type;
    }

    public void setCustomer_id_type(int customerIdType) {
        this.customer_id_type = customerIdType;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peerName) {
        this.peer_name = peerName;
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
