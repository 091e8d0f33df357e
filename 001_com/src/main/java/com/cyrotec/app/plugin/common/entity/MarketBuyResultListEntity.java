/*
 * Describes one supply resource on a list page: name and tags, intro text and images, its SKU
 * options, process and protocol links, and payment and template flags. Apart from id, every object
 * field is nullable, and the int flags start at 0.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MarketBuyResultListEntity { //供应资源列表页
    public long id;
    @Nullable
    public String name;
    @Nullable
    public String small_tag;//小标签
    @Nullable
    public String big_tag;//大标签
    @Nullable
    public String content;//牌号简介
    @Nullable
    public ArrayList<String> content_img;
    @Nullable
    public String desc;//描述
    @Nullable
    public String pic;
    @Nullable
    public String full_picture;//有值展示，没值的话gone
    /**
     * Each entry is a MarketBuySkuEntity offered under this resource.
     */
    @Nullable
    public ArrayList<MarketBuySkuEntity> sku_list;
    public int breeds_num;//牌型树
    @Nullable
    public String deal_url;//流程图 没值的话gone
    public int protocol_check; //是否选中协议 0:不需要选中或者不选中; 1:默认选中
    @Nullable
    public String protocol_name;
    @Nullable
    public String protocol_url;
    public int support_delay;//能否延期付款 0代表不能延期，1代表可以延期
    //标志是否已经请求到相关信息
    public int show_related_info = 0;
    //废料模板 1包含飞机板 2不包含飞机板
    public int template;
    public int category;
}
