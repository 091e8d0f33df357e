/*
 * Describes one video preview: cover image URL, video URL, description and title, kept private
 * behind accessors. It is both Serializable and Parcelable. The Parcel constructor reads the four
 * strings in the order writeToParcel writes them. equals and hashCode use only pre_url and v_url,
 * so two previews with different titles or descriptions still count as equal.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class VideoPreviewEntity implements Serializable, Parcelable {
    private String pre_url = "";    //封面图
    private String v_url = "";    //视频链接
    private String desc = "";        //预览图描述
    private @Nullable
    String title;//标题

    public VideoPreviewEntity() {
    }

    /**
     * v_url and desc keep their empty-string defaults with this constructor.
     */
    public VideoPreviewEntity(String pre_url, String title) {
        this.pre_url = pre_url;
        this.title = title;
    }

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String url) {
        this.v_url = url;
    }

    public String getDesc() {
        return desc;
    }

    public @Nullable
    String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoPreviewEntity that = (VideoPreviewEntity) o;

        // Calls equals on this object's own strings, so it relies on pre_url and v_url being
        // non-null, as their empty defaults make them unless a setter or Parcel read supplies
        // null.
        if (!pre_url.equals(that.pre_url)) return false;
        return v_url.equals(that.v_url);
    }

    @Override
    public int hashCode() {
        // Computes 31 times the hash of pre_url, plus the hash of v_url, matching the two fields
        // equals compares. For example, two empty strings give 31 * 0 + 0 = 0.
        int result = pre_url.hashCode();
        result = 31 * result + v_url.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pre_url);
        dest.writeString(this.v_url);
        dest.writeString(this.desc);
        dest.writeString(this.title);
    }

    /**
     * The order must match writeToParcel: pre_url, v_url, desc, title. Changing the order on one
     * side only shifts every later field into the wrong slot.
     */
    protected VideoPreviewEntity(Parcel in) {
        this.pre_url = in.readString();
        this.v_url = in.readString();
        this.desc = in.readString();
        this.title = in.readString();
    }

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
