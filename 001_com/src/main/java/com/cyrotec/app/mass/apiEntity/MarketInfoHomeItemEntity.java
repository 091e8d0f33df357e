/*
 * Holds one market quote for a home list: variety name, price with a unit code, comment, location,
 * market id, hit count, time, source type and comment id. It implements IMapEntity, but all four
 * interface methods return null and read none of the fields. Location data is available only
 * through getLocation. The other members are plain getters and setters, with no checks or
 * conversions.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.interfaces.IMapEntity;

public class MarketInfoHomeItemEntity implements IMapEntity {

    private String name;//品种名称：辣椒
    private String price;//价格
    private int price_unit;//价格单位
    private String comment;//评论
    private LocationEntity location;//	true	JSON体	地理位置空间提示
    private int market_id;//	true	行情comment对应的ID，也即市场id
    private int hits;//	true	访问量
    private String time;//	string	true	更新发布行情时间
    private int source_type;//	int	true	行情来源（1是商协， 2为农情拍拍）
    private int comment_id;//评论ID
    /**
     * Returns null and ignores location, so map code gets no geo object from this item.
     */
    @Override
    public Geo getGeo() {
        return null;
    }

    @Override
    public String getSpecification4Map() {
        return null;
    }

    /**
     * Returns null. market_id and comment_id are not used as the map id.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getOverlayItemText() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getPrice_unit() {
        return price_unit;
    }

    public String getComment() {
        return comment;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public int getMarket_id() {
        return market_id;
    }

    public int getHits() {
        return hits;
    }

    public String getTime() {
        return time;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_unit(int price_unit) {
        this.price_unit = price_unit;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public void setMarket_id(int market_id) {
        this.market_id = market_id;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}
}
