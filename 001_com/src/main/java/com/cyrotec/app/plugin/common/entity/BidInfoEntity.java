/*
 * One bid: id, status, price text with unit and type codes, pictures, description, videos, supply
 * properties and flags, with value-based equality over most of them.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class BidInfoEntity {
    public long bid_id;
    public int bid_status;  // 1未出价，2出价，3已中标
    /**
     * bid_price and bid_desc start as empty strings, and the price is kept as text.
     */
    public String bid_price = "";
    public int bid_price_unit;
    @Nullable
    public ArrayList<String> bid_pics;
    public String bid_desc = "";
    public int has_pic;
    public int contacted;   //是否建群，0未建群，1已建群，2无权限建群
    public int read;        //是否已读，0未读，1已读
    public int bid_price_type;//":0,//(0:元, 1:元/KG, 2:元/斤)
    @Nullable
    public ArrayList<VideoPicPreviewEntity> bid_video;//": []
    @Nullable
    public ArrayList<PropertyItemEntity> supply_properties;
    public int match_expected;// 是否匹配期望采购状态

    /**
     * Compares id, status, unit, has_pic, contacted, read, price, description, pictures and
     * videos. bid_price_type, supply_properties and match_expected are not compared, so two bids
     * that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidInfoEntity that = (BidInfoEntity) o;

        if (bid_id != that.bid_id) return false;
        if (bid_status != that.bid_status) return false;
        if (bid_price_unit != that.bid_price_unit) return false;
        if (has_pic != that.has_pic) return false;
        if (contacted != that.contacted) return false;
        if (read != that.read) return false;
        if (bid_price != null ? !bid_price.equals(that.bid_price) : that.bid_price != null)
            return false;
        if (bid_desc != null ? !bid_desc.equals(that.bid_desc) : that.bid_desc != null)
            return false;
        if (bid_pics != null ? !bid_pics.equals(that.bid_pics) : that.bid_pics != null)
            return false;
        return bid_video != null ? bid_video.equals(that.bid_video) : that.bid_video == null;

    }

    /**
     * Hashes the same fields that equals compares, so equal bids get equal hashes. The long id is
     * folded by xoring its halves: bid_id 0x100000005 gives 1 ^ 5 = 4 before the 31-step mixing.
     */
    @Override
    public int hashCode() {
        int result = (int) (bid_id ^ (bid_id >>> 32));
        result = 31 * result + bid_status;
        result = 31 * result + (bid_price != null ? bid_price.hashCode() : 0);
        result = 31 * result + bid_price_unit;
        result = 31 * result + has_pic;
        result = 31 * result + contacted;
        result = 31 * result + read;
        result = 31 * result + (bid_desc != null ? bid_desc.hashCode() : 0);
        result = 31 * result + (bid_pics != null ? bid_pics.hashCode() : 0);
        result = 31 * result + (bid_video != null ? bid_video.hashCode() : 0);
        return result;
    }
}
