/*
 * A followed client's remark, name, avatar, three lists of integer tag codes, shoot icon and
 * customer id.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FollowCustomerInfoEntity {

    @Nullable
    public String remark;
    @Nullable
    public String client_name;
    @Nullable
    public String client_avatar;
    @Nullable
    public ArrayList<Integer> user_medal_tags;
    @Nullable
    public ArrayList<Integer> user_privilege_tags;
    @Nullable
    public ArrayList<Integer> user_cert_tags;
    @Nullable
    public String shoot_icon;
    public long client_customer_id;
    /**
     * Defaults to 1 when no other value is assigned.
     */
    public int relation = 1;
}
