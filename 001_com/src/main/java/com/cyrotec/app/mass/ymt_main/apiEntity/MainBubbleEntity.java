/*
 * Carries one main-page bubble: its style, tracking data, price and order volume, product, city
 * and buyer names, supplier avatar, main text, target URL and origin recommendation tag.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

public class MainBubbleEntity {
    public YaTrackEntity track_stat;
    public String style;//气泡类型
    public String sku_price;//价格
    public String city_name;//起始省份
    public int order_volume;//订单量
    public String product_name;//订单详情的产品名
    public String subtitle;//气泡二级标题
    public String target_url;//目标地址
    public String buyer_name;//购买者
    public String supply_img;//供应商头像
    public String main_head_text;//主文案
    public ImageUrlEntity rec_tag;//产地推荐标签

    /**
     * Integer unit code sent alongside the string sku_price.
     */
    public int price_unit;
}
