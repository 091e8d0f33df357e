/*
 * Records one customer purchase of a supply item as a serializable bean: item id and name,
 * quantity text, delivery address and time. All five values are strings and are stored and
 * returned unchanged, with no parsing or checks.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class MerchantBuyListEntity implements Serializable {

    private String provision_product_id;//	string	false	货源详情id
    private String provision_product_name;//	string	false	货源详情名称（可能包含规格）
    /**
     * Quantity and unit are in one string, so code reading it has to split or parse it itself.
     */
    private String buy_num;//	string	false	客户购买量与单位（单位为件）
    private String buy_address;//	string	false	客户收货地址
    private String buy_time;//		false	购买时间

    public String getProvision_product_id() {
        return provision_product_id;
    }

    public void setProvision_product_id(String provision_product_id) {
        this.provision_product_id = provision_product_id;
    }

    public String getProvision_product_name() {
        return provision_product_name;
    }

    public void setProvision_product_name(String provision_product_name) {
        this.provision_product_name = provision_product_name;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }
}
