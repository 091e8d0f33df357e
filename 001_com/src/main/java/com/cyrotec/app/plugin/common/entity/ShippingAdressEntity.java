/*
 * Parcelable shipping address record: recipient name, phone, area id, rough and detailed address,
 * id and default flag. writeToParcel and CREATOR.createFromParcel must handle the seven fields in
 * the same order, id first and is_default last, because a Parcel stores values by position, not by
 * name.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingAdressEntity implements Parcelable {
    public String name = "";   //收货人姓名
    public String phone_num = "";  //收货人电话号码
    public int location_id;  //地区id
    public String rough_location = ""; //大致地址
    public String detailed_location = ""; //详细地址
    public int id;  //地址id
    public int is_default = 0; //是否设为默认地址   1：设置默认地址 0：不开启默认地址



    public static final Creator<ShippingAdressEntity> CREATOR = new Creator<ShippingAdressEntity>() {
        @Override
        public ShippingAdressEntity createFromParcel(Parcel in) {
            ShippingAdressEntity obj = new ShippingAdressEntity();

            // Reads in exactly the order writeToParcel writes; reordering either side shifts every
            // later value into the wrong field.
            obj.id = in.readInt();
            // A string read back is null if null was written, even though the fields start as
            // empty strings.
            obj.name = in.readString();
            obj.phone_num = in.readString();
            obj.location_id = in.readInt();
            obj.rough_location = in.readString();
            obj.detailed_location = in.readString();
            obj.is_default = in.readInt();

            return obj;
        }

        @Override
        public ShippingAdressEntity[] newArray(int size) {
            return new ShippingAdressEntity[size];
        }

    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone_num);
        dest.writeInt(location_id);
        dest.writeString(rough_location);
        dest.writeString(detailed_location);
        dest.writeInt(is_default);

    }
}
