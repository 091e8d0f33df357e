/*
 * Represents a shipping address as public fields and makes it Parcelable so it can be passed
 * between Android components. writeToParcel and CREATOR must stay in step: both handle id, name,
 * phone_num, location_id, rough_location, detailed_location and is_default in that order.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingAdressEntity implements Parcelable {

    public int id;
    public String name = "";
    public String phone_num = "";
    public int location_id; //省级地址ID
    public String rough_location = "";  //地址
    public String detailed_location = "";  //详细地址
    public int is_default = 0;  //是否默认地址,1标识默认


    /**
     * 0 declares that no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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

    public static final Parcelable.Creator<ShippingAdressEntity> CREATOR = new Parcelable.Creator<ShippingAdressEntity>() {
        @Override
        public ShippingAdressEntity createFromParcel(Parcel source) {
            // Builds the object through the no-arg constructor, then overwrites each field with
            // what was written. A null name that was written therefore comes back as null, not as
            // the empty default.
            ShippingAdressEntity shippingAdressEntity = new ShippingAdressEntity();
            shippingAdressEntity.id = source.readInt();
            shippingAdressEntity.name = source.readString();
            shippingAdressEntity.phone_num = source.readString();
            shippingAdressEntity.location_id = source.readInt();
            shippingAdressEntity.rough_location = source.readString();
            shippingAdressEntity.detailed_location = source.readString();
            shippingAdressEntity.is_default = source.readInt();
            return shippingAdressEntity;
        }

        @Override
        public ShippingAdressEntity[] newArray(int size) {
            return new ShippingAdressEntity[size];
        }
    };
}
