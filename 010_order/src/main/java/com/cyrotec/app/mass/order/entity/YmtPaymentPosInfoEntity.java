/*
 * Holds one POS point (id, spot name, address, phone) and moves it between Android components as a
 * Parcelable. writeToParcel writes the four fields and CREATOR reads them back in the same order,
 * so the two must change together. equals and hashCode compare all four fields by value and treat
 * null strings as equal to each other.
 */
package com.cyrotec.app.mass.order.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机收银下单的,pos信息实体
 */
public class YmtPaymentPosInfoEntity implements Parcelable {
    private int pos_id; //pos   id
    private String spot_name = "";  // pos 网点名称
    private String address = ""; // pos  地址
    private String phone = ""; // pos  电话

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

    /**
     * Rebuilds an instance through the setters. It reads int, string, string, string, the same
     * order writeToParcel writes, and a changed order would put the wrong strings into the wrong
     * fields.
     */
    public static final Creator<YmtPaymentPosInfoEntity> CREATOR = new Creator<YmtPaymentPosInfoEntity>() {
        @Override
        public YmtPaymentPosInfoEntity createFromParcel(Parcel source) {
            YmtPaymentPosInfoEntity model = new YmtPaymentPosInfoEntity();
            model.setPos_id(source.readInt());
            model.setSpot_name(source.readString());
            model.setAddress(source.readString());
            model.setPhone(source.readString());
            return model;
        }

        @Override
        public YmtPaymentPosInfoEntity[] newArray(int size) {
            return new YmtPaymentPosInfoEntity[size];
        }

    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel.
        dest.writeInt(pos_id);
        dest.writeString(spot_name);
        dest.writeString(address);
        dest.writeString(phone);
    }

    @Override
    public int hashCode() {
        // Folds each field in as result = 31 * result + part, with a null string counting as 0.
        // With default empty strings (hash 0) and pos_id 5: 1 → 31 → 961 → 29796 → 923676.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + pos_id;
        result = prime * result + ((spot_name == null) ? 0 : spot_name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // getClass is compared, not instanceof, so a subclass instance never equals a
        // YmtPaymentPosInfoEntity even with the same fields.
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
}
