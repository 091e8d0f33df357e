/*
 * A serializable summary of a recommended supply listing for display. Identity rests on supply_id
 * alone: equals compares nothing else, so two entries with the same supply_id count as one in sets
 * and maps. The helper methods read the sale_type and price_type codes.
 */
package com.cyrotec.app.mass.apiEntityV5;

import java.io.Serializable;

public class SupplyRecommendEntity implements Serializable {
	public String product_name;
	public long supply_id;
	public String breed_name;
	public int promotion;
	public String price;
	public int price_unit;
	public int price_type;
	public String time_str;
	public String properties_str;
	public int sale_type;             //0此功能无效,1长尾商品，2预售商品
	public String supply_location;
	public String product_img;
	public boolean has_multi_img;
	public String seller_name;
	public String seller_type;
	public String seller_tags;
	public String date;
	public int order_count;           //28天内订单数
	public long customer_id;


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SupplyRecommendEntity that = (SupplyRecommendEntity) o;

		return supply_id == that.supply_id;

	}

	/**
	 * Hashes supply_id alone, matching equals.
	 */
	@Override
	public int hashCode() {
		return (int) (supply_id ^ (supply_id >>> 32));
	}

	public boolean isPreSell() {
		return (sale_type == 2);
	}

	public String getPriceTypeStr() {
		// price_type 1 gives the first label; any other value, including the default 0, gives the
		// second.
		return isFieldPrice() ? "地头价" : "上车价";
	}

	public boolean isFieldPrice() {
		return price_type == 1;
	}
}
