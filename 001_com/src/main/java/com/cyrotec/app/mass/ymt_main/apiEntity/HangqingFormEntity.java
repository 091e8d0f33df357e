/*
 * One market price row sent in PublishShiChangHangqingRequest.price_list: a breed with its specs,
 * sale figures, truck type, remark, market id and product id.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import java.util.ArrayList;

public class HangqingFormEntity {
    public long breed_id;
    public ArrayList<HangqingFormSpecEntity> spec_list;
    public String sale_amount;
    public String sale_speed;
    public String truck_type;
    public String remark;

    public long market_id;
    public long product_id;
}
