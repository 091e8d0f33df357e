/*
 * Holds one purchase request: product, location, spec, amount, counts, pictures and video, timing
 * fields, provenance and optional added requirements. Most text fields default to empty strings.
 * Identity is purchase_id together with purchase_product and published_time; equals and hashCode
 * use exactly these three, null-safely, so two copies of the same request compare equal even if
 * their other fields differ.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购信息实体类
 */

public class PurchaseInfoEntity {
    public String purchase_product = "";
    public String popup_product_name = "";
    public long purchase_id;
    public int breed_id;
    public int location_id;
    public String location_name = "";
    public String purchase_spec = "";
    public int freq;
    public int purchase_status;
    public String amount = "";
    public int cnt_push;
    public int cnt_bid;
    @Nullable
    public ArrayList<String> purchase_pics;

    public int purchase_bided = 0;//未报价
    public String published_time = "";
    public int product_id;
    public String purchase_desc = "";
    @Nullable
    public List<PropertyItemEntity> properties;



    public int price_type;


    public long purchase_end_date;
    public long purchase_start_date;
    public String remaining_time = "";

    public long purchase_left_time; //求购单过期剩余时间

    public int amount_unit;
    @Nullable
    public ArrayList<String> provenance_names;


    @Nullable
    public ArrayList<Integer> provenance;//id 列表

    @Nullable
    public PurchaseInfoAddedReqEntity added_req;

    @Nullable
    public ArrayList<VideoPicPreviewEntity> purchase_video;

    @Nullable
    public SpecialSaleEntity special_sale;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseInfoEntity that = (PurchaseInfoEntity) o;

        if (purchase_id != that.purchase_id) return false;
        // Null-safe comparison: two null product names count as equal, one null and one set do
        // not.
        if (purchase_product != null ? !purchase_product.equals(that.purchase_product) : that.purchase_product != null)
            return false;
        return published_time != null ? published_time.equals(that.published_time) : that.published_time == null;

    }

    @Override
    public int hashCode() {
        // Mixes the long id's halves, then folds in the two strings with factor 31, null counting
        // as 0; e.g. purchase_id 7 with both strings null gives 7, then 217, then 6727.
        int result = (int) (purchase_id ^ (purchase_id >>> 32));
        result = 31 * result + (purchase_product != null ? purchase_product.hashCode() : 0);
        result = 31 * result + (published_time != null ? published_time.hashCode() : 0);
        return result;
    }
}
