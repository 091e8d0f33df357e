/*
 * Describes one product in a plant's business scope: breed and product ids and names, supply
 * amount, acre yield, planting areas and a date range. PlantInfoEntity and EditPlantInfoRequest
 * each hold lists of it.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;

public class BusinessScopeEntity implements Serializable{

    public long id;
    public long breed_id;// 品种列表的第一级
    public String breed_name;// 品种列表的第一级名称
    public long product_id;
    public String product_name;
    public int supply_amount_unit;
    public int supply_amount;// 年供应量
    public int acre_yield;// 亩产量
    public String product_area;// 年种植面积
    public String start_date;
    public String end_date;
    public String last_product_area;// 上一年种植面积
    public int last_acre_yield;// 上一年的亩产量
    public int status;// 是否可用
    public int acre_unit;
}
