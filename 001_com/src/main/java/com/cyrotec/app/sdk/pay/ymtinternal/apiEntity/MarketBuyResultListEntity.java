/*
 * Describes one purchasable item as plain public fields: display text and images, a template and
 * tags, protocol settings and its SKU options.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MarketBuyResultListEntity {
    public long id;
    public int category;
    @Nullable
    public String name;
    @Nullable
    public String desc;
    @Nullable
    public String pic;
    @Nullable
    public String full_picture;
    public int template;
    @Nullable
    public String big_tag;
    @Nullable
    public String small_tag;
    public int show_related_info = 0;
    public int protocol_check;
    @Nullable
    public String protocol_name;
    @Nullable
    public String protocol_url;
    @Nullable
    public String deal_url;
    @Nullable
    public ArrayList<String> content_img;
    @Nullable
    public String content;
    /**
     * Null when no SKU options are supplied; each element is Serializable while this class is not.
     */
    @Nullable
    public ArrayList<MarketBuySkuEntity> sku_list;
    public int support_delay;
    public int breeds_num; //分别是哪几个品类

}
