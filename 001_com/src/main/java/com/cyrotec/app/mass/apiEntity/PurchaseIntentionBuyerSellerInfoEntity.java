package com.cyrotec.app.mass.apiEntity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable profile of one party in a purchase intention: name, address, credit, deal count,
 * phone, contact link, role list and customer id. Values move through plain getters and setters,
 * except user_type, which is stored as one string and read back as an array.
 */
public class PurchaseIntentionBuyerSellerInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name = "";
    private String address = "";
    private int credit;
    private int deal_num;
    private String phone = "";
    private String contact_url = "";
    /**
     * Comma-separated. It is read only through getUser_type, and no setter for it is declared
     * here.
     */
    private String user_type;
    private int customer_id;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getDeal_num() {
        return deal_num;
    }

    public void setDeal_num(int deal_num) {
        this.deal_num = deal_num;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact_url() {
        return contact_url;
    }

    /**
     * A null or empty value gives a new zero-length array, never null. Example: "1,3" splits to
     * {"1","3"}; trailing empty parts are dropped, so "1,," gives {"1"}.
     */
    public String[] getUser_type() {
        String[] arr = new String[]{};
        if(!TextUtils.isEmpty(user_type)){
            arr = user_type.split(",");
        }
        return arr;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }
}
