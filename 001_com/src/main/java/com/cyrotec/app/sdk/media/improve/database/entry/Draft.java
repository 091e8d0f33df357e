/*
 * Mutable record for one media draft: video, thumbnail and background-music paths, clip bounds,
 * size and rotation, tags, location and coordinates, target URLs, and publishing state. The id
 * starts at a sentinel, and isExist reports whether it has been replaced through setId.
 * generateUniKey is the only code in the class that assigns the separate unique key. toString
 * prints just the id, the publishing flag and remindCount. Apart from the unique key and the
 * public coverImagePath, every field is read and written through its own plain getter and setter.
 */
package com.cyrotec.app.sdk.media.improve.database.entry;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization can write a whole Draft.
 */
public class Draft implements Serializable {
    /**
     * The sentinel -1 that isExist compares against to tell an id that was never assigned from a
     * real one.
     */
    private static final int ID_NOT_NULL = -1;
    /**
     * Because the id starts at the sentinel, a new Draft reports isExist false until setId is
     * called with any other value; calling setId(-1) makes it report false again.
     */
    private long id = ID_NOT_NULL;
    /**
     * Stays null until generateUniKey runs, because no setter in this class writes it.
     */
    private String uin_key; //唯一key, 单独生成
    /**
     * Public and without accessors, so callers read and assign it directly.
     */
    public String coverImagePath;
    private int step;
    private long cid;
    private String thumbPath;
    private String videoPath;
    private String videoInPath;
    private boolean isShared;
    private String tagType;
    private String desc;
    private String location;
    /**
     * Both coordinates are primitive doubles, so an unset position reads as 0.0 rather than null.
     */
    private double lng;
    private double lat;
    private String tags;
    private String business;
    private long clipStartTime;
    private long clipEndTime;
    private String sendTargetUrl;
    private String targetUrl;
    private String targetSuccessUrl;
    private String targetAction;
    private int duration;
    /**
     * One of the three fields shown by toString.
     */
    private int remindCount;
    private int rotation;//视频旋转角度
    private String bgmPath;
    private int videoWidth;
    private int videoHeight;
    private String source;
    private String bucket;

    /**
     * These four snake_case fields keep their names in the accessors only partly: getVideo_from
     * and setVideo_from, but getIdentityId and isSaveVideo.
     */
    private String video_from;
    private int identity_id;
    private String bitrate;
    private boolean save_video;


    /**
     * Stores the current wall-clock time in milliseconds as a decimal string and returns it; for
     * example, 1234 ms gives "1234". Two calls within the same millisecond therefore produce the
     * same key, and each call overwrites the previous key.
     */
    public String generateUniKey() {
        uin_key = String.valueOf(System.currentTimeMillis());
        return uin_key;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getBucket() {
        return bucket;
    }

    public String getBusiness() {
        return business;
    }

    public long getCid() {
        return cid;
    }

    public long getClipEndTime() {
        return clipEndTime;
    }

    public long getClipStartTime() {
        return clipStartTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public int getIdentityId() {
        return identity_id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocation() {
        return location;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public int getRotation() {
        return rotation;
    }

    public String getSendTargetUrl() {
        return sendTargetUrl;
    }

    public String getSource() {
        return source;
    }

    public int getStep() {
        return step;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTags() {
        return tags;
    }

    public String getTargetAction() {
        return targetAction;
    }

    public String getTargetSuccessUrl() {
        return targetSuccessUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * Returns null until generateUniKey has been called on this instance.
     */
    public String getUniKey() {
        return uin_key;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoInPath() {
        return videoInPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getVideo_from() {
        return video_from;
    }

    /**
     * True for every id except -1, so 0 and other negative values count as existing.
     */
    public boolean isExist() {
        if (id == ID_NOT_NULL)
            return false;
        else
            return true;
    }

    /**
     * Reads the field declared further down, next to its setter; it defaults to false.
     */
    public boolean isPublishing() {
        return isPublishing;
    }

    public boolean isSaveVideo() {
        return save_video;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setClipEndTime(long clipEndTime) {
        this.clipEndTime = clipEndTime;
    }

    public void setClipStartTime(long clipStartTime) {
        this.clipStartTime = clipStartTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityId(int identity_id) {
        this.identity_id = identity_id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    /**
     * Declared among the setters rather than with the other fields, and printed by toString.
     */
    private boolean isPublishing;

    public void setPublishing(boolean publishing) {
        isPublishing = publishing;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSendTargetUrl(String sendTargetUrl) {
        this.sendTargetUrl = sendTargetUrl;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTargetAction(String targetAction) {
        this.targetAction = targetAction;
    }

    public void setTargetSuccessUrl(String targetSuccessUrl) {
        this.targetSuccessUrl = targetSuccessUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * The parameter named videoIn is stored in videoInPath, which getVideoInPath returns.
     */
    public void setVideoInPath(String videoIn) {
        this.videoInPath = videoIn;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
    }

    @Override
    public String toString() {
        // Omits all paths, URLs and text fields, so the output stays short whatever the draft
        // holds.
        return "Draft[id=" + id + ", isPublishing=" + isPublishing + ", remindCount=" + remindCount + "]";
    }
}
