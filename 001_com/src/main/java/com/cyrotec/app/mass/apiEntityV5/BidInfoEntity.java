/*
 * Carries one bid's id, status, price, description, pictures, video and flags, with value equality
 * over part of those fields. equals and hashCode read the same ten fields, so equal objects hash
 * alike and can serve as keys in hash-based collections. bid_price_type, match_expected and
 * supply_properties take no part in either, so two bids that differ only there compare equal.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;

import java.util.ArrayList;

/**
 * 新版供源会话》意向单
 */
public class BidInfoEntity {
    public long  bid_id;                   //意向单id
    public int bid_status;                //意向单状态 枚举0,已取消 1，发布中；2，已过期
    /**
     * Starts as an empty string rather than null, so equals and hashCode see a value until
     * something assigns null.
     */
    public String bid_price = "";                   //原价格 eg:"23.2"
    public int bid_price_unit;            //供货价格单位 默认0，代表元
    public int bid_price_type;     //报价类型 默认0，代表非特卖
    public String bid_desc = "";                   //详情
    public ArrayList<String> bid_pics;//图片url
    //意向单对应只有一张视频，且包含图片url default为null
    public ArrayList<VideoPicPreviewEntity> bid_video;
    public int has_pic;//    1  是否有图片  枚举 0，表示无   1，表示有
    public int contacted;//沟通过  枚举:0，表示无 1，表示有
    public int read;     //1  读过  枚举:0，表示无 1，表示有
    public int match_expected;//是否匹配                     1 0：无匹配   1：有匹配
    public ArrayList<PropertyItemEntity> supply_properties;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidInfoEntity that = (BidInfoEntity) o;

        // Primitive fields are checked first, then the nullable references, where null matches
        // only null.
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
        // List equality goes element by element in order, so the same pictures in a different
        // order make the bids unequal.
        if (bid_pics != null ? !bid_pics.equals(that.bid_pics) : that.bid_pics != null)
            return false;
        return !(bid_video != null ? !bid_video.equals(that.bid_video) : that.bid_video != null);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit bid_id into 32 bits by XOR of its high and low halves, then mixes in
        // each further field with the multiply-by-31 step. A null reference adds 0.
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
