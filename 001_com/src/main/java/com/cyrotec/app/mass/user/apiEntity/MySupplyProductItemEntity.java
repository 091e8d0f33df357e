/*
 * One of the user's supply products: ids, media, naming, pricing, stock, SKUs, review outcome and
 * agriculture attributes. equals and hashCode use only supply_id, so collections treat items
 * sharing it as one product. equalsVideo finds a video by URL.
 */
package com.cyrotec.app.mass.user.apiEntity;

import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySupplyProductItemEntity implements Serializable {

    public long supply_id;
    public long product_id;
    @Nullable
    public List<String> product_img;
    @Nullable
    public List<VideoPreviewEntity> product_video;
    @Nullable
    public String product_name;
    public int start_date;
    public int location_id;
    public int market_id;
    public int perfection;
    public int unit_id;
    @Nullable
    public String failure_cause;
    @Nullable
    public String unit;
    public double price;
    public int price_type;
    public int price_unit;
    public int show_notice;
    public int in_stock;
    @Nullable
    public String additional;
    /**
     * Both property lists start as empty lists when an instance is constructed, so they are
     * non-null until reassigned.
     */
    public List<PropertyListEntity> listEntities = new ArrayList<>();
    public List<PropertyItemEntity> properties = new ArrayList<>();
    @Nullable
    public String refuse_reason;//审核拒绝原因

    @Nullable
    public String cover_image;//封面图，跟视频的各个缩略图素
    @Nullable
    public String title; //影响力标题.由客户端拼装
    @Nullable
    public String supply_name; //产品name
    @Nullable
    public String supply_amount; //产量
    @Nullable
    public String updated_time; //最近刷新时间
    public int supply_amount_unit = -1; //供应数量单位, -1 都没选， 0 件， 1 吨, 2 kg, 3ml
    @Nullable
    public SupplyPriceEntity supply_price; //产品对应的供应价
    @Nullable
    public List<Suplly_SKU_Entity> supplies_sku;//sku集合
    //农服属性
    @Nullable
    public SupplyAgriResEntity agriculture_resource; //供应属性
    @Nullable
    public String breed_name; //家禽品种

    public class Suplly_SKU_Entity implements Serializable {
        public long supplies_sku_id;
        @Nullable
        public String title;
        public int unit;
        @Nullable
        public String unit_name;
        public double price;
    }

    /**
     * @param url 视频地址
     * @return 匹配的视频下标，未找到返回-1
     */
    public int equalsVideo(String url) {
        // Returns -1 without scanning when there are no videos or the URL is null or empty, so url
        // is non-null in the loop below.
        if (product_video == null || product_video.size() <= 0 || TextUtils.isEmpty(url)) {
            return -1;
        }
        for (int i = 0; i < product_video.size(); i++) {
            // First match wins: for videos with URLs a, b, b and url b, the result is 1.
            if (url.equals(product_video.get(i).getV_url())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 用ID判断产品是否重复
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance never equals a MySupplyProductItemEntity,
        // even with the same supply_id.
        if (o == null || getClass() != o.getClass()) return false;

        MySupplyProductItemEntity entity = (MySupplyProductItemEntity) o;

        return supply_id == entity.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, matching
        // Long.hashCode; e.g. supply_id 1 gives 1.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
