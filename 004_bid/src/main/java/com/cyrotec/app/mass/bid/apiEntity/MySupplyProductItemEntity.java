/*
 * Serializable holder for one of the seller's own supply listings, with pricing, media, property
 * lists, agriculture-resource data and failure_cause. equals and hashCode use supply_id alone, so
 * two copies of a supply with different content are equal, and hash-based collections keep only
 * one of them. equalsVideo finds a video's position by URL.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySupplyProductItemEntity implements Serializable {
    public long supply_id;
    public String product_name;
    public List<VideoPreviewEntity> product_video;
    public String breed_name;
    public String supply_amount;
    public int price_type; //0: 一口价，无可用字段； 1：起售价；2：区间价；
    public double price; //价格点
    public int price_unit; //价格点的计价单位
    public int in_stock; //起售量
    public int show_notice; //展示未创建报价单标记  1:有标识  2:无标识
    public List<String> product_img;
    public int start_date;//有效期
    public int perfection;//卖家的完善程度：0：只有供应信息；1：有供应信息，有完善的价格；2：有供应信息，完善的价格，以及完善的价格点信息
    public String updated_time;//供应信息的修改日期
    public long category_id;
    //4 带有固定品牌标的商标，5 不带品牌，可用以区分是新建还是修改的供应
    public int market_id;
    //农资
    public SupplyAgriResEntity agriculture_resource;

    /**
     * Both lists start empty, so callers can iterate or add to them before any assignment.
     */
    public List<PropertyListEntity> listEntities = new ArrayList<>();
    public SupplyPriceEntity supply_price;
    public List<PropertyItemEntity> properties = new ArrayList<>();
    public String additional; //商品详情
    public String failure_cause;

    public int location_id;

    public int supply_amount_unit = -1;


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MySupplyProductItemEntity that = (MySupplyProductItemEntity) o;

        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, which gives the same
        // value as Long.hashCode. For example, supply_id 5 hashes to 5.
        return (int) (supply_id ^ (supply_id >>> 32));
    }

    /**
     * 判断选择的视频与商品视频中是否相等，返回所在位置，没有则返回 -1
     */
    public int equalsVideo(String videoUrl) {
        // Returns -1 when product_video is null or empty, or when videoUrl is null or empty.
        // Otherwise it returns the index of the first video whose getV_url equals videoUrl, so a
        // match in the second entry returns 1.
        if (product_video != null && product_video.size() > 0 && !TextUtils.isEmpty(videoUrl)) {
            for (int i = 0; i < product_video.size(); i++) {
                if (videoUrl.equals(product_video.get(i).getV_url())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

}
