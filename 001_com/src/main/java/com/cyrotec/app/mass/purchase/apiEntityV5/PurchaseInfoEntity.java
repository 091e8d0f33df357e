/*
 * Holds the details of one purchase request: product, amount, location, timing, media, provenance,
 * properties and special sale. All are public fields that callers read directly. Equality depends
 * on only three of them.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoAddedReqEntity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInfoEntity {

    @Nullable
    public PurchaseInfoAddedReqEntity added_req;
    public String purchase_product = "";
    public String popup_product_name = "";
    public String purchase_spec = "";
    public int purchase_bided = 0;
    public String amount = "";
    public String published_time = "";
    public String purchase_desc = "";
    public String remaining_time = "";
    public String location_name = "";
    public int product_id;
    public int location_id;
    public int price_type;
    public int amount_unit;
    public long purchase_id;
    public int cnt_bid;
    @Nullable
    public String product_name;
    @Nullable
    public ArrayList<String> provenance_names;
    @Nullable
    public String provenance_name;
    @Nullable
    public ArrayList<String> purchase_pics;
    public long purchase_end_date;
    public long purchase_start_date;//采购开始时间

    public int cnt_push;
    @Nullable
    public List<PropertyItemEntity> properties;
    @Nullable
    public ArrayList<Integer> provenance;
    public long purchase_left_time;//报价剩余时间
    @Nullable
    public ArrayList<VideoPicPreviewEntity> purchase_video;
    public int purchase_status;//1-待报价 2-报价已截止 3-已报价
    public int freq;//采购频次
    @Nullable
    public ArrayList<PurchaseListItemPurchaseInfoEntity> purchase_info;
    @Nullable
    public SpecialSaleEntity special_sale;//特卖信息
    @Nullable
    public String purchase_name;
    @Nullable
    public String freq_name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseInfoEntity that = (PurchaseInfoEntity) o;

        // Two purchases are equal when purchase_id, purchase_product and published_time all match.
        // Every other field, status and remaining time included, is ignored, so a copy of the same
        // purchase with a newer status still compares equal.
        if (purchase_id != that.purchase_id) return false;
        // The strings start as "", but the null checks keep equals from throwing if a field is
        // later set to null.
        if (purchase_product != null ? !purchase_product.equals(that.purchase_product) : that.purchase_product != null)
            return false;
        return published_time != null ? published_time.equals(that.published_time) : that.published_time == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, with the id folded by XOR of its 32-bit halves,
        // so equal purchases hash equally.
        int result = (int) (purchase_id ^ (purchase_id >>> 32));
        result = 31 * result + (purchase_product != null ? purchase_product.hashCode() : 0);
        result = 31 * result + (published_time != null ? published_time.hashCode() : 0);
        return result;
    }
}
