/*
 * A shipping address that can be passed through an Android Parcel. Strings start as "" rather than
 * null, and is_default starts at 0.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingAdressEntity implements Parcelable {
    public int id;
    public String name = "";
    public String phone_num = "";
    public int location_id;
    public String rough_location = "";
    public String detailed_location = "";
    public int is_default = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes and the reads in CREATOR must stay in the same order and use the same
        // types. A mismatch shifts every later field.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone_num);
        dest.writeInt(location_id);
        dest.writeString(rough_location);
        dest.writeString(detailed_location);
        dest.writeInt(is_default);
    }

    public static final Creator<ShippingAdressEntity> CREATOR = new Creator<ShippingAdressEntity>() {
        @Override
        public ShippingAdressEntity createFromParcel(Parcel source) {
            // Fills a fresh instance field by field instead of using a Parcel constructor. If a
            // null String was written, readString returns null and overrides the "" default.
            ShippingAdressEntity been = new ShippingAdressEntity();
            been.id = source.readInt();
            been.name = source.readString();
            been.phone_num = source.readString();
            been.location_id = source.readInt();
            been.rough_location = source.readString();
            been.detailed_location = source.readString();
            been.is_default = source.readInt();
            return been;
        }

        @Override
        public ShippingAdressEntity[] newArray(int size) {
            return new ShippingAdressEntity[size];
        }
    };

}
