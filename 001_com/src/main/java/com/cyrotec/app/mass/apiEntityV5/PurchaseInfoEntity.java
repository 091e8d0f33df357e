/*
 * Holds the data for one purchase request: product, name and spec text, amount with a unit code,
 * location, a status code, push and bid counters, a special sale, an expected price range,
 * pictures, a description, properties and videos. Every String field defaults to empty, while the
 * lists and nested objects start as null.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购实体
 *
 */
public class PurchaseInfoEntity {
	public long purchase_id;
	public long purchase_left_time;
	public int  product_id;
	public String purchase_product = "";
	public String popup_product_name = "";
	public String purchase_spec = "";
	public String amount = "";
	public String published_time = "";
	public int location_id;
	public int amount_unit;
	public int purchase_bided = 0;
	public int price_type;
	public int cnt_push;
	public int cnt_bid;
	public int purchase_status;//求购状态 5 - 正在审核中 4 - 未通过 3 - 已取消(concat中止) 2 - 已关闭(过期) 1 - 正常 0 - 已删除 -1审核未通过
	public SpecialSaleEntity special_sale;
	public PurchaseInfoAddedReqEntity added_req;
	public ArrayList<String> purchase_pics;
	public String purchase_desc = "";
	public int breed_id;
	public List<PropertyItemEntity> properties;
	public ArrayList<VideoPicPreviewEntity> purchase_video;
}
