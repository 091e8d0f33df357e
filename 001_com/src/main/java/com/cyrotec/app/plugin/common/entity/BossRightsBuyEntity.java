/*
 * Holds one purchasable rights offer: display text and image, several price amounts as longs,
 * identifiers, a purchase link, a gift list and integer flags, with autoPay() turning one integer
 * flag into a boolean.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.List;

public class BossRightsBuyEntity {
    @Nullable
    public String name;

    @Nullable
    public String pic;

    @Nullable
    public String desc;

    public long price;

    public String buyActionUrl;

    public int id;

    public int autoPay;

    @Nullable
    public String buyType;

    public int skuId;

    public int spuId;

    public long couponPrice;

    public long discountPrice;

    public int openTime;

    public long weekCard;

    @Nullable
    public String adTag;

    public long actualPrice;

    public int defaultSelected;

    public int tel;
    public int privacy_chat;

    public List<String> giftList;
    public String giftPic;

    /**
     * True only when autoPay is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean autoPay() {
        return autoPay == 1;
    }
}
