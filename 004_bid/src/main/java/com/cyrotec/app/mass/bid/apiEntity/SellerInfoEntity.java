/*
 * Seller profile attached to a bid: ids, display strings, credit tags and stars, plus a packed
 * recent_contact string that the two getters split on ";". equals compares both ids and five
 * display strings, and ignores tags, stars, the comment count and recent_contact.
 * BidAndSellerEntity.equals relies on this check to detect a changed seller. hashCode uses
 * seller_id and the same five strings but not seller_customer_id, and equal objects still get
 * equal hashes.
 */
package com.cyrotec.app.mass.bid.apiEntity;

import android.text.TextUtils;

import java.util.ArrayList;

public class SellerInfoEntity {
    public long seller_id;
    public String seller_name = "";
    public String seller_type = "";
    public String distance = "";
    public String seller_location = "";
    public String seller_avatar = "";
    public String join_year = "";
    public int seller_identity_id;//corporation 1 | ordinary 2|personal_name_auth 3|corperation_auth 4
    public ArrayList<Integer> seller_cert_tags;//授信证书标签  10001 ~ 10009
    public ArrayList<Integer> seller_privilege_tags;//特权标签
    public ArrayList<Integer> seller_medal_tags;//交易勋章标签
    public int cnt_commented;//评价数
    public String show_score5;     //信用等级显示数值
    public int show_star5;       //星级显示，0:空星,5:130分以上,4:120~129分,3:110~119分,2:100~109分,1:100分以下

    public long seller_customer_id;
    /*
     * 两段内容以 ";" 分隔：前段为时间段，后段为数量
     */
    private String recent_contact = "";

    /**
     * Returns the part before ";" only when the split gives exactly two parts, otherwise null. For
     * example, "7d;12" gives "7d", while "7d", "a;b;c" and "7d;" all give null, because split
     * drops trailing empty strings.
     */
    public String getRecentContactPeriod() {
        if (TextUtils.isEmpty(recent_contact)) return null;
        String[] cons = recent_contact.split(";");
        if (cons.length == 2) {
            return cons[0];
        } else {
            return null;
        }
    }

    /**
     * Applies the same rule to the second part: "7d;12" gives "12". ";12" also gives "12", while
     * the period getter returns "" for it.
     */
    public String getRecentContactNum() {
        if (TextUtils.isEmpty(recent_contact)) return null;
        String[] cons = recent_contact.split(";");
        if (cons.length == 2) {
            return cons[1];
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SellerInfoEntity that = (SellerInfoEntity) o;

        // Each string field counts as equal to null only when both sides are null.
        return seller_id == that.seller_id && seller_customer_id == that.seller_customer_id && !(seller_name != null ? !seller_name.equals(that.seller_name) : that.seller_name != null) && !(seller_type != null ? !seller_type.equals(that.seller_type) : that.seller_type != null) && !(distance != null ? !distance.equals(that.distance) : that.distance != null) && !(seller_location != null ? !seller_location.equals(that.seller_location) : that.seller_location != null) && !(seller_avatar != null ? !seller_avatar.equals(that.seller_avatar) : that.seller_avatar != null);

    }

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
