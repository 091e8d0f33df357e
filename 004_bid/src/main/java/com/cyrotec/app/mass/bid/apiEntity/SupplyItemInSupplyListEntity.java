/*
 * One row of a supply list, with display-ready strings, an image type, tags and a nested seller.
 * equals and hashCode use only supply_id, so refreshed copies of the same supply are equal
 * whatever their content.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyItemInSupplyListEntity implements Serializable {


    public long supply_id;
    public String supply_name;          //商品描述
    public String supply_address;
    public String supply_img;       //供应图片
    public int supply_img_type;    //只有一张图片  2   ，有3张以上图片 1      为视频  4       0为无图片或视频
    public String update_time;
    public String price;        //价格
    public int price_unit;      //价格单位
    public String supply_activity;      //供应活动
    public SellerInfoInSupplyListEntity seller_info;
    public ArrayList<Integer> operation_tags;
    public ArrayList<Integer> business_tags;

    public String added_time = "";   //首次发布时间



    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SupplyItemInSupplyListEntity that = (SupplyItemInSupplyListEntity) o;

        return supply_id == that.supply_id;

    }

    @Override
    public int hashCode() {
        // XORs the id's high and low 32 bits. For example, supply_id 4294967297 (high half 1, low
        // half 1) hashes to 0.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
