/*
 * Phone-contact entry whose equality uses only customer_id, name and recent_news, so entries that
 * differ in avatar, tags or checked state still count as equal.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 手机通讯录，手机tag
 */

public class PhoneBookUserEntity {
    public long customer_id; //联系人ID,-1 未注册
    public String name = ""; //联系人名称
    public String avatar = ""; //头像URL,""没有头像
    @Nullable
    public ArrayList<KeyValueEntity> desc;
    public String recent_news = ""; //最新消息
    public String user_tags = "";
    public long contact_id; //0朋友，255是道友，127彼此是道友    int 0 不是，1 是
    public int user_category_sub_type;  //0 普通用户，1 供应商，2 采购
    public int is_my_contact; //是否我的联系人，0 不是

    public int checked = 0; //0，不勾选undone1，勾选done2，已经是我的好友 disable

    /**
     * 通过比较customer_id、name 和 recent_news 来返回是否包含该实体
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a plain entry.
        if (o == null || getClass() != o.getClass()) return false;

        PhoneBookUserEntity entity = (PhoneBookUserEntity) o;

        if (customer_id != entity.customer_id) return false;
        // Null-safe: two null names match, but null against non-null does not.
        if (name != null ? !name.equals(entity.name) : entity.name != null) return false;
        return recent_news != null ? recent_news.equals(entity.recent_news) : entity.recent_news == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves (e.g. 1 gives 1), then mixes in
        // name and recent_news with factor 31; these are the same fields equals checks.
        int result = (int) (customer_id ^ (customer_id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (recent_news != null ? recent_news.hashCode() : 0);
        return result;
    }
}
