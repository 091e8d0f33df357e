/*
 * Models a place in a province, city and county hierarchy, or a market, and can be written to a
 * Parcel. Setting ids through the three-id constructor or the id setters recomputes level from the
 * deepest positive id. containsLocation and getLocationId depend on that level and on marketId,
 * while equalLocation compares ids only. writeToParcel and LocationEntityCreator share one field
 * order, and the creator restores the written level after its setters have recomputed it.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LocationEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int province_id;
    private int city_id;
    private int county_id;
    /**
     * Stays 0 on a default-built object until a positive id is set or setLevel is called.
     */
    private int level;//1代表省，2代表市，3代表县
    private int marketId;
    private String displayName;//用来显示的字符串
    private int count;
    private int id;

    public LocationEntity() {
        super();
    }

    /**
     * Example: (11, 0, 0) yields level 1, and (11, 1101, 0) yields level 2.
     */
    public LocationEntity(int provinceId, int cityId, int countyId) {
        this.province_id = provinceId;
        this.city_id = cityId;
        this.county_id = countyId;
        this.updateLevel();
    }

    public LocationEntity(int provinceId, int cityId) {
        this.marketId = provinceId;

    }

    /**
     * Returns true only when this location is strictly higher than loc and shares its parent id. A
     * city contains a county with the same city_id, and a province contains a city or county with
     * the same province_id. Example: this at level 1 with province 11 and loc at level 3 with
     * province 11 gives true. Equal levels, or this at level 3, give false. loc must not be null
     * because its level is read at once.
     */
    public boolean containsLocation(LocationEntity loc) {
        if (this.level == 3
                || this.level >= loc.level) {//没有比县更小的地域了
            return false;
        } else if (this.level == 2
                && loc.level == 3) {//判断该市下是否包含该县
            if (this.city_id == loc.city_id) {
                return true;
            } else {
                return false;
            }
        } else if (this.level == 1
                && this.level < loc.level) {//判断该省下是否包含该市或该县
            if (this.province_id == loc.province_id) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public boolean equalLocation(LocationEntity loc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loc}, this, changeQuickRedirect, false, 3222, new Class[]{LocationEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Locations with equal province, city, county and market ids count as equal. level, count
        // and id play no part in the comparison.
        if (this.city_id != loc.city_id
                || this.province_id != loc.province_id
                || this.marketId != loc.marketId
                || this.county_id != loc.county_id) {
            return false;
        }
        // 显示名称不参与比较结果
        if (!TextUtils.isEmpty(this.displayName) && !TextUtils.isEmpty(this.displayName) && this.displayName.equals(loc.displayName)) {
        }
        return true;
    }

    public int getProvince_id() {
        return province_id;
    }

    /**
     * Because level is recomputed here, setting a higher-level id cannot drop a level already
     * implied by a deeper id. With county_id 5 set, setting province_id keeps level 3.
     */
    public void setProvince_id(int provinceId) {
        if (PatchProxy.proxy(new Object[]{provinceId}, this, changeQuickRedirect, false, 3223, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.province_id = provinceId;
        this.updateLevel();
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int cityId) {
        if (PatchProxy.proxy(new Object[]{cityId}, this, changeQuickRedirect, false, 3224, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.city_id = cityId;
        this.updateLevel();
    }

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int countyId) {
        if (PatchProxy.proxy(new Object[]{countyId}, this, changeQuickRedirect, false, 3225, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.county_id = countyId;
        this.updateLevel();
    }

    /**
     * The deepest positive id wins: county gives 3, city gives 2, province gives 1. When all three
     * ids are 0 or below, level keeps whatever value it already had.
     */
    private void updateLevel() {
        if (this.county_id > 0) {
            this.level = 3;
        } else if (this.city_id > 0) {
            this.level = 2;
        } else if (this.province_id > 0) {
            this.level = 1;
        }

    }

    public int getLevel() {
        return level;
    }

    /**
     * Writes level directly with no check against the ids. The next id setter call replaces it
     * with the derived value.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "[province_id=" + this.province_id
                + ", city_id=" + this.city_id
                + ", county_id=" + this.county_id
                + ", market_id=" + this.marketId
                + "displayName=" + this.displayName + "]";
    }

    public boolean isMarket() {
        return marketId > 0;
    }

    /**
     * Picks one id to stand for the location: marketId if it is positive, otherwise the deepest
     * positive of county and city, and finally province_id even when that is 0. Example: market 0,
     * county 0 and city 1101 return 1101.
     */
    public int getLocationId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (marketId > 0) {
            return marketId;
        }
        if (getCounty_id() > 0) {
            return getCounty_id();
        } else if (getCity_id() > 0) {
            return getCity_id();
        } else {
            return getProvince_id();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3228, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // count and id are not written, so a copy rebuilt by LocationEntityCreator has both at 0.
        // The six values below must stay in the order the creator reads them.
        dest.writeInt(province_id);
        dest.writeInt(city_id);
        dest.writeInt(county_id);
        dest.writeInt(level);
        dest.writeInt(marketId);
        dest.writeString(displayName);
    }

    public static final Parcelable.Creator<LocationEntity> CREATOR = new LocationEntityCreator();
}
