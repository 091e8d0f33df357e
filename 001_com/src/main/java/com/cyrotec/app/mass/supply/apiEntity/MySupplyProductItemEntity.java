/*
 * Serializable record for one supply item in a seller's list, with property lists, SKUs, price,
 * images, videos, stock and review fields. Identity rests on supply_id alone: equals and hashCode
 * ignore every other field, so two items with the same supply_id match in sets, maps and list
 * lookups even when their other data differ. equalsVideo searches product_video for a given URL.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySupplyProductItemEntity implements Serializable {
    /**
     * Both lists start empty rather than null, so callers can add to them immediately.
     */
    public List<PropertyListEntity> listEntities = new ArrayList<>();
    public List<PropertyItemEntity> properties = new ArrayList<>();
    public int supply_amount_unit = -1;
    //审核不通过原因
    @Nullable
    public String refuse_reason;

    @Nullable
    public String product_name;

    @Nullable
    public List<Suplly_SKU_Entity> supplies_sku;

    @Nullable
    public String price;

    public long supply_id;
    public long product_id;
    public long category_id;

    public int price_unit;

    @Nullable
    public String supply_name;

    @Nullable
    public String breed_name;
    public int location_id;

    @Nullable
    public String updated_time;
    @Nullable
    public String cover_image;

    public int perfection;

    //产品介绍
    @Nullable
    public String additional;
    @Nullable
    public List<String> product_img;
    @Nullable//原始价格
    public SupplyPriceEntity supply_price;
    //库存
    public int in_stock;
    //供货量
    @Nullable
    public String supply_amount;
    public int start_date;

    public int market_id;

    public int price_type;

    public int show_notice;

    @Nullable
    public SupplyAgriResEntity agriculture_resource;
    @Nullable
    public String title;
    public int unit_id;
    @Nullable
    public String unit;

    //视频
    @Nullable
    public List<VideoPreviewEntity> product_video;

    //是否选中添加货源
    public int is_checked = 1;

    //失败原因
    @Nullable
    public String failure_cause;


    public class Suplly_SKU_Entity implements Serializable {

        @Nullable
        public String title;

        @Nullable
        public String price;

        public long supplies_sku_id;

        public int unit;     //单位id

        @Nullable
        public String unit_name;  //单位名称
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MySupplyProductItemEntity that = (MySupplyProductItemEntity) o;
        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit supply_id into 32 bits by XORing its high and low halves, which gives
        // the same result as Long.hashCode. For example, supply_id 5 gives 5. This matches equals,
        // which compares only supply_id.
        return (int) (supply_id ^ (supply_id >>> 32));
    }

    /**
     * 判断当前视频是否存在列表中
     *
     * @return -1：不包含在列表中  其他：视频所在的位置
     */
    public int equalsVideo(String videoUrl) {
        // Returns -1 when the list is null or empty, or when videoUrl is null or empty. Otherwise
        // it returns the index of the first video whose getV_url equals videoUrl, for example 1
        // when only the second entry matches, and -1 if none match.
        if (product_video != null && product_video.size() > 0 && !TextUtils.isEmpty(videoUrl)) {
            for (int i = 0; i < product_video.size(); i++) {
                if (videoUrl.equals(product_video.get(i).getV_url())) {
                    return i;
                }
            }
        }
        return -1;
    }

}
