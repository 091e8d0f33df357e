/*
 * Carries the data for one large image or video entry between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order and types, and CREATOR
 * hands incoming parcels to that constructor through BigPicEntityCreator. The optional zoom info
 * is written after a 1 or 0 presence flag, so the reader knows whether four more values follow.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.WXZoomImageEntity;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BigPicEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String origin_img_url;
    public String img_url;
    public String video_url;
    public long origin_img_size;
    //文件显示类型
    public int file_type;
    public boolean isMine;
    public WXZoomImageEntity zoominfo;
    /**
     * Android looks up this static CREATOR field by name when it unmarshals the object.
     */
    public static final Creator<BigPicEntity> CREATOR = new BigPicEntityCreator();

    public BigPicEntity() {

    }

    /**
     * Reads must follow the exact order and types used in writeToParcel.
     */
    public BigPicEntity(Parcel in) {
        this.origin_img_url = in.readString();
        this.img_url = in.readString();
        this.origin_img_size = in.readLong();
        // isMine is written as 1 or 0; any other int read here becomes false.
        this.isMine = in.readInt() == 1;
        this.file_type = in.readInt();
        this.video_url = in.readString();
        // A flag of 1 means width, height, x and y follow; with 0, zoominfo stays null and nothing
        // more is read.
        if (in.readInt() == 1) {
            this.zoominfo = new WXZoomImageEntity();
            this.zoominfo.width = in.readInt();
            this.zoominfo.height = in.readInt();
            this.zoominfo.x = in.readFloat();
            this.zoominfo.y = in.readFloat();
        }
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports a registered replacement, the replacement writes the parcel and
        // this body is skipped.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1549, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1549, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);

            return;
        }

        dest.writeString(this.origin_img_url);
        dest.writeString(this.img_url);
        dest.writeLong(this.origin_img_size);
        dest.writeInt(this.isMine ? 1 : 0);
        dest.writeInt(this.file_type);
        dest.writeString(this.video_url);
        dest.writeInt(this.zoominfo != null ? 1 : 0);
        if (this.zoominfo != null) {
            dest.writeInt(this.zoominfo.width);
            dest.writeInt(this.zoominfo.height);
            dest.writeFloat(this.zoominfo.x);
            dest.writeFloat(this.zoominfo.y);
        }

    }
}
