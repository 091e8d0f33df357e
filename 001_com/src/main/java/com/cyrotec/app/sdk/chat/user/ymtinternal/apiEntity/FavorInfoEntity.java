/*
 * Groups three optional Coupon entries, for product, shop and platform, each with a description
 * and an amount kept as a string.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class FavorInfoEntity {
    @Nullable
    public Coupon product;
    @Nullable
    public Coupon shop;
    @Nullable
    public Coupon platform;

    public static class Coupon {
        @Nullable
        public String desc;
        @Nullable
        public String amt;
    }
}
