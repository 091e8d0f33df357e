/*
 * Holds one recommended supply item as shown in a list row, with display strings prepared upstream
 * and a few codes for sale and price type. Identity rests on supply_id alone in both equals and
 * hashCode. The helper methods turn the sale_type and price_type codes into flags and a price-type
 * label.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class SupplyRecommendEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int sale_type; // 待发 1, 售卖 0, 预售 2
    public int price_type; // 地头价 上车价
    public int price_unit; // 斤 公斤
    //显示象列表item实体中
    public long supply_id;
    public String product_img;
    public String supply_location; //供应地点
    public String product_name; //刀鱼
    public String breed_name; //波波
    public String properties_str; //542 生1 斯劳厄
    public String date; //7月15日
    public String time_str; //发布于*小时前
    public String supply_img_tag;//尾货、大量供应
    public int supply_img_type;//每个类型文案不同，1-金标供应ICON，2-自主定价ICON
    public String seller_name;
    public String seller_type; //商家标签1
    public String seller_tags; //商家标签1
    public boolean has_multi_img;//显示多图标
    public String price; //价格
    public int order_count; //30
    public long customer_id; //客户ID

    public int posInList;//在列表中的位置
    /** 是否有促销活动  */
    public int promotion;


    @Override
    public boolean equals(Object o) {
        // A supported proxy result replaces the whole comparison.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4395,
                new Class[]{Object.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SupplyRecommendEntity that = (SupplyRecommendEntity) o;

        // Items with the same supply_id are equal whatever their display fields hold, so a
        // refreshed copy of a row matches the old one.
        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Unlike many simple hash methods, this one also goes through the proxy first, and a
        // supported result is returned in place of the computed hash.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4396,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Same fold as for long values: supply_id 0x100000002 hashes to 3.
        return (int) (supply_id ^ (supply_id >>> 32));
    }

    public boolean isPreSell() {
        // Only the value 2 counts as presale; 0 and 1 both give false.
        return sale_type == 2;
    }

    public String getPriceTypeStr() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4397,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // price_type 1 yields the field-price label; every other value, including 0 and 2, yields
        // the loading-price label.
        return isFieldPrice() ? "地头价" : "上车价";
    }

    public boolean isFieldPrice() {
        return price_type == 1;
    }
}
