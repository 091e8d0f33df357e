/*
 * Location record that can travel in Android Parcels. writeToParcel writes every field in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * isAvaliable reports true only when both name and country_code are non-empty. toString shows only
 * id and name.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class LocationDetailEntity implements Parcelable {

    public long id;
    public long upid;

    @Nullable
    public String name;

    /**
     * 全称
     */
    @Nullable
    public String full_name;

    public int level;

    /**
     * 路径，以"/"分隔id
     */
    @Nullable
    public String path;

    /**
     * 路径名称，以"/"分隔地址名称
     */
    @Nullable
    public String path_name;

    @Nullable
    public String std_path;

    @Nullable
    public String[] std_names;

    /**
     * 大区县代码
     */
    public long adcode;

    /**
     * 国家编码
     */
    @Nullable
    public String country_code;

    /**
     * 是否县级地址的叶子节点。true：可以收货
     */
    public boolean is_county_leaf;

    public double lat;
    public double lng;

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. It calls
     * createFromParcel for each element and newArray when it needs an array.
     */
    public static final Creator<LocationDetailEntity> CREATOR = new Creator<LocationDetailEntity>() {
        @Override
        public LocationDetailEntity createFromParcel(Parcel in) {
            return new LocationDetailEntity(in);
        }

        @Override
        public LocationDetailEntity[] newArray(int size) {
            return new LocationDetailEntity[size];
        }
    };

    /**
     * Both name and country_code must be non-null and non-empty; for example, a set name with a
     * null country_code gives false. No other field, such as id or lat, is checked.
     */
    public boolean isAvaliable(){
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(country_code);
    }

    public LocationDetailEntity(){}

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public String toString() {
        return "LocationDetailEntity{" + "id=" + id + ", name='" + name + '\'' + '}';
    }

    /**
     * Any change here must be made at the same position in the Parcel constructor. The parcel
     * holds no field names, so a changed order shifts every later read. The boolean is written as
     * one byte, 1 or 0, and std_names goes through writeStringArray, which also accepts null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.upid);
        dest.writeString(this.name);
        dest.writeString(this.full_name);
        dest.writeInt(this.level);
        dest.writeString(this.path);
        dest.writeString(this.path_name);
        dest.writeString(this.std_path);
        dest.writeStringArray(this.std_names);
        dest.writeLong(this.adcode);
        dest.writeString(this.country_code);
        dest.writeByte(this.is_county_leaf ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    /**
     * Mirrors the writeToParcel order. Every field written there is read back here in the same
     * order.
     */
    protected LocationDetailEntity(Parcel in) {
        this.id = in.readLong();
        this.upid = in.readLong();
        this.name = in.readString();
        this.full_name = in.readString();
        this.level = in.readInt();
        this.path = in.readString();
        this.path_name = in.readString();
        this.std_path = in.readString();
        // createStringArray returns null when a null array was written, so a null std_names
        // round-trips as null.
        this.std_names = in.createStringArray();
        this.adcode = in.readLong();
        this.country_code = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.is_county_leaf = in.readByte() != 0;
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }
}
