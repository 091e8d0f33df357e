/*
 * Holds one quoted bid as a serializable bean: product, total count, price and supply unit codes,
 * a percentage, other fees and a unit price. It has only getters and setters, with no checks or
 * derived values. Count, fees and unit price are kept as strings, exactly as they are set.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class IntentBidEntity implements Serializable {
    private String bid_id;//	string	否	询价报价ID
    private String product_name;// string	否	产品名称
    private String total_num;//	string	否	总件数 5件
    /**
     * Integer unit codes. The class does not define what the values mean.
     */
    private int price_unit;
    private int supply_unit;
    private int percent;//	int	否	百分数没有% （从0至100）
    private String other_fee;//	string	否	其他费用/手
    private String unit_price;//	string	否	单件价格

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Stores any int as given. The 0 to 100 range in the field comment is not enforced here.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getOther_fee() {
        return other_fee;
    }

    public void setOther_fee(String other_fee) {
        this.other_fee = other_fee;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public int getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(int price_unit) {
        this.price_unit = price_unit;
    }

    public int getSupply_unit() {
        return supply_unit;
    }

    public void setSupply_unit(int supply_unit) {
        this.supply_unit = supply_unit;
    }
}
