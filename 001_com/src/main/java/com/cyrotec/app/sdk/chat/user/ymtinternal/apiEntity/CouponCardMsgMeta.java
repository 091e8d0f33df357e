/*
 * Coupon card with a title, a link, an id, and a threshold and a discount in cents, where 10000
 * and 500 mean 5.00 off a 100.00 spend.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class CouponCardMsgMeta {
	  @Nullable
	  public String title;
	  @Nullable
	  public String target_url;
      public long fullfill;//使用门槛（单位：分）
	  public long amount;//抵扣金额（单位：分）
      public long id;//优惠券ID
}
