/*
 * Data for one supply card. It combines the supply's id, link, image, name, unit, price and batch
 * with three tag lists of the same tag type, seller information, a payment-success toast, a video
 * preview and the supply's SKU list. Price and batch are strings, and the SKU entries reuse
 * CommonRightEntity.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import com.cyrotec.app.plugin.common.entity.StrengthenSellerInfoEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.util.ArrayList;

public class StrengthenCardInfoEntity {
    public long supply_id;
    public String target_url;
    public String supply_img;
    public String supply_name;
    public String unit_name;
    public String price;
    public String supply_batch;
    public ArrayList<TagViewEntity> supply_ability_tags;
    public ArrayList<TagViewEntity> supply_price_tag;
    public ArrayList<TagViewEntity> ranking_tag;
    public StrengthenSellerInfoEntity seller_info; //商家信息
    public String pay_success_toast;
    public VideoPreviewEntity supply_video;
    public ArrayList<CommonRightEntity> sku_list;// 货源的sku列表
}
