/*
 * Inquiry row in the supply list: purchase texts, bid price and ids, bidder count and a price unit
 * code; the text fields may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

/**
 * 供应列表中的询价项
 */
public class BidForSellerListEntity {
    @Nullable
    public String purchase_name;//":"22222",
    @Nullable
    public String provenance_name;//":"来源地",
    @Nullable
    public String volume_str;//":"数量描述",
    @Nullable
    public String additional;//":"附加信息",
    @Nullable
    public String freq;//":"采购频次",

    public long bid_price;
    public long purchase_id;
    public long bid_id;

    public int cnt_bid;//竞价人数
    public int bid_price_unit;// 单位 0元/吨，1元/公斤,
}
