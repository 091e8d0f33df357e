/*
 * Key, value and icon strings that can travel through a Parcel and be formatted into display
 * lines.
 */
package com.cyrotec.app.mass.user.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAuthDesc implements Parcelable{
    public String key = "";
    public String value = "";
    public String icon = "";

    public UserAuthDesc() {
    }

    /**
     * Skips entries whose key or value is empty, and returns an empty list for null input. Each
     * key is padded in place with spaces to at least four characters, so the caller's objects keep
     * the padding. The key is then joined to the value by four spaces: key "ab" and value "x" give
     * "ab" plus six spaces plus "x".
     */
    public static List<String> toStringList(List<UserAuthDesc> userAuthDesc) {
        List<String> ret = new ArrayList<>();
        if (userAuthDesc != null) {
            for (UserAuthDesc item : userAuthDesc) {
                if (TextUtils.isEmpty(item.key) ||TextUtils.isEmpty(item.value)){
                    continue;
                }
                while (item.key.length() < 4){
                    item.key += (" ");
                }
                ret.add(item.key + "    " + item.value);
            }
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return key + " : " + value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as key, value, icon; the Parcel constructor reads them in the same order, so
        // both must change together.
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.icon);
    }

    public static final Parcelable.Creator<UserAuthDesc> CREATOR = new Parcelable.Creator<UserAuthDesc>() {
        @Override
        public UserAuthDesc createFromParcel(Parcel source) {
            return new UserAuthDesc(source);
        }

        @Override
        public UserAuthDesc[] newArray(int size) {
            return new UserAuthDesc[size];
        }
    };

    protected UserAuthDesc(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.icon = in.readString();
    }
}
