/*
 * Serializable seller profile with portrait, name, position, integer tag lists, customer id, link,
 * shop tags and user tags.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家/用户信息实体
 */
public class StrengthenSellerInfoEntity implements Serializable {
    @Nullable
    public String portrait;//头像路径
    @Nullable
    public String seller_name;//角色中文描述。生意帮名采等
    @Nullable
    public String seller_position;//职位。老板、业务员等
    @Nullable
    public ArrayList<Integer> seller_cert_tags;//商家背书图标。好货商家、品牌商家等
    @Nullable
    public ArrayList<Integer> seller_privilege_tags;//商家特权标识。发货快等
    public long customer_id;
    @Nullable
    public String target_url;
    @Nullable
    public ArrayList<UserShopTagEntity> user_shop_tags;//商家特征描述
    /**
     * Here user_tags holds TagViewEntity items, unlike the same-named field in
     * SellerInfoInSupplyListEntity, which holds TagGroupTypeId.
     */
    @Nullable
    public ArrayList<TagViewEntity> user_tags;//我参加的交易会、有多少被收藏等
}
