/*
 * Parcelable holder for one preview item, a video or a picture, with its video url, preview url, a
 * local-or-network flag and a file type, plus an upload status. writeToParcel writes v_url,
 * pre_url, url_type and file_type in that order. CREATOR.createFromParcel rebuilds the object
 * through the Parcel constructor, which reads them back in the same order. status is not
 * parcelled, so a rebuilt copy always starts as SUCC. Both parcel paths first ask PatchProxy and
 * skip their own body when it reports isSupported.
 */
package com.cyrotec.app.mass.apiEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoPicPreviewEntity implements Parcelable {

    /**
     * Values for file_type; a new object has file_type 0, which is PIC_TYPE.
     */
    public static final int VIDEO_TYPE = 1;
    public static final int PIC_TYPE = 0;

    ///////////////////////////////////////////
    /////////// 上传类
    public static final int FAIL = -1;
    /**
     * Values for status; FAIL is -1, so a status of 0 means PROGRESS, not failure.
     */
    public static final int SUCC = 1;
    public static final int PROGRESS = 0;
    /**
     * Lives only in memory: writeToParcel never writes it, so the receiving side sees SUCC
     * whatever the sender held.
     */
    private int status = SUCC;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    /////////// 上传类
    ///////////////////////////////////////////

    private String pre_url = "";
    private String v_url = "";
    private int url_type;
    private int file_type;
    public static  ChangeQuickRedirect changeQuickRedirect;

    /**
     * value 0 表示本地路径 ,1表示网络路径
     */
    public static final int LOCAL_TYPE = 0;
    /**
     * Values for url_type; the default 0 means the urls are taken as local paths.
     */
    public static final int NETWORK_TYPE = 1;

    public VideoPicPreviewEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two reads would
     * put a url into the wrong field or misread the ints.
     */
    public VideoPicPreviewEntity(Parcel parcel) {
        v_url = parcel.readString();
        pre_url = parcel.readString();
        url_type = parcel.readInt();
        file_type = parcel.readInt();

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

    public void setV_url(String v_url) {
        this.v_url = v_url;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // When the proxy reports isSupported nothing is written here, and the patched code is
        // responsible for the parcel contents.
        if (!PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1591, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            parcel.writeString(v_url);
            parcel.writeString(pre_url);
            parcel.writeInt(url_type);
            parcel.writeInt(file_type);
        }
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; changeQuickRedirect
     * inside it is the outer class's static field.
     */
    public static final Creator<VideoPicPreviewEntity> CREATOR = new Creator<VideoPicPreviewEntity>() {

        public VideoPicPreviewEntity createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 1592, new Class[]{Parcel.class}, VideoPicPreviewEntity.class);
            if (result.isSupported) {
                return (VideoPicPreviewEntity) result.result;
            } else {
                return new VideoPicPreviewEntity(parcel);
            }
        }

        // Returns an array of i null slots for the framework to fill.
        public VideoPicPreviewEntity[] newArray(int i) {
            return new VideoPicPreviewEntity[i];
        }

    };
}
