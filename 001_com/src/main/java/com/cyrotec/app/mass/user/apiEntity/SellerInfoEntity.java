/*
 * Holds seller profile data for display and parses the private recent_contact string into a period
 * and a count. Text fields start empty rather than null, while the tag lists and show_score5 may
 * be null. equals and hashCode decide when two entries are the same seller, using the ids and the
 * main display strings.
 */
package com.cyrotec.app.mass.user.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class SellerInfoEntity {
    public String seller_name = "";
    public String seller_type = "";
    public String distance = "";
    public String seller_location = "";
    public String seller_avatar = "";
    public String join_year = "";
    /**
     * Expected as two parts joined by a semicolon. Both getters below split it again on every
     * call.
     */
    private String recent_contact = "";
    public int show_star5; //交易指数
    public int cnt_commented; //评价数量，
    public int seller_identity_id;//商户认证类型id
    public long seller_id;
    public long seller_customer_id;
    @Nullable
    public ArrayList<Integer> seller_cert_tags; //商户认证类型
    @Nullable
    public ArrayList<Integer> seller_medal_tags; //商户荣誉
    @Nullable
    public ArrayList<Integer> seller_privilege_tags; //商户权益
    @Nullable
    public String show_score5;//交易指数

    /**
     * 获取周期 ，例r如一个月/半年
     */
    @Nullable
    public String getRecentContactPeriod() {
        // Returns the part before the semicolon only when the split gives exactly two parts. "A;B"
        // gives "A" and ";B" gives an empty string. "A;B;C" gives null, and so does "A;", because
        // split drops trailing empty parts.
        if (!TextUtils.isEmpty(recent_contact)) {
            String[] res = recent_contact.split(";");
            if (res.length != 2) {
                return null;
            }
            return res[0];
        }
        return null;
    }

    /**
     * 获取联系人数
     */
    @Nullable
    public String getRecentContactNum() {
        // Uses the same split rule as the period getter but returns the second part: "A;B" gives
        // "B", and an empty or null field gives null.
        if (!TextUtils.isEmpty(recent_contact)) {
            String[] res = recent_contact.split(";");
            if (res.length != 2) {
                return null;
            }
            return res[1];
        }
        return null;
    }

    /**
     * Equal when seller_id, seller_customer_id, name, type, distance, location and avatar all
     * match, with null matching null. join_year, the star and count fields, the tags and
     * recent_contact are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SellerInfoEntity that = (SellerInfoEntity) o;

        if (seller_id != that.seller_id) return false;
        if (seller_customer_id != that.seller_customer_id) return false;
        if (seller_name != null ? !seller_name.equals(that.seller_name) : that.seller_name != null)
            return false;
        if (seller_type != null ? !seller_type.equals(that.seller_type) : that.seller_type != null)
            return false;
        if (distance != null ? !distance.equals(that.distance) : that.distance != null)
            return false;
        if (seller_location != null ? !seller_location.equals(that.seller_location) : that.seller_location != null)
            return false;
        return seller_avatar != null ? seller_avatar.equals(that.seller_avatar) : that.seller_avatar == null;

    }

    /**
     * Uses the same fields as equals except seller_customer_id. Equal objects still hash alike,
     * since the hash reads a subset of the compared fields.
     */
    @Override
    public int hashCode() {
        int result = (int) (seller_id ^ (seller_id >>> 32));
        result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
        result = 31 * result + (seller_type != null ? seller_type.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (seller_location != null ? seller_location.hashCode() : 0);
        result = 31 * result + (seller_avatar != null ? seller_avatar.hashCode() : 0);
        return result;
    }
}
