/*
 * Serializable region or market record with an id, a parent id in upid, a name and a level.
 * getName adds a constant suffix to the name when is_market is 1, while toString returns the
 * stored name unchanged. equals and hashCode use only id and the stored name, so level and the
 * market flag play no part in identity.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class City implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected int id;
    protected int upid;
    protected String name;
    private int level;
    /**
     * Kept as an int flag: isMarket treats only 1 as a market.
     */
    private int is_market;

    public City() {
    }

    /**
     * Leaves is_market at 0, so a city built here is not a market until setMarket(true) is called.
     */
    public City(int id, int upid, String name, int level) {
        this.id = id;
        this.upid = upid;
        this.name = name;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpid() {
        return upid;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1554, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1554, new Class[0], String.class);
        }

        // For example, a stored name A with is_market 1 returns A followed by the suffix; a null
        // name would come back as the text null followed by the suffix.
        return this.isMarket() ? (name + "批发市场") : (name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Returns the stored name without the market suffix, unlike getName.
        return name;
    }

    /**
     * 返回true则是批发市场
     */
    public boolean isMarket() {

        return is_market == 1;
    }

    public void setMarket(boolean isMarket) {
        if (isMarket) {
            is_market = 1;
        } else {
            is_market = 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1555, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1555, new Class[]{Object.class}, Boolean.TYPE);
        }

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city = (City) o;

        if (id != city.id) return false;
        return name != null ? name.equals(city.name) : city.name == null;

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1556, new Class[0], Integer.TYPE);
        }

        // Uses the same fields as equals: id, then name with factor 31. For example, id 2 with a
        // null name gives 62.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

}
