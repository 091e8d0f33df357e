/*
 * Represents a place in a province, city and county hierarchy, with an optional market id, and
 * travels between Android components as a Parcelable. The level field records depth: each
 * region-id setter recomputes it, setMarketId leaves it alone, and setLevel overwrites it
 * directly. getLocationId picks the most specific id, containsLocation compares levels and ids to
 * decide nesting, and writeToParcel and CREATOR must keep the same field order.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocationEntity implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: province, city, county, level,
     * market, display name, city name.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel source) {
            LocationEntity entity = new LocationEntity();
            entity.setProvince_id(source.readInt());
            entity.setCity_id(source.readInt());
            entity.setCounty_id(source.readInt());
            // Level is restored after the three region setters, so the parcelled value replaces
            // whatever updateLevel derived from them.
            entity.setLevel(source.readInt());
            entity.setMarketId(source.readInt());
            entity.setDisplayName(source.readString());
            entity.setCityName(source.readString());
            return entity;
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
    private int id;
    private int marketId;
    private int level;
    private int count;
    private String displayName;
    private String cityName;

    private int province_id;
    private int city_id;

    private int county_id;

    public LocationEntity() {
    }

    /**
     * Sets only marketId; the region ids and level keep their default of 0.
     */
    public  LocationEntity(int marketid,int flag){
        this.marketId=marketid;
    }

    /**
     * Returns the first positive id in the order market, county, city, province; for example, with
     * marketId 0, county_id 0 and city_id 25 it returns 25. If none of the first three is
     * positive, it returns province_id as it is, even when that is 0.
     */
    public int getLocationId() {
        int locationId = 0;
        if (marketId > 0) {
            locationId = marketId;
        } else if (getCounty_id() > 0) {
            locationId = getCounty_id();
        } else if (getCity_id() > 0) {
            locationId = getCity_id();
        } else {
            locationId = getProvince_id();
        }

        return locationId;
    }

    /**
     * Sets the three region ids, then derives level from them.
     */
    public LocationEntity(int province_id, int city_id, int county_id) {
        this.province_id = province_id;
        this.city_id = city_id;
        this.county_id = county_id;
        updateLevel();
    }

    /**
     * 根据已设置的省、市、县id计算级别
     */
    private void updateLevel() {
        // The deepest positive id wins: county gives 3, city 2 and province 1. If all three are 0
        // or below, level keeps its previous value.
        if (county_id > 0) {
            level = 3;
        } else if (city_id > 0) {
            level = 2;
        } else if (province_id > 0) {
            level = 1;
        }
    }

    /**
     * True only when this is a city (level 2) and the other is a county with the same city_id, or
     * when this is a province (level 1) and the other is deeper with the same province_id. For
     * example, a province 11 entity contains a level-3 entity whose province_id is 11. Equal
     * levels, level 0 and level 3 all give false. A null argument throws unless this level is 3.
     */
    public boolean containsLocation(LocationEntity locationEntity) {

        boolean containsLocation = false;
        if (level == 3) {//3级不包含其他位置
            containsLocation = false;
        } else if (level < locationEntity.level) {//级别高的包含级别低的
            if (level == 2 && locationEntity.level == 3) {
                //市级要相等
                containsLocation = city_id == locationEntity.city_id ? true : false;
            } else if (level == 1 && level < locationEntity.level) {
                //省级要相等
                containsLocation = province_id == locationEntity.province_id ? true : false;
            }
        }
        return containsLocation;
    }

    /**
     * The result depends only on the city, province, market and county ids. Any mismatch returns
     * false. A null argument throws NullPointerException.
     */
    public boolean equalLocation(LocationEntity locationEntity) {

        if (city_id != locationEntity.city_id)
            return false;
        if (province_id != locationEntity.province_id)
            return false;
        if (marketId != locationEntity.marketId)
            return false;
        if (county_id != locationEntity.county_id)
            return false;
        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(displayName)) {
            displayName.equals(locationEntity.displayName);
        }
        return true;
    }


    public int getCity_id() {
        return city_id;
    }

    public int getCounty_id() {
        return county_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Each region-id setter calls updateLevel. Zeroing a county while the city stays positive
     * drops the level to 2, but zeroing all three leaves the old level.
     */
    public void setCity_id(int city_id) {
        this.city_id = city_id;
        updateLevel();
    }


    public void setCounty_id(int county_id) {
        this.county_id = county_id;
        updateLevel();
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
        updateLevel();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public int getLevel() {
        return level;
    }

    /**
     * Writes level without checking the ids; the next region-id setter replaces it.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getMarketId() {
        return marketId;
    }

    /**
     * Does not change level. Any positive market id takes priority in getLocationId and makes
     * isMarket true.
     */
    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public boolean isMarket() {
        return marketId > 0 ? true : false;
    }

    @Override
    public String toString() {
        return "[province_id=" + province_id + ", city_id=" + city_id + ", county_id=" + county_id + ", market_id=" + marketId + "displayName=" + displayName + "]";
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match CREATOR.createFromParcel. id and count are not written, so a copy read
     * back has both at 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(province_id);
        dest.writeInt(city_id);
        dest.writeInt(county_id);
        dest.writeInt(level);
        dest.writeInt(marketId);
        dest.writeString(displayName);
        dest.writeString(cityName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


}
