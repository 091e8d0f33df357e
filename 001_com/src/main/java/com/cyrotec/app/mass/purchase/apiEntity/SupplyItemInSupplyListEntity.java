/*
 * Serializable list item for a supply whose identity is its supply_id alone. equals and hashCode
 * ignore every other field, so two items with the same id but a different price or name count as
 * the same in sets and maps.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import com.cyrotec.app.plugin.common.entity.SellerInfoInSupplyListEntity;

public class SupplyItemInSupplyListEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long supply_id;//	供应id
    public String supply_name;//	供应名称
    public String price;//	价格
    public int price_unit;//	价格单位
    public ArrayList<Integer> business_tags;//	业务标签
    public ArrayList<Integer> operation_tags;//	运营标签
    public SellerInfoInSupplyListEntity seller_info;//	供应商信息
    public String supply_img;//	封面图
    public String supply_address;//	地址信息
    public String supply_activity;//供应商活动
    public int supply_img_type;//图片类型
    public String update_time;//	更新时间
    public String added_time = "";//添加的时间

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4376,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // one.
        if (o == null || getClass() != o.getClass()) return false;
        SupplyItemInSupplyListEntity that = (SupplyItemInSupplyListEntity) o;
        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Same fold as Long.hashCode. For example, supply_id 5 gives 5, and 4294967296 gives 1,
        // because its upper half 1 is XORed into a lower half of zero.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
