/*
 * Holds a scope string defaulting to "", a brand id and name, sale area ids, and a boxed in_review
 * that can be null as well as 0.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyAgriResEntity implements Serializable {
    public String scope = "";
    public int res_brand_id;
    @Nullable
    public String res_brand_name;
    @Nullable
    public ArrayList<Integer> sale_area;
    @Nullable
    public Integer in_review;
}
