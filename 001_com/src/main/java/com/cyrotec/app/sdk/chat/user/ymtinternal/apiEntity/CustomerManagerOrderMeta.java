/*
 * Holds a product card with a link, image, title and name, price in cents with a unit code and
 * unit name, supply id, and business peer and message ids.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class CustomerManagerOrderMeta {
	@Nullable
	public String url;
    @Nullable
    public String product_img;
    @Nullable
    public String price_unit;
	@Nullable
	public String product_title;
	@Nullable
	public String product_name;
	@Nullable
	public long product_price;//商品价格（分）
	@Nullable
	public long supply_id;//商品id
	@Nullable
	public String price_unit_name;//价格单位
	@Nullable
	public long business_peer_id;
	@Nullable
	public long scrm_message_id;
}
