/*
 * Holds one media entry's fixed metadata (id, type, path, size, dimensions, duration and
 * modification date), plus an optional real path and a thumbnail path. Items are made only through
 * Builder: callers chain setters on builder() and then call build(), which copies every builder
 * field into the item. thumbPath is the only non-final field and has a setter, so a thumbnail can
 * be attached after the item exists; all other fields are fixed at build time.
 */
package com.cyrotec.app.mass.flutter.entity;

public class MediaChannelItem {
    private final long dateModified;

    private final int duration;
    private final long height;

    private final long mediaId;
    private final int mediaType;

    private final String path;

    /**
     * real path 可能为null
     */
    private final String realPath;

    /**
     * 缩略图
     */
    private String thumbPath;

    private final long size;
    private final long width;

    /**
     * The Builder constructor is private, so this is the only way to start one. Any field left
     * unset stays 0 or null in the built item.
     */
    public static Builder builder() {
        return new Builder();
    }

    public long dateModified() {
        return dateModified;
    }

    public int duration() {
        return duration;
    }

    public long height() {
        return height;
    }

    public long mediaId() {
        return mediaId;
    }

    public int mediaType() {
        return mediaType;
    }

    public String path() {
        return path;
    }

    public String realPath() {
        return realPath;
    }

    /**
     * Replaces the thumbnail given at build time, if there was one; nothing else in the item
     * changes.
     */
    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long size() {
        return size;
    }

    public String thumbPath() {
        return thumbPath;
    }

    public long width() {
        return width;
    }

    /**
     * Called only from Builder.build(). It reads the builder's fields directly, so later changes
     * to that builder do not affect this item.
     */
    private MediaChannelItem(Builder builder) {
        this.mediaId = builder.mediaId;
        this.mediaType = builder.mediaType;
        this.path = builder.path;
        this.dateModified = builder.dateModified;
        this.duration = builder.duration;
        this.width = builder.width;
        this.height = builder.height;
        this.size = builder.size;
        this.realPath = builder.realPath;

        this.thumbPath = builder.thumbPath;
    }


    /**
     * Builder class for {@link MediaChannelItem}
     */
    public static class Builder {
        private long mediaId;
        private int mediaType;
        private String path;
        private long dateModified;
        private int duration;
        private long width;
        private long height;
        private long size;
        private String realPath;
        /**
         * 缩略图
         */
        private String thumbPath;

        /**
         * Each call makes a new item from the values set so far, so one builder can produce
         * several items. For example, you can set a path, build, change the width and build again.
         */
        public MediaChannelItem build() {
            return new MediaChannelItem(this);
        }

        public Builder dateModified(long dateModified) {
            this.dateModified = dateModified;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder height(long height) {
            this.height = height;
            return this;
        }

        public Builder mediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder mediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder setRealPath(String realPath) {
            this.realPath = realPath;
            return this;
        }

        public Builder setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
            return this;
        }

        public Builder size(long size) {
            this.size = size;
            return this;
        }

        public Builder width(long width) {
            this.width = width;
            return this;
        }

        private Builder() {
        }

    }

}
