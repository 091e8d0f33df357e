/*
 * Holds one bid record as public fields: the strings start as empty strings and the lists may be
 * null. equals and hashCode cover the same ten fields, so instances compare and hash consistently.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;

public class BidInfoEntity {
    public int bid_price_type;
    public int bid_price_unit;
    public long bid_id;
    public int bid_status;
    public String bid_price = "";
    public String bid_desc = "";
    public int has_pic;
    public int contacted;
    public int read;
    public int match_expected;
    @Nullable
    public ArrayList<String> bid_pics;
    @Nullable
    public ArrayList<VideoPicPreviewEntity> bid_video;
    @Nullable
    public ArrayList<PropertyItemEntity> supply_properties;//报价单属性

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidInfoEntity that = (BidInfoEntity) o;

        // Only bid_id, bid_status, bid_price_unit, has_pic, contacted, read, bid_price, bid_desc,
        // bid_pics and bid_video are compared. bid_price_type, match_expected and
        // supply_properties are ignored, so two bids that differ only in those are equal.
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
        // ArrayList.equals compares elements in order, so the same pictures or videos in another
        // order make the bids unequal.
        if (bid_pics != null ? !bid_pics.equals(that.bid_pics) : that.bid_pics != null)
            return false;
        return bid_video != null ? bid_video.equals(that.bid_video) : that.bid_video == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves. For example, bid_id
        // 0x100000002 gives 1 ^ 2 = 3. Each later field is mixed in with the multiply-by-31 step.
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
