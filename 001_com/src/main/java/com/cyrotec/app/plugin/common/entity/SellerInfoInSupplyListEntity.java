/*
 * Holds seller display data for a supply list entry as public, Serializable fields: portrait,
 * name, position, integer cert and privilege tag lists, customer id, link, three kinds of tag
 * lists and introduction texts.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerInfoInSupplyListEntity implements Serializable {
    @Nullable
    public String portrait;
    @Nullable
    public String seller_name;
    @Nullable
    public String seller_position;
    @Nullable
    public ArrayList<Integer> seller_cert_tags;
    @Nullable
    public ArrayList<Integer> seller_privilege_tags;
    public long customer_id;
    @Nullable
    public String target_url;
    @Nullable
    public ArrayList<TagGroupTypeId> user_tags;
    @Nullable
    public ArrayList<TagViewEntity> user_tags_v2;
    @Nullable
    public ArrayList<UserShopTagEntity> user_shop_tags;
    public String user_introduction1;
    public String user_introduction2;
    public String focus_text;
    public String user_introduction1_bg;
    public String user_introduction1_cl;

}
