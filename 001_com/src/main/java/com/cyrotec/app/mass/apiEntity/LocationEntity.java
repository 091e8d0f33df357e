/*
 * Describes a place either as a province/city/county id triple or as a market id, with level 1, 2
 * or 3 marking the most specific of the three area ids that is filled in. The area id setters and
 * the three-id constructor recompute level through updateLevel, while the single-id constructor
 * looks the place up through ICityDao to fill in its ancestors. Locations can be tested for
 * containment or equality, reduced to one id by getLocationId, and sent through a Parcel in a
 * fixed field order that createFromParcel reads back. Each method that is more than a getter or
 * plain setter first consults PatchProxy.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.location.entity.City;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

public class LocationEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int province_id;
    private int city_id;
    private int county_id;
    private int level;
    private int marketId;
    private String displayName;
    private int count;
    private int id;

    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }

        @Override
        public LocationEntity createFromParcel(Parcel in) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1578, new Class[]{Parcel.class}, LocationEntity.class);
            if (patchResult.isSupported) {
                return (LocationEntity) patchResult.result;
            }
            // Fields are read in exactly the order writeToParcel writes them. count and id are not
            // written, so they come back as 0.
            LocationEntity le = new LocationEntity();
            le.setProvince_id(in.readInt());
            le.setCity_id(in.readInt());
            le.setCounty_id(in.readInt());
            // setLevel runs after the id setters, so the level that was written replaces the one
            // derived by their updateLevel calls.
            le.setLevel(in.readInt());
            le.setMarketId(in.readInt());
            le.setDisplayName(in.readString());
            return le;
        }
    };

    public LocationEntity() {
        super();
    }

    public LocationEntity(int province_id, int city_id, int county_id) {
        super();
        this.province_id = province_id;
        this.city_id = city_id;
        this.county_id = county_id;
        updateLevel();
    }

    /**
     * Looks the place up by id and fills in its ancestors. Level 2 takes the province from upid;
     * level 3 takes the city from upid and then the province from a second DAO call. For any other
     * level, all three ids stay 0.
     */
    public LocationEntity(int id) {
        super();
        City city = ImplFactory.getImpl(ICityDao.class).getLocationById(id);
        level = city.getLevel();
        if (level == 1) {
            this.province_id = id;
            this.city_id = 0;
            this.county_id = 0;
        } else if (level == 2) {
            this.city_id = id;
            this.province_id = city.getUpid();
            county_id = 0;
        } else if (level == 3) {
            this.county_id = id;
            city_id = city.getUpid();
            this.province_id = ImplFactory.getImpl(ICityDao.class).getParentId(city_id);
        }
    }

    /**
     * Only marketId and level are set and the three area ids stay 0, so getLocationId returns this
     * id whenever it is positive.
     */
    public LocationEntity(int id, int level) {
        super();
        marketId = id;
        this.level = level;
    }

    /**
     * Picks the deepest positive id, so county 7 with city 5 gives level 3. When all three ids are
     * 0 or less, level keeps its previous value instead of being reset.
     */
    private void updateLevel() {
        if (county_id > 0) {
            this.level = 3;
        } else if (city_id > 0) {
            this.level = 2;
        } else if (province_id > 0) {
            this.level = 1;
        }
    }

    /**
     * Returns true only when this location is strictly broader and the other lies under it: at
     * level 2 the city ids are compared, and at level 1 the province ids are compared. For
     * example, a level-1 province 10 contains a level-3 county whose province_id is 10. Level 3,
     * an equal or deeper level on this side, and level 0 all give false.
     */
    public boolean containsLocation(LocationEntity locationEntity) {
        boolean result = false;
        if (level == 3) {
            result = false;
        } else if (level >= locationEntity.level) {
            result = false;
        } else if (level == 2 && locationEntity.level == 3) {
            result = (this.city_id == locationEntity.city_id);
        } else if (level == 1 && level < locationEntity.level) {
            result = (this.province_id == locationEntity.province_id);
        }
        return result;
    }

    /**
     * Compares the four ids only; level, displayName, count and id are ignored.
     */
    public boolean equalLocation(LocationEntity location) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1571, new Class[]{LocationEntity.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        return (city_id == location.city_id && province_id == location.province_id && marketId == location.marketId && county_id == location.county_id);
    }

    public int getProvince_id() {
        return province_id;
    }

    /**
     * Each area id setter reruns updateLevel, so ids can be set in any order and level still
     * follows the deepest positive id.
     */
    public void setProvince_id(int province_id) {
        if (!PatchProxy.proxy(new Object[]{province_id}, this, changeQuickRedirect, false, 1572, new Class[]{int.class}, Void.TYPE).isSupported) {
            this.province_id = province_id;
            updateLevel();
        }
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        if (!PatchProxy.proxy(new Object[]{city_id}, this, changeQuickRedirect, false, 1573, new Class[]{int.class}, Void.TYPE).isSupported) {
            this.city_id = city_id;
            updateLevel();
        }
    }

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int county_id) {
        if (!PatchProxy.proxy(new Object[]{county_id}, this, changeQuickRedirect, false, 1574, new Class[]{int.class}, Void.TYPE).isSupported) {
            this.county_id = county_id;
            updateLevel();
        }
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets level directly, without checking it against the ids; a later area id setter may
     * overwrite it.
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
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1575, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "[province_id=" + province_id + ", city_id="
                + city_id + ", county_id=" + county_id + ", market_id="
                + marketId + "displayName=" + displayName
                + "]";
    }

    /**
     * A positive marketId makes this a market location whatever its area ids are.
     */
    public boolean isMarket() {
        return marketId > 0;
    }

    /**
     * No file descriptors are written into the Parcel, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getLocationId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1576, new Class[0], int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // The market id wins first, then the deepest positive area id: market 0, county 0 and city
        // 45 returns 45. If no id is positive, province_id is returned as it is.
        if (marketId > 0)
            return marketId;
        if (getCounty_id() > 0)
            return getCounty_id();
        else if (getCity_id() > 0)
            return getCity_id();
        else return getProvince_id();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel, so a new field has to be added at the same
        // position in both methods.
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1577, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            dest.writeInt(province_id);
            dest.writeInt(city_id);
            dest.writeInt(county_id);
            dest.writeInt(level);
            dest.writeInt(marketId);
            dest.writeString(displayName);
        }
    }

    /**
     * Readies this location for a request: id takes the most specific id (see getLocationId).
     */
    public void convert4Request() {
        id = getLocationId();
    }
}
