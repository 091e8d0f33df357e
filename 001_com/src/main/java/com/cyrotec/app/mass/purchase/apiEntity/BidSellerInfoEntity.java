/*
 * Holds seller profile fields for display, mostly strings defaulting to "" and tag lists that may
 * be null. recent_contact is private and is read only through two getters, which split it into a
 * period and a count. Equality compares the two ids and five string fields; stars, score, comment
 * count, join year and tags play no part.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 描    述：卖家信息
 */
public class BidSellerInfoEntity {

    public String seller_name = "";

    public String join_year = "";

    public long seller_id;
    public long seller_customer_id;

    public String seller_type = "";

    public String distance = "";

    public String seller_location = "";

    public String seller_avatar = "";

    public int show_star5;

    public int seller_identity_id;

    @Nullable
    public String show_score5;

    public int cnt_commented;

    @Nullable
    public ArrayList<Integer> seller_medal_tags;

    @Nullable
    public ArrayList<Integer> seller_cert_tags;

    @Nullable
    public ArrayList<Integer> seller_privilege_tags;

    /**
     * 格式："周期;次数"
     */
    private String recent_contact = "";

    /**
     * Returns the part before the semicolon when recent_contact splits into exactly two parts, so
     * "30;5" gives "30". Empty input, "30" and "30;5;2" all give null. "30;" also gives null,
     * because split drops trailing empty strings.
     */
    @Nullable
    public String getRecentContactPeriod() {
        if (!TextUtils.isEmpty(recent_contact)) {
            String[] split = recent_contact.split(";");
            if (split.length == 2) {
                return split[0];
            }
        }
        return null;
    }

    /**
     * Uses the same parsing as getRecentContactPeriod but returns the second part, so "30;5" gives
     * "5".
     */
    @Nullable
    public String getRecentContactNum() {
        if (!TextUtils.isEmpty(recent_contact)) {
            String[] split = recent_contact.split(";");
            if (split.length == 2) {
                return split[1];
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BidSellerInfoEntity that = (BidSellerInfoEntity) o;
        if (seller_id != that.seller_id)
            return false;
        if (seller_customer_id != that.seller_customer_id)
            return false;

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

    @Override
    public int hashCode() {
        // seller_customer_id is left out of the hash. Equal objects still get equal hashes,
        // because equals checks every field hashed here.
        int result = (int) (seller_id ^ (seller_id >>> 32));
        result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
        result = 31 * result + (seller_type != null ? seller_type.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (seller_location != null ? seller_location.hashCode() : 0);
        result = 31 * result + (seller_avatar != null ? seller_avatar.hashCode() : 0);
        return result;
    }
}
