/*
 * Carries one seller's profile, tag lists and warning data. Equality is based on the two ids and
 * five text fields. The packed recent_contact string is split into two parts by the getters.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class SellerInfoEntity {

    public String seller_name;
    public String seller_type;
    public int seller_circle;
    public String distance;
    public String seller_location;
    public String seller_avatar;
    public long seller_id;
    public long seller_customer_id;
    public int seller_identity_id;
    /**
     * Read only through the two getters below, which expect exactly two parts joined by ';'.
     */
    private String recent_contact;
    @Nullable
    public String active_days;
    @Nullable
    public ArrayList<Integer> seller_medal_tags;
    @Nullable
    public ArrayList<Integer> seller_privilege_tags;
    @Nullable
    public ArrayList<Integer> seller_cert_tags;
    @Nullable
    public ArrayList<Integer> trade_level_tags;

    @Nullable
    public ClaimTagEntity claim_tag;

    public String warning_tag;
    public String warning_target_url;
    @Nullable
    public int[] comment_num;

    /**
     * Sets every String field except active_days to "", so those fields stay non-null until
     * overwritten. seller_circle would already be 0 by default.
     */
    public SellerInfoEntity() {
        seller_name = "";
        seller_type = "";
        distance = "";
        seller_location = "";
        seller_avatar = "";
        warning_tag = "";
        seller_circle = 0;
        recent_contact = "";
        warning_target_url = "";
    }

    /**
     * Ignores the tags, comment counts, circle, identity and warning fields. Two sellers are equal
     * when both ids and the name, type, distance, location and avatar all match, with null equal
     * to null.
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

    @Nullable
    public String getRecentContactNum() {
        // For "a;b" the split gives two parts and this returns "b". "a;b;c" gives three parts and
        // returns null. "a;" gives one part, because split drops trailing empty strings, and also
        // returns null.
        if (!TextUtils.isEmpty(recent_contact)) {
            String[] split = recent_contact.split(";");
            if (split.length == 2) {
                return split[1];
            }
        }
        return null;
    }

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


    @Override
    public int hashCode() {
        // Uses seller_id and the five strings but not seller_customer_id. Every field read here is
        // also compared in equals, so equal objects still get equal hashes.
        int result = (int) (seller_id ^ (seller_id >>> 32));
        result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
        result = 31 * result + (seller_type != null ? seller_type.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (seller_location != null ? seller_location.hashCode() : 0);
        result = 31 * result + (seller_avatar != null ? seller_avatar.hashCode() : 0);
        return result;
    }
}
