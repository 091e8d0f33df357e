/*
 * Describes one product card with content text, image, name, price, supply id, price unit and a
 * jump link.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class BroadcastToolsMeta {

    	@Nullable
        public String content;
    	@Nullable
        public String product_img;
    	@Nullable
        public String product_name;
      	/**
      	 * A whole number of cents, so for example 1250 stands for 12.50 per price_unit.
      	 */
      	@Nullable
        public long product_price;//商品价格（分）
    	@Nullable
        public long supply_id;//商品id
    	@Nullable
        public String price_unit;//价格单位
    	@Nullable
        public String url;//跳转链接
}
