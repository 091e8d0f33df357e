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
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only four fields are written, in this order. file_type, video_url and zoominfo come back as
     * 0 or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.origin_img_url);
        dest.writeString(this.img_url);
        dest.writeLong(this.origin_img_size);
        dest.writeInt(this.isMine ? 1 : 0);//用于聊天长按标记是不是自己发的，点击头像可以出现创建订单按钮
    }

    public BigPicEntity() {
    }

    /**
     * Must read in the same order as writeToParcel writes. isMine travels as 1 or 0.
     */
    protected BigPicEntity(Parcel in) {
        this.origin_img_url = in.readString();
        this.img_url = in.readString();
        this.origin_img_size = in.readLong();
        this.isMine = in.readInt() == 1;
    }

    /**
     * Parcelable requires this public static CREATOR.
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
