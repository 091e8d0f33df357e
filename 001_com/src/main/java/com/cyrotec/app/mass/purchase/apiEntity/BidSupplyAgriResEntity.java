/*
 * Serializable agricultural-resource details for a supply: scope text defaulting to "", nullable
 * sale areas, a brand id and name, and a nullable in_review value.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class BidSupplyAgriResEntity implements Serializable {
    public String scope = "";

    @Nullable
    public ArrayList<Integer> sale_area;

    public int res_brand_id;

    @Nullable
    public String res_brand_name;

    @Nullable
    public Integer in_review;
}
