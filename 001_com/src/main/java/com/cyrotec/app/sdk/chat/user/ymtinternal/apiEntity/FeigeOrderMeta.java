/*
 * Order card fields kept as strings, including quantity and date, with hide_jump_bt defaulting to
 * false unless it is set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class FeigeOrderMeta {
	@Nullable
	public String url;//跳转链接
	@Nullable
	public String product_name;//商品名称
	@Nullable
	public String product_size;//商品尺寸
	@Nullable
	public String product_spec;//商品规格
	@Nullable
	public String product_num;//商品数量
	@Nullable
	public String time;//采购日期
	public boolean hide_jump_bt = false;
}
