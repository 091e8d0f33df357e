/*
 * Serializable supply resource data. in_review is a boxed Integer so it can be null, unlike
 * res_brand_id, which defaults to 0.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyAgriResEntity implements Serializable {
    public String scope = "";
    public int res_brand_id;
    @Nullable
    public Integer in_review;
    @Nullable
    public String res_brand_name;
    @Nullable
    public ArrayList<Integer> sale_area;
}
