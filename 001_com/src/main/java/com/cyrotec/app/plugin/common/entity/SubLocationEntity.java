/*
 * Holds one region node (id, name, parent id, country code, adcode and level flags) and moves it
 * across Android parcels through SubLocationEntityCreator. Only id, name, country_code and adcode
 * are written and read, in that fixed order, so every other field comes back at its declared
 * default. Equality and hashing rest on id alone.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubLocationEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;//区域id
    public String name;//区域名称
    public long upid;//上一级ID
    public String country_code = "CN";//国家code
    public long adcode;
    public boolean is_special = false; //是否内置区域
    public boolean isAddView = false;
    public int level = 1;//1 省 2 市 3 区县
    public int is_leaf = 0;//0 子节点 1 叶节点

    public final static Creator<SubLocationEntity> CREATOR = new SubLocationEntityCreator();

    public SubLocationEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (long, string, string, long);
     * changing one side without the other misreads the stream.
     */
    public SubLocationEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        country_code = in.readString();
        adcode = in.readLong();
    }

    /**
     * 区域是否有效
     */
    public boolean isAvaliable() {
        // When the patch redirect reports the call as supported, its boxed result is returned in
        // place of the check below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17836, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Valid only when both name and country_code are non-null and non-empty; id and adcode are
        // not checked.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(country_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17837, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(country_code);
        dest.writeLong(adcode);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17838, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubLocationEntity location = (SubLocationEntity) o;

        // Two entities with the same id are equal even if their names or codes differ.
        return id == location.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves; for example, id
        // 0x100000001 gives 0x100000000 after the XOR, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }
}
