/*
 * Holds a followed or following user's avatar, id, name, relation code, remark and tag ids.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FollowCustomerInfoEntity {
    @Nullable
    public String client_avatar;
    public long client_customer_id;
    @Nullable
    public String client_name;
    /**
     * Starts as 1 unless set otherwise.
     */
    public int relation = 1; // 0为互相关注 1为已关注 2为我的粉丝
    @Nullable
    public String remark; // 未登录、没有关注时，不可编辑 0为未设置 其他为已设置 粉丝列表不显示
    /**
     * These three lists hold integer tag ids, not labels.
     */
    @Nullable
    public ArrayList<Integer> user_cert_tags;//资质证书tag标签
    @Nullable
    public ArrayList<Integer> user_privilege_tags;//权益标签数组
    @Nullable
    public ArrayList<Integer> user_medal_tags;//勋章标签数组
}
