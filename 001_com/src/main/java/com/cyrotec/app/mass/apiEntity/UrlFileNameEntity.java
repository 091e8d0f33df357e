package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture: the short file name the server keeps and the url it is shown from.
 */
public class UrlFileNameEntity implements Parcelable {
    private String filename;
    private String url;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UrlFileNameEntity() {
    }

    protected UrlFileNameEntity(Parcel in) {
        this.filename = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filename);
        dest.writeString(this.url);
    }

    public static final Creator<UrlFileNameEntity> CREATOR = new Creator<UrlFileNameEntity>() {
        @Override
        public UrlFileNameEntity createFromParcel(Parcel source) {
            return new UrlFileNameEntity(source);
        }

        @Override
        public UrlFileNameEntity[] newArray(int size) {
            return new UrlFileNameEntity[size];
        }
    };
}
