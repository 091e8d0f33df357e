/*
 * Serializable data holder for a supply product detail view. It has product, price, stock, media
 * and seller fields, plus a buy-now status and a list of the seller's other supplies.
 */
package com.cyrotec.app.mass.order.entity;

import com.cyrotec.app.mass.apiEntity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.List;

public class MySupplyProductDetailEntity implements Serializable{
	public int 		score;
	public int      show_star5;
	public String   show_score5;
	public String   breed_name;
	public String   product_name;
	public double   product_price;
	public String   time_str;
	public String	location;
	public int		in_stock;
	/**
	 * Starts as an empty string, as do customer_app_age and customer_avatar, so they are non-null
	 * on a new instance.
	 */
	public String 	properties = "";
	public List<VideoPreviewEntity> product_video;
	public List<String> product_img;
	public int 		start_date;
	public int      view_count;
	public int 		order_count;
	public long     breed_id;
	public long     product_id;
	public long     customer_id;
	public String   customer_name;
	public int      customer_comment = 0;
	public String   customer_app_age = "";
	public String   customer_avatar = "";
	public String   user_tags;
	public String   distance;
	public int    	user_type;
	public int		price_type;
	public int     	price_unit;
	public int      location_id;
	public String   supply_location;
	public String   additional;
	public SupplyDetailBuyNowEntity supply_status;
	public List<MyProductListEntity> other_supply_list;

	/**
	 * Non-static inner class: each instance keeps a hidden reference to an outer
	 * MySupplyProductDetailEntity. Java serialization writes that reference too, so the outer
	 * class must stay Serializable.
	 */
	public class SupplyDetailBuyNowEntity implements Serializable{
		/**
		 * Starts at 1, so a new instance allows the click until a value overrides it.
		 */
		public int can_buy_now = 1; //是否可点击
		public CommonPopupEntity click_popup; //不允许点击的弹框
	}

	/**
	 * Also an inner class, so it has the same hidden outer reference and the same serialization
	 * needs as SupplyDetailBuyNowEntity.
	 */
	public class MyProductListEntity implements Serializable{
		public List<String> 	product_img;
		public String 			product_name;
		public String 			breed_name;
		public double			product_price;
		public int				in_stock;
		public int				price_unit;
		public long             supply_id;
	}


}
