/*
 * Supply card fields, all strings, so supply_price is cents held as text and must be parsed before
 * any arithmetic.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class FeigeSupplyMeta {
	@Nullable
	public String supply_id;//供应ID
	@Nullable
	public String supply_image;//供应图片
	@Nullable
	public String supply_price;//供应价格，单位分
	@Nullable
	public String supply_title;//供应标题
	@Nullable
	public String supply_unit;//供应单位
}
