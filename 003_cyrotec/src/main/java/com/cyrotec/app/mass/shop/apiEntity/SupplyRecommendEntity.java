/*
 * Holds one recommended supply item for display. Two items count as equal when their supply_id
 * matches, so hash sets and contains checks deduplicate by id alone.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import java.io.Serializable;

public class SupplyRecommendEntity implements Serializable {

    public long supply_id;

    public int sale_type; // 销售方式 1：直接下单 2：预售发货

    public String product_name;

    public String price;

    public String breed_name;

    public String product_img;

    public String time_str;

    public String seller_name;

    public String seller_type;

    public int order_count;

    public String seller_tags;

    public String supply_location;

    public String date;

    public String properties_str;

    public int price_unit; // 斤卖则2，否则1

    public int price_type; // 1，地头价 0，上车价

    public boolean has_multi_img;

    // 是否有优惠
    public int promotion;

    public boolean isPreSell() {
        return sale_type==2;
    }

    public String getPriceTypeStr() {
        // Any price_type other than 1, not only 0, yields the second label.
        return isFieldPrice()?"地头价":"上车价";
    }

    public boolean isFieldPrice(){
        return price_type==1;
    }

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
        // Folds the 64-bit id into 32 bits the way Long.hashCode does; for id 0x100000001 the two
        // halves, 1 and 1, cancel to 0.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
