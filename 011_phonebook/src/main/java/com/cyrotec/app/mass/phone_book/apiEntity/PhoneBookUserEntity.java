/*
 * Holds one phone book user; equals and hashCode both use exactly customer_id, name and
 * recent_news, so users that compare equal also hash alike.
 */
package com.cyrotec.app.mass.phone_book.apiEntity;

import com.cyrotec.app.plugin.common.entity.KeyValueEntity;

import java.util.ArrayList;

public class PhoneBookUserEntity {

    public String name = "";
    public String avatar = "";
    public String location;
    public String user_tags = "";
    public long customer_id;//用户id
    public long contact_id;//是否为商卡好友  大于0为是   0或者不返回没为否
    public int is_my_contact;//判断是否为我的商卡好友   contact_id == 0 & is_my_contact == 1 这种情况是  发过商卡没被拉黑但是我没同意过
    public int user_category_sub_type;//用户类型
    public String recent_news = "";//最近发布新鲜事
    public ArrayList<KeyValueEntity> desc;
    public String[] imgs;
    public int[] user_privilege_tags;

    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneBookUserEntity other = (PhoneBookUserEntity) o;
        // A null name or recent_news matches only another null, so an entity with name "" is not
        // equal to one with name null.
        return customer_id == other.customer_id && (name != null ? name.equals(other.name) : other.name == null) && (recent_news != null ? recent_news.equals(other.recent_news) : other.recent_news == null);

    }
    public int hashCode() {
        // Folds the 64-bit id into an int; for customer_id 5 with both strings null, the result
        // goes 5, then 155, then 4805.
        int result = (int) (customer_id ^ (customer_id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (recent_news != null ? recent_news.hashCode() : 0);
        return result;
    }
}
