/*
 * Parcelable picture or video entry: original and processed image urls, size, file type, video
 * url, optional zoom info and an isMine flag.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * @desc 图片大图
 */
public class BigPicEntity implements Parcelable {
    @Nullable
    public String origin_img_url;//": "原始图",
    @Nullable
    public String img_url;//": "黑白图",
    public long origin_img_size;// 非必要字段
    public int file_type;
    @Nullable
    public String video_url;
    @Nullable
    public WXZoomImageEntity zoominfo;
    public boolean isMine;
    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All fields are written, in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.origin_img_url);
        dest.writeString(this.img_url);
        dest.writeLong(this.origin_img_size);
        dest.writeInt(this.isMine ? 1 : 0);//用于聊天长按标记是不是自己发的，点击头像可以出现创建订单按钮
        dest.writeInt(this.file_type);
        dest.writeString(this.video_url);
        // A 1 or 0 marker tells the reader whether the four zoom values follow; only width,
        // height, x and y of the zoom info are carried.
        dest.writeInt(this.zoominfo != null ? 1 : 0);
        if (this.zoominfo != null) {
            dest.writeInt(this.zoominfo.width);
            dest.writeInt(this.zoominfo.height);
            dest.writeFloat(this.zoominfo.x);
            dest.writeFloat(this.zoominfo.y);
        }
    }

    public BigPicEntity() {
    }

    /**
     * Reads in exactly the write order, isMine before file_type; changing either side alone shifts
     * every later value.
     */
    protected BigPicEntity(Parcel in) {
        this.origin_img_url = in.readString();
        this.img_url = in.readString();
        this.origin_img_size = in.readLong();
        this.isMine = in.readInt() == 1;
        this.file_type = in.readInt();
        this.video_url = in.readString();
        if (in.readInt() == 1) {
            this.zoominfo = new WXZoomImageEntity();
            this.zoominfo.width = in.readInt();
            this.zoominfo.height = in.readInt();
            this.zoominfo.x = in.readFloat();
            this.zoominfo.y = in.readFloat();
        }
    }

    /**
     * Used by the Parcelable framework to rebuild single entries and arrays from a parcel.
     */
    public static final Creator<BigPicEntity> CREATOR = new Creator<BigPicEntity>() {
        @Override
        public BigPicEntity createFromParcel(Parcel source) {
            return new BigPicEntity(source);
        }

        @Override
        public BigPicEntity[] newArray(int size) {
            return new BigPicEntity[size];
        }
    };
}
