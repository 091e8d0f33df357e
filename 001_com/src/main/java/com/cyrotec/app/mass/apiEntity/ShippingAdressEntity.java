/*
 * Shipping address with public fields, made Parcelable so it can pass between Android components.
 * writeToParcel and CREATOR must cover the same seven fields in the same order and with the same
 * types, because a Parcel is read back in sequence with no field names.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class ShippingAdressEntity implements Parcelable {

    public int id;//收货地址id
    public String name = "";//姓名
    public String phone_num = "";//电话
    public int location_id;//地区id
    public String rough_location = "";//大概位置
    public String detailed_location = "";//详细位置
    public int is_default = 0;

    public ShippingAdressEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, so a new field must be added to
     * both at the same position.
     */
    public static final Creator<ShippingAdressEntity> CREATOR = new Creator<ShippingAdressEntity>() {
        @Override
        public ShippingAdressEntity createFromParcel(Parcel source) {
            ShippingAdressEntity addr = new ShippingAdressEntity();
            addr.id = source.readInt();
            // A null written with writeString reads back as null and replaces the "" default.
            addr.name = source.readString();
            addr.phone_num = source.readString();
            addr.location_id = source.readInt();
            addr.rough_location = source.readString();
            addr.detailed_location = source.readString();
            addr.is_default = source.readInt();
            return addr;
        }

        @Override
        public ShippingAdressEntity[] newArray(int size) {
            return new ShippingAdressEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone_num);
        dest.writeInt(this.location_id);
        dest.writeString(this.rough_location);
        dest.writeString(this.detailed_location);
        dest.writeInt(this.is_default);
    }
}
