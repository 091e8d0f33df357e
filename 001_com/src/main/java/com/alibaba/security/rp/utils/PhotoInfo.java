package com.alibaba.security.rp.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo taken for the verification: its key, type and gesture image.
 */
public class PhotoInfo implements Parcelable {
    private final String key;
    private final int photoType;
    private final String gestureUrl;

    public PhotoInfo(String key, int photoType, String gestureUrl) {
        this.key = key;
        this.photoType = photoType;
        this.gestureUrl = gestureUrl;
    }

    public String getKey() {
        return key;
    }

    public int getPhotoType() {
        return photoType;
    }

    public String getGestureUrl() {
        return gestureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(photoType);
        dest.writeString(gestureUrl);
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source.readString(), source.readInt(), source.readString());
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
