/*
 * Represents one system contact that travels between components as a Parcelable, with identity by
 * contact_id alone. writeToParcel and the Parcel constructor share one field order. isEmpty tells
 * whether the entry has a usable name and mobile.
 */
package com.cyrotec.app.mass.user.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SysContacts implements Parcelable {
    public String contact_id = "";
    public String name = "";
    public String mobile = "";
    public String phone_tag = "";
    public long lastTime = 0;

    public SysContacts() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes contact_id, name, mobile, phone_tag and then lastTime; the constructor below must
     * read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contact_id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.phone_tag);
        dest.writeLong(this.lastTime);
    }

    protected SysContacts(Parcel in) {
        this.contact_id = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.phone_tag = in.readString();
        this.lastTime = in.readLong();
    }

    public static final Creator<SysContacts> CREATOR = new Creator<SysContacts>() {
        @Override
        public SysContacts createFromParcel(Parcel source) {
            return new SysContacts(source);
        }

        @Override
        public SysContacts[] newArray(int size) {
            return new SysContacts[size];
        }
    };

    /**
     * True when name or mobile is null or empty, or when mobile is shorter than 3 characters: a
     * mobile of "12" counts as empty and "123" does not. A null mobile never reaches length()
     * because the checks short-circuit.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)
                || mobile.length() < 3;
    }

    /**
     * Compares contact_id only, so two entries with the same id but different names or numbers are
     * equal, and a set keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SysContacts that = (SysContacts) o;

        return contact_id.equals(that.contact_id);

    }

    /**
     * Hashes contact_id alone, matching equals.
     */
    @Override
    public int hashCode() {
        return contact_id.hashCode();
    }
}
