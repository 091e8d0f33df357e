/*
 * Public-field record of one marketing offer: its type, amount, unit, validity date and discount.
 */
package com.cyrotec.app.mass.promotion.apiEntity;

public class MarketingInfoEntity {
    public int marketing_type;
    public int amount;
    public int unit;
    public String valid_date;
    public long discount;//折扣百分比  85 代表8.5折
}
