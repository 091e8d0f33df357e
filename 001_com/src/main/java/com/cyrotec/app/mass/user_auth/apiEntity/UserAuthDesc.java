/*
 * Holds one key, value and icon triple that can pass through a Parcel and can be turned into
 * display lines. toStringList builds those lines from a list. writeToParcel and the Parcel
 * constructor handle the three strings in the same order, and CREATOR lets Android rebuild
 * instances from that data.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAuthDesc implements Parcelable {
    public String key = "";
    public String value = "";
    public String icon = "";

    public UserAuthDesc() {
    }

    public static List<String> toStringList(List<UserAuthDesc> userAuthDescs) {
        List<String> result = new ArrayList<>();
        // A null list gives an empty result list. Entries with a null or empty key or value are
        // skipped.
        if (userAuthDescs != null) {
            for (UserAuthDesc userAuthDesc : userAuthDescs) {
                if (!TextUtils.isEmpty(userAuthDesc.key)
                        && !TextUtils.isEmpty(userAuthDesc.value)) {
                    // Pads the key with spaces to at least four characters, and this changes the
                    // key stored on the input object itself. For example, "ab" becomes "ab  ", so
                    // the line for value "v" is "ab      v".
                    while (userAuthDesc.key.length() < 4) {
                        userAuthDesc.key += " ";
                    }
                    result.add(userAuthDesc.key + "    " + userAuthDesc.value);
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return key + " : " + value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.icon);
    }

    /**
     * Reads in the order writeToParcel wrote: key, value, icon. A string written as null comes
     * back null and replaces the empty default.
     */
    protected UserAuthDesc(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<UserAuthDesc> CREATOR = new Creator<UserAuthDesc>() {
        @Override
        public UserAuthDesc createFromParcel(Parcel source) {
            return new UserAuthDesc(source);
        }

        @Override
        public UserAuthDesc[] newArray(int size) {
            return new UserAuthDesc[size];
        }
    };
}
