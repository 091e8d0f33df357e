/*
 * Describes one marketing benefit: its type code, a unit code, amount and discount values held as
 * longs, and a nullable validity period.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MarketingInfo implements Serializable {
    public int marketing_type;
    //    1-波动率参与奖；2-波动率补贴；
//    3-询价返现；5-无忧保顺价；
//    6-无忧保稳价；7-发单奖
    public int unit;
    //    1-立减；2-折扣
    public long amount;
    //    金额或折扣
    public long discount;
    @Nullable
    public String valid_date;//有效时段
}
