/*
 * Serializable contact record whose identity rests only on customer_id: equals and hashCode ignore
 * every other field, and toString returns the name.
 */
package com.cyrotec.app.mass.user.apiEntity;

import java.io.Serializable;

/**
 * 联系人实体类
 */
public class YmtContacts implements Serializable {
    //名称
    public String name = "";
    //描述
    public String desc = "";
    /**
     * Starts at 1, while the other ints start at 0.
     */
    public int call_flag = 1;
    //手机号码
    public String mobile = "";
    public String sys_id = "";
    public String phone_tag = "";
    //用户头像
    public String user_avatar = "";
    public String user_tag = "";
    //全拼
    public String quanpin = "";
    //拼音首字母
    public String jianpin = "";
    //客户id
    public long customer_id;
    public int agricultureReletive;
    //在线状态
    public int online;
    //订单id
    public int order_id;
    public int status;

    public YmtContacts() {
    }

    public YmtContacts(long customer_id) {
        this.customer_id = customer_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YmtContacts that = (YmtContacts) o;

        // Reduces to comparing customer_id values, since 0 equals only 0; two contacts both built
        // without an id are equal regardless of name or mobile.
        return (customer_id != 0 ? customer_id == that.customer_id : that.customer_id == 0);

    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of the id, so 42 hashes as "42"; an id of 0 hashes to 0, which
        // stays consistent with equals.
        return customer_id != 0 ? String.valueOf(customer_id).hashCode() : 0;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
