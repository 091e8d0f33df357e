/*
 * Identifies a product and breed by their numeric ids and carries display names that take no part
 * in equality.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class ProductIdEntity {
    public long product_id;
    public long breed_id;
    @Nullable
    public String product_name;
    @Nullable
    public String breed_name;

    public ProductIdEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductIdEntity entity = (ProductIdEntity) o;
        // Names are ignored, so entities with equal product_id and breed_id are equal even when
        // their names differ.
        if (product_id != entity.product_id) return false;
        return breed_id == entity.breed_id;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by xoring its halves, then combines the two results. For
        // example, product_id 5 and breed_id 2 give 5*31+2 = 157.
        return (int) (product_id ^ (product_id >>> 32)) * 31 +
                (int) (breed_id ^ (breed_id >>> 32));
    }

    public ProductIdEntity(long product_id, long breed_id, String product_name, String breed_name) {
        this.product_id = product_id;
        this.breed_id = breed_id;
        this.product_name = product_name;
        this.breed_name = breed_name;
    }
}
