package com.cyrotec.app.mass.bid.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyAgriResEntity implements Serializable {
    public String scope = "";//供货范围
    public int res_brand_id;//商家登记过的商标id
    public String res_brand_name;//商家登记过的商标名称
    public ArrayList<Integer> sale_area;//销售地区
    /**
     * Boxed Integer, so a missing value is null and differs from 0.
     */
    public Integer in_review;//是否在审核中 1在审核  0未审核  -1审核失败
}
