/*
 * A serializable recommended-supply record whose identity is supply_id alone. Since equals and
 * hashCode ignore every other field, entries with the same id count as one in hash sets and maps.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SupplyRecommendEntity implements Serializable {
    @Nullable
    public String supply_name;
    public long supply_id;
    @Nullable
    public String product_img;
    public int image_type;
    @Nullable
    public String supply_activity;
    @Nullable
    public String update_time;
    @Nullable
    public String price_desc;
    @Nullable
    public String target_url;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SupplyRecommendEntity that = (SupplyRecommendEntity) o;
        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves; for example, an id of
        // 1L << 32 hashes to 1.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
