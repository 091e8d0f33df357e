/*
 * Holds a preview entry with four strings that can be passed by Java serialization or through a
 * Parcel. The public constructors set pre_url, v_url and desc to empty strings, while title stays
 * null unless it is given. Equality and hashing use only pre_url and v_url. Two entries that
 * differ only in title or desc are therefore equal and collide in sets and maps.
 */
package com.cyrotec.app.mass.user.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VideoPreviewEntity implements java.io.Serializable,Parcelable {
    private String pre_url;
    private @Nullable String title;
    private String v_url;
    private String desc;


    public VideoPreviewEntity(){

        this.pre_url = "";
        this.v_url = "";
        this.desc = "";
    }

    public VideoPreviewEntity(String pre_url,String title){
        this.pre_url = pre_url;
        this.title = title;

        this.v_url = "";
        this.desc = "";
    }

    public String getDesc() {
        return desc;
    }


    public String getPre_url() {
        return pre_url;
    }



    public @Nullable String getTitle() {
        return title;
    }



    public String getV_url() {
        return v_url;
    }



    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }



    public void setV_url(String v_url) {
        this.v_url = v_url;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoPreviewEntity that = (VideoPreviewEntity) o;

        if (!pre_url.equals(that.pre_url)) return false;
        return v_url.equals(that.v_url);

    }


    @Override
    public int hashCode() {
        int result = pre_url.hashCode();
        // Combines the two compared fields with the usual 31 multiplier, matching equals so that
        // equal objects hash alike.
        result = 31 * result + v_url.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order pre_url, v_url, desc, title must match the read order in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString(this.pre_url);
        dest.writeString(this.v_url);
        dest.writeString(this.desc);
        dest.writeString(this.title);
    }

    protected VideoPreviewEntity(Parcel in) {
        this.pre_url = "";
        this.v_url = "";
        this.desc = "";
        this.pre_url = in.readString();
        this.v_url = in.readString();
        this.desc = in.readString();
        this.title = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel and size arrays for them.
     */
    public static final Parcelable.Creator<VideoPreviewEntity> CREATOR = new Parcelable.Creator<VideoPreviewEntity>() {
        @Override
        public VideoPreviewEntity createFromParcel(Parcel source) {
            return new VideoPreviewEntity(source);
        }

        @Override
        public VideoPreviewEntity[] newArray(int size) {
            return new VideoPreviewEntity[size];
        }
    };
}
