/*
 * Serializable record of one supply listing, with product, price, stock, media and
 * agricultural-resource fields. Identity rests on supply_id alone, so two instances with the same
 * id are equal and hash alike whatever their other fields hold.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BidMySupplyProductItemEntity implements Serializable {

    public List<BidPropertyListEntity> listEntities = new ArrayList<>();
    public List<com.cyrotec.app.plugin.common.entity.PropertyItemEntity> properties = new ArrayList<>();//品种数据
    public long supply_id;

    @Nullable
    public String product_name;

    public long product_id;
    public long category_id;
    public int location_id;
    public int in_stock;
    public int perfection;
    public int show_notice;
    public int market_id;
    @Nullable
    public BidSupplyAgriResEntity agriculture_resource;

    @Nullable
    public List<String> product_img;

    @Nullable
    public List<VideoPreviewEntity> product_video;

    public double price;
    public int price_unit;
    public int price_type;
    @Nullable
    public String breed_name;
    @Nullable
    public String supply_amount;
    public int supply_amount_unit = -1;
    public int start_date;
    @Nullable
    public SupplyPriceEntity supply_price;

    @Nullable
    public String failure_cause;
    /**
     * Returns the index of the first video whose v_url equals uri. It returns -1 when the list is
     * null or empty, when uri is null or empty, or when no video matches.
     */
    public int equalsVideo(String uri) {

        if (product_video != null && product_video.size() > 0 && !TextUtils.isEmpty(uri)) {
            for (int i = 0; i < product_video.size(); i++) {
                if (uri.equals(product_video.get(i).getV_url())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Nullable
    public String additional;
    @Nullable
    public String updated_time;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BidMySupplyProductItemEntity that = (BidMySupplyProductItemEntity) o;

        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves. For supply_id 4294967297
        // (2^32+1), the halves are 1 and 1, so they cancel to 0.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
