/*
 * Holds one picture or video preview item: a preview URL, a video URL, whether the source is local
 * or network, whether it is a picture or a video, its size and a status. It can cross Android
 * component boundaries as a Parcelable, with CREATOR rebuilding it through the protected Parcel
 * constructor.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPicPreviewEntity implements Parcelable {

    /**
     * These are the url_type values. The file_type and status constant sets below reuse 0 and 1,
     * so a bare int does not tell which field it belongs to.
     */
    public static final int LOCAL_TYPE = 0;
    public static final int NETWORK_TYPE = 1;

    public static final int PIC_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int FAIL = -1; //失败
    public static final int PROGRESS = 0;//进度
    public static final int SUCC = 1;//成功

    private int url_type;
    private int file_type;
    private int height;
    private int width;
    /**
     * Starts as SUCC, so a new entity reports success until setStatus changes it, and so does one
     * rebuilt from a Parcel.
     */
    private int status=SUCC;

    private String pre_url="";
    private String v_url="";

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public VideoPicPreviewEntity() {
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the two URLs and the two type ints, in this order. The Parcel constructor
        // must read them back in the same order, and height, width and status are not carried.
        dest.writeString(this.v_url);
        dest.writeString(this.pre_url);
        dest.writeInt(this.url_type);
        dest.writeInt(this.file_type);
    }

    protected VideoPicPreviewEntity(Parcel in) {
        this.v_url = in.readString();
        this.pre_url = in.readString();
        this.url_type = in.readInt();
        this.file_type = in.readInt();
    }

    public static final Creator<VideoPicPreviewEntity> CREATOR = new Creator<VideoPicPreviewEntity>() {
        @Override
        public VideoPicPreviewEntity createFromParcel(Parcel in) {
            return new VideoPicPreviewEntity(in);
        }

        @Override
        public VideoPicPreviewEntity[] newArray(int size) {
            return new VideoPicPreviewEntity[size];
        }
    };
}
