/*
 * One recommended supply listing with product, seller, price and image fields. Entries are
 * compared by supply_id alone, so two entries for the same supply are equal whatever their other
 * fields hold. The helper methods below read the sale_type and price_type codes.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SupplyRecommendEntity implements Serializable {

    public long supply_id;
    @Nullable
    public String product_name;
    @Nullable
    public String supply_location;
    public long customer_id;
    @Nullable
    public String breed_name;
    public int promotion;
    @Nullable
    public String price;
    public int price_unit;
    public int price_type;
    public int supply_img_type;
    @Nullable
    public String supply_img_tag;
    public int sale_type;
    @Nullable
    public String time_str;
    @Nullable
    public String properties_str;
    @Nullable
    public String product_img;
    public boolean has_multi_img;
    @Nullable
    public String seller_name;
    @Nullable
    public String seller_type;
    @Nullable
    public String seller_tags;
    @Nullable//日期
    public String date;
    public int order_count;


    /**
     * Position in a list; it plays no part in equals or hashCode.
     */
    public int posInList;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplyRecommendEntity entity = (SupplyRecommendEntity) o;

        return supply_id == entity.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, matching equals.
        return (int) (supply_id ^ (supply_id >>> 32));
    }

    public boolean isPreSell() {
        // Only sale_type 2 counts as pre-sale; every other value returns false.
        return sale_type == 2;
    }


    //显示上地头价格
    public String getPriceTypeStr() {
        // price_type 1 gives 地头价, and every other value, including 0, gives 上车价, so the label
        // agrees with isFieldPrice.
        return price_type == 1 ? "地头价" : "上车价";
    }

    public boolean isFieldPrice() {
        return price_type == 1;
    }
}
