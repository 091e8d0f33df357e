/*
 * Holds one supply listing as a serializable record: images, videos, price with its type and unit
 * codes, property lists, stock and location ids, and nested resource and price entities. Identity
 * rests on supply_id alone in both equals and hashCode, so records can be matched by listing in
 * sets and maps. equalsVideo finds the position of a video by its URL.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySupplyProductItemEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
	public List<String> product_img;
	public List<VideoPreviewEntity> product_video;
	public String breed_name;
	public double price; //价格
	public int price_type;// 1-地头价，2-上车价
    public int price_unit;// 0-斤，1-公斤
	public String updated_time;
	public long product_id;
	public List<PropertyListEntity> listEntities = new ArrayList<>();//类似，新疆、斯劳厄
	public List<PropertyItemEntity> properties = new ArrayList<>();//类似 去皮，折光17 等
	public long category_id;
	public int show_notice;
    public String additional;//附加信息
    public long supply_id;
    public String supply_amount;
    public int start_date;//供应货期日期
    public String product_name;
    public String failure_cause;
    public int perfection;
    public int location_id;//地点
    public int market_id;//市场
    public int in_stock;//是否在售
    public SupplyAgriResEntity agriculture_resource;
    public SupplyPriceEntity supply_price;
    public int supply_amount_unit = -1;//供应量单位，0：公斤；1：万斤；-1:未知

    @Override
    public boolean equals(Object o) {
        // A supported proxy result is returned and the comparison below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4383,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MySupplyProductItemEntity that = (MySupplyProductItemEntity) o;
        // Price, images and all other fields are ignored, so two copies of a listing with
        // different prices are equal.
        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones: supply_id 0x100000002 gives 1 XOR 2 = 3.
        return (int) (supply_id ^ (supply_id >>> 32));
    }

    public int equalsVideo(String v_url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v_url}, this, changeQuickRedirect, false, 4384,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null or empty video list, or a null or empty URL, gives -1 before any element is read.
        if (product_video == null || product_video.size() <= 0 || TextUtils.isEmpty(v_url)) {
            return -1;
        }
        // Returns the first matching index: URLs [a, b, b] with v_url b give 1, and no match gives
        // -1.
        for (int i = 0; i < product_video.size(); i++) {
            if (v_url.equals(product_video.get(i).getV_url())) {
                return i;
            }
        }
        return -1;
    }
}
