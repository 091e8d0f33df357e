/*
 * Carries one picture or video chosen for upload, with its local and remote URLs, a GIF variant,
 * background music, clip range, size, duration, source, template and upload status. There are two
 * ways to serialize it. Java Serializable writes the instance fields. The Parcelable path through
 * writeToParcel, the protected Parcel constructor and CREATOR moves only the video, preview and
 * picture URLs plus the two type ints. The url_type, file_type and status constants repeat the
 * values in VideoPicPreviewEntity.
 */
package com.cyrotec.app.plugin.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class VideoPicUploadEntity implements Parcelable, Serializable {

    /**
     * These are the url_type values. PIC_TYPE and VIDEO_TYPE go with file_type, and FAIL, PROGRESS
     * and SUCC go with status; the sets reuse 0 and 1.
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
    /**
     * Defaults to SUCC, so a new or unparceled entity counts as successful until setStatus is
     * called.
     */
    private int status = SUCC;

    private String pre_url = "";
    private String p_url = "";
    private String v_url = "";
    private String gif_url = ""; // 图片可能是gif图，需要额外保存
    private String bgm_url = "";
    private String pic_local_path = "";
    private int duration;
    private long add_time = 0;
    private int width = 0;
    private int height = 0;
    public String bitrate;//码率
    private String fileId;// 云点播返回值
    private long clipStartTime = 0;//  裁剪的的起点
    private long clipEndTime = 0; // 裁剪的的终点

    private String video_from = ""; //默认APP || "record"拍摄、"album"相册

    private String entrance;

    private long supply_id = 0;

    /**
     * originals and resolution are public and also have accessors, so they can be changed without
     * the setters; originals stays null until it is set.
     */
    public List<String> originals;

    public String resolution;

    private int template_id;
    private String template_name;


    public long getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(long supply_id) {
        this.supply_id = supply_id;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Leaves every field at its initializer. The URL and path fields are empty strings, the
     * numbers are 0 and status is SUCC. bitrate, fileId, entrance, originals, resolution and
     * template_name are null.
     */
    public VideoPicUploadEntity() {
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public List<String> getOriginals() {
        return originals;
    }

    public void setOriginals(List<String> originals) {
        this.originals = originals;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(@Nullable String v_url) {
        this.v_url = v_url;
    }

    public String getP_url() {
        return p_url;
    }

    public void setP_url(String p_url) {
        this.p_url = p_url;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getGif_url() {
        return gif_url;
    }

    public void setGif_url(String gif_url) {
        this.gif_url = gif_url;
    }

    public String getPic_local_path() {
        return pic_local_path;
    }

    public void setPic_local_path(String pic_local_path) {
        this.pic_local_path = pic_local_path;
    }

    public long getClipStartTime() {
        return clipStartTime;
    }

    public void setClipStartTime(long clipStartTime) {
        this.clipStartTime = clipStartTime;
    }

    public long getClipEndTime() {
        return clipEndTime;
    }

    public void setClipEndTime(long clipEndTime) {
        this.clipEndTime = clipEndTime;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getBgm_url() {
        return bgm_url;
    }

    public void setBgm_url(String bgm_url) {
        this.bgm_url = bgm_url;
    }

    public String getVideo_from() {
        return video_from;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists most fields for logging. supply_id, entrance, bitrate, originals, resolution and
        // the template fields are left out.
        return "VideoPicUploadEntity{" +
                "url_type=" + url_type +
                ", file_type=" + file_type +
                ", status=" + status +
                ", pre_url='" + pre_url + '\'' +
                ", p_url='" + p_url + '\'' +
                ", v_url='" + v_url + '\'' +
                ", gif_url='" + gif_url + '\'' +
                ", bgm_url='" + bgm_url + '\'' +
                ", pic_local_path='" + pic_local_path + '\'' +
                ", duration=" + duration +
                ", add_time=" + add_time +
                ", width=" + width +
                ", height=" + height +
                ", fileId=" + fileId +
                ", clipStartTime=" + clipStartTime +
                ", clipEndTime=" + clipEndTime +
                ", video_from=" + video_from +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes v_url, pre_url, p_url, url_type and file_type in that order, and the Parcel
        // constructor reads them back one to one. A new field must be added at the same position
        // on both sides.
        dest.writeString(this.v_url);
        dest.writeString(this.pre_url);
        dest.writeString(this.p_url);
        dest.writeInt(this.url_type);
        dest.writeInt(this.file_type);
    }

    /**
     * Field initializers run before this body, so any field not read here keeps its default; for
     * example, status is SUCC and gif_url is an empty string.
     */
    protected VideoPicUploadEntity(Parcel in) {
        this.v_url = in.readString();
        this.pre_url = in.readString();
        this.p_url = in.readString();
        this.url_type = in.readInt();
        this.file_type = in.readInt();
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel; newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<VideoPicUploadEntity> CREATOR = new Creator<VideoPicUploadEntity>() {
        @Override
        public VideoPicUploadEntity createFromParcel(Parcel in) {
            return new VideoPicUploadEntity(in);
        }

        @Override
        public VideoPicUploadEntity[] newArray(int size) {
            return new VideoPicUploadEntity[size];
        }
    };
}
