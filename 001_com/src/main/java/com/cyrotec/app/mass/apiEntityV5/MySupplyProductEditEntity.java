/*
 * Editable fields of one supply product: id, location, sale time, notes, properties, listing
 * state, price with its type and unit, and video and picture lists as strings. properties starts
 * empty; the media lists start as null.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 供源详情  个人中心 > 我的
 */
public class MySupplyProductEditEntity {

    //供源
    public long supply_id;
    public int location_id;
    public int sale_time;
    public String additional;
    //规格
    public List<PropertyItemEntity> properties = new ArrayList<>();
    public int in_stock;
    //价格
    public double product_price;
    public int price_type;
    public int price_unit; //0--元/公斤; 1--元/斤; 2--元/吨; 3--元/只; 4--元/尾; 5--元/头

    public List<String> product_video;
    public List<String> product_img;
}
