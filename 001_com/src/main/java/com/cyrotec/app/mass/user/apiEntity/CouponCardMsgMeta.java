/*
 * Coupon card message: long id, amount and fullfill values, a title and a target URL.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class CouponCardMsgMeta {

    public long id;
    @Nullable
    public String title;
    public long amount;
    public long fullfill;
    @Nullable
    public String target_url;
}
