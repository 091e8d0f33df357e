/*
 * Holds brand, review state, sale areas and scope. in_review is a nullable Integer, so an absent
 * value differs from 0.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyAgriResEntity implements Serializable {
    public int res_brand_id;
    @Nullable
    public Integer in_review;
    @Nullable
    public String res_brand_name;
    @Nullable
    public ArrayList<Integer> sale_area;
    public String scope = "";//运营范围
}
