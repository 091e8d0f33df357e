/*
 * Serializable supply with product name, title, cover image, string price, ids, unit, location
 * name and a list of SKU entries.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplySkuEntity implements Serializable {

    public String product_name;
    public String title;
    public String cover_image;
    public String price;
    public long supply_id;
    public long product_id;
    public int unit_id;
    public String unit;
    public String location_name;
    public ArrayList<SkuInfoEntity> supplies_sku;
    public long supply_location_id;

    /**
     * A non-static inner class, so serializing an entry also writes its enclosing SupplySkuEntity.
     * Its price is a long, unlike the outer string price.
     */
    public class SkuInfoEntity implements Serializable {
        public long supplies_sku_id;
        public String title;
        public String cover_image;
        public long price;
        public long unit;
        public String unit_name;
    }
}
