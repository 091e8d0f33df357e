/*
 * Serializable popup content for order evaluation: titles, a default message, two button labels,
 * good and bad tag lists and the supply being rated.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单评价
 */
public class OrderEvaluationPopupEntity implements Serializable {

    public String title;
    public String main_title;
    public String default_msg;
    public String button_left;
    public String button_right;
    public List<String> good_tags;
    public List<String> bad_tags;

    private SupplyInfoEntity supply_info;

    /**
     * The only accessor for the private supply_info, which may be null.
     */
    public SupplyInfoEntity getSupplyInfo() {
        return supply_info;
    }
}
