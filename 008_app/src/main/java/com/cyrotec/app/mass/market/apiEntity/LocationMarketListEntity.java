/*
 * Describes one market listing: market, product and location ids and names, a comment, an action
 * link, a publish time, a publisher and the breed entries. Every field is private and has only a
 * getter.
 */
package com.cyrotec.app.mass.market.apiEntity;

import java.util.List;

public class LocationMarketListEntity {

	/**
	 * 行情名称
	 */
	private String market_name;

	/**
	 * 行情id
	 */
	private int market_id;

	/**
	 * 产品名称
	 */
	private String product_name;

	/**
	 * 产品id
	 */
	private int product_id;

	/**
	 * 行情评论
	 */
	private String market_comment;

	/**
	 * 跳转链接
	 */
	private MarketActionEntity action;

	private int main_loc_id;

	/**
	 * 城市id
	 */
	private int location_id;

	/**
	 * 城市名称
	 */
	private String location_name;

	private String publish_time;

	/**
	 * 品种列表
	 */
	private List<BreedMarketEntity> breed_market_list;

	private PublisherEntity publisher;

	public String getMarket_name() {
		return market_name;
	}

	public int getMarket_id() {
		return market_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getMarket_comment() {
		return market_comment;
	}

	public MarketActionEntity getAction() {
		return action;
	}

	public int getMain_loc_id() {
		return main_loc_id;
	}

	public int getLocation_id() {
		return location_id;
	}

	public String getLocation_name() {
		return location_name;
	}

	public String getPublish_time() {
		// Returns an empty string instead of null, so callers can display or concatenate it
		// without a null check; the other getters can still return null.
		return publish_time == null ? ("") : publish_time;
	}

	public List<BreedMarketEntity> getBreed_market_list() {
		return breed_market_list;
	}
}
