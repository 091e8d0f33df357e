package com.cyrotec.app.sdk.media.improve.uploader.entry;

/**
 * Upload request. Fields are copied from the Builder once in the constructor and no setters exist,
 * so the values are fixed after build().
 */
public class Uploader {
    private final String bgmPath;
    private final String videoPath;
    private final long clipStartTime;
    private final long clipEndTime;
    private final String business;
    private final String desc;
    private final String location;
    private final String tagType;
    private final double lat;
    private final double lng;
    private final boolean isShared;
    private final String tags;

    private String targetUrl;
    private String targetAction;
    private String thumbPath;
    private String targetSuccessUrl;
    private int rotation;
    private int duration;
    private String sendTargetUrl;
    private String video_from;
    private String bucket;
    private int videoWidth;
    private int videoHeight;
    private int identity_id;
    private String source;

    /**
     * Builder fields that were never set keep Java defaults: null for strings, 0 for numbers and
     * coordinates, false for isShared.
     */
    private Uploader(Builder builder) {
        bgmPath = builder.bgmPath;
        videoPath = builder.videoPath;
        clipStartTime = builder.clipStartTime;
        clipEndTime = builder.clipEndTime;
        business = builder.business;
        desc = builder.desc;
        location = builder.location;
        tagType = builder.tagType;
        lat = builder.lat;
        lng = builder.lng;
        isShared = builder.isShared;
        tags = builder.tags;
        targetUrl = builder.targetUrl;
        targetAction = builder.targetAction;
        thumbPath = builder.thumbPath;
        targetSuccessUrl = builder.targetSuccessUrl;
        rotation = builder.rotation;
        duration = builder.duration;
        sendTargetUrl = builder.sendTargetUrl;
        video_from = builder.video_from;
        bucket = builder.bucket;
        // Builder names video_width, video_height and identity_id map to videoWidth, videoHeight
        // and identity_id here.
        videoWidth = builder.video_width;
        videoHeight = builder.video_height;
        identity_id = builder.identity_id;
        source = builder.source;
    }

    /**
     * {@code Uploader} builder static inner class.
     */
    public static final class Builder {
        private String bgmPath;
        private String videoPath;
        private long clipStartTime;
        private long clipEndTime;
        private String business;
        private String desc;
        private String location;
        private String tagType;
        private double lat;
        private double lng;
        private boolean isShared;
        private String tags;
        private String targetUrl;
        private String targetAction;
        private String thumbPath;
        private String targetSuccessUrl;
        private int rotation;
        public int duration;
        private String sendTargetUrl;
        private String video_from;
        private String bucket;
        private int video_width;
        private int video_height;
        private int identity_id;
        private String source;

        public Builder() {
        }

        /**
         * Copies the builder's current values. Later builder calls do not change an Uploader
         * already built, so one builder can produce several requests.
         */
        public Uploader build() {
            return new Uploader(this);
        }

        /**
         * Read-back of the video source set so far. It returns null until setVideo_from is called.
         */
        public String getVideo_from() {
            return video_from;
        }

        /**
         * Sets the {@code bgmPath} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param bgmPath the {@code bgmPath} to set
         * @return a reference to this Builder
         */
        public Builder setBgmPath(String bgmPath) {
            this.bgmPath = bgmPath;
            return this;
        }

        /**
         * Sets the {@code bucket} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param bucket the {@code bucket} to set
         * @return a reference to this Builder
         */
        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        /**
         * Sets the {@code business} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param business the {@code business} to set
         * @return a reference to this Builder
         */
        public Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        /**
         * Sets the {@code clipEndTime} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param clipEndTime the {@code clipEndTime} to set
         * @return a reference to this Builder
         */
        public Builder setClipEndTime(long clipEndTime) {
            this.clipEndTime = clipEndTime;
            return this;
        }

        /**
         * Sets the {@code clipStartTime} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param clipStartTime the {@code clipStartTime} to set
         * @return a reference to this Builder
         */
        public Builder setClipStartTime(long clipStartTime) {
            this.clipStartTime = clipStartTime;
            return this;
        }

        /**
         * Sets the {@code desc} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param desc the {@code desc} to set
         * @return a reference to this Builder
         */
        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Sets the {@code duration} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param duration the {@code duration} to set
         * @return a reference to this Builder
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Sets the identity id, which stays 0 if never called.
         */
        public Builder setIdentityId(int identity_id) {
            this.identity_id = identity_id;
            return this;
        }

        /**
         * Sets the {@code lat} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param lat the {@code lat} to set
         * @return a reference to this Builder
         */
        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        /**
         * Sets the {@code lng} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param lng the {@code lng} to set
         * @return a reference to this Builder
         */
        public Builder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        /**
         * Sets the {@code location} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param location the {@code location} to set
         * @return a reference to this Builder
         */
        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        /**
         * Sets the {@code rotation} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param rotation the {@code rotation} to set
         * @return a reference to this Builder
         */
        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Sets the {@code sendTargetUrl} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param sendTargetUrl the {@code sendTargetUrl} to set
         * @return a reference to this Builder
         */
        public Builder setSendTargetUrl(String sendTargetUrl) {
            this.sendTargetUrl = sendTargetUrl;
            return this;
        }

        /**
         * Sets the {@code isShared} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param isShared the {@code isShared} to set
         * @return a reference to this Builder
         */
        public Builder setShared(boolean isShared) {
            this.isShared = isShared;
            return this;
        }

        /**
         * Sets the source string, which stays null if never called.
         */
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Sets the {@code tagType} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param tagType the {@code tagType} to set
         * @return a reference to this Builder
         */
        public Builder setTagType(String tagType) {
            this.tagType = tagType;
            return this;
        }

        /**
         * Sets the {@code tags} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param tags the {@code tags} to set
         * @return a reference to this Builder
         */
        public Builder setTags(String tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Sets the {@code targetAction} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param targetAction the {@code targetAction} to set
         * @return a reference to this Builder
         */
        public Builder setTargetAction(String targetAction) {
            this.targetAction = targetAction;
            return this;
        }

        /**
         * Sets the {@code targetSuccessUrl} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param targetSuccessUrl the {@code targetSuccessUrl} to set
         * @return a reference to this Builder
         */
        public Builder setTargetSuccessUrl(String targetSuccessUrl) {
            this.targetSuccessUrl = targetSuccessUrl;
            return this;
        }

        /**
         * Sets the {@code targetUrl} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param targetUrl the {@code targetUrl} to set
         * @return a reference to this Builder
         */
        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        /**
         * Sets the {@code thumbPath} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param thumbPath the {@code thumbPath} to set
         * @return a reference to this Builder
         */
        public Builder setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
            return this;
        }

        /**
         * Sets the height that getVideoHeight returns on the built Uploader.
         */
        public Builder setVideoHeight(int video_height) {
            this.video_height = video_height;
            return this;
        }

        /**
         * Sets the {@code videoPath} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param videoPath the {@code videoPath} to set
         * @return a reference to this Builder
         */
        public Builder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        /**
         * Sets the width that getVideoWidth returns on the built Uploader.
         */
        public Builder setVideoWidth(int video_width) {
            this.video_width = video_width;
            return this;
        }

        /**
         * Sets the video source that getVideo_from returns on both the builder and the built
         * Uploader.
         */
        public Builder setVideo_from(String video_from) {
            this.video_from = video_from;
            return this;
        }
    }

    /**
     * Same as new Builder(). Each call returns a fresh builder with default values.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getBusiness() {
        return business;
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

    /**
     * Returns 0 when setIdentityId was never called.
     */
    public int getIdentityId(){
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

    public int getRotation() {
        return rotation;
    }

    public String getSendTargetUrl() {
        return sendTargetUrl;
    }

    /**
     * Returns null when setSource was never called.
     */
    public String getSource() {
        return source;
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

    public int getVideoHeight() {
        return videoHeight;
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

    public boolean isShared() {
        return isShared;
    }
}
