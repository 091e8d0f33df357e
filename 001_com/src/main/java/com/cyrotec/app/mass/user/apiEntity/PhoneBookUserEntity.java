/*
 * Holds one phone-book user as public fields, with string fields starting empty and equality based
 * on three fields only.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.KeyValueEntity;

import java.util.ArrayList;

public class PhoneBookUserEntity {
    public long customer_id;
    public int is_my_contact;
    public String name = "";
    public String avatar = "";
    public String user_tags = "";
    public String recent_news = "";

    /**
     * Equal when customer_id, name and recent_news match, with null matching null. Avatar,
     * user_tags, desc and the other fields are ignored, so entries that differ only in those
     * fields count as duplicates in sets and in list lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhoneBookUserEntity that = (PhoneBookUserEntity) o;

        if (customer_id != that.customer_id) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return recent_news != null ? recent_news.equals(that.recent_news) : that.recent_news == null;

    }

    /**
     * Mixes the same three fields that equals compares, so equal objects hash alike. The long id
     * is folded by XOR of its high and low halves, so a customer_id of 5 starts the result at 5.
     */
    @Override
    public int hashCode() {
        int result = (int) (customer_id ^ (customer_id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (recent_news != null ? recent_news.hashCode() : 0);
        return result;
    }

    @Nullable
    public ArrayList<KeyValueEntity> desc;
    public long contact_id;
    public int user_category_sub_type;
}
