/*
 * Describes one payment point (id, spot name, address, phone) that can cross Android component
 * boundaries as a Parcelable and compares by value. writeToParcel writes pos_id and then the three
 * strings, and CREATOR reads them back in that same order through the setters. The two must change
 * together, or values land in the wrong fields. equals and hashCode cover all four fields and
 * treat two null strings as equal.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class YmtPaymentPosInfoEntity implements Parcelable {
    private int pos_id;
    private String spot_name = "";
    private String address = "";
    private String phone = "";

    public int getPos_id() {
        return pos_id;
    }

    public String getSpot_name() {
        return spot_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPos_id(int pos_id) {
        this.pos_id = pos_id;
    }

    public void setSpot_name(String spot_name) {
        this.spot_name = spot_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from 1 and folds in address, phone, pos_id and spot_name with multiplier 31, the
        // same fields equals checks.
        int result = 1;
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + pos_id;
        result = prime * result + ((spot_name == null) ? 0 : spot_name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        YmtPaymentPosInfoEntity other = (YmtPaymentPosInfoEntity) obj;
        if (address == null) {
            if (other.address != null)
                return false;
        } else if (!address.equals(other.address))
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        if (pos_id != other.pos_id)
            return false;
        if (spot_name == null) {
            if (other.spot_name != null)
                return false;
        } else if (!spot_name.equals(other.spot_name))
            return false;
        return true;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances. A null string
     * written by writeToParcel comes back as null, which equals and hashCode accept.
     */
    public final static Creator<YmtPaymentPosInfoEntity> CREATOR = new Creator<YmtPaymentPosInfoEntity>() {
        public YmtPaymentPosInfoEntity createFromParcel(Parcel source) {
            YmtPaymentPosInfoEntity entity = new YmtPaymentPosInfoEntity();
            entity.setPos_id(source.readInt());
            entity.setSpot_name(source.readString());
            entity.setAddress(source.readString());
            entity.setPhone(source.readString());
            return entity;
        }

        // Returns an array of the requested size with every slot null.
        public YmtPaymentPosInfoEntity[] newArray(int size) {
            return new YmtPaymentPosInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pos_id);
        dest.writeString(spot_name);
        dest.writeString(address);
        dest.writeString(phone);
    }
}
