package com.cyrotec.app.sdk.media.uploader.entity;

/**
 * 一次视频上传的参数：条目、存储桶、来源、是否生成封面和上传通道（2 腾讯云，其余七牛）
 */
public class MediaVideoUploader<T> {
    private final T entity;
    private final String bucket;
    private final String sources;
    private final int cover;
    private int videoUploaderStrategy;

    private MediaVideoUploader(Builder<T> builder) {
        this.entity = builder.entity;
        this.bucket = builder.bucket;
        this.sources = builder.sources;
        this.cover = builder.cover;
        this.videoUploaderStrategy = builder.videoUploaderStrategy;
    }

    public static <T> Builder<T> newBuilder() {
        return new Builder<>();
    }

    public T getEntity() {
        return entity;
    }

    public String getBucket() {
        return bucket;
    }

    public String getSources() {
        return sources;
    }

    public int getCover() {
        return cover;
    }

    public int getVideoUploaderStrategy() {
        return videoUploaderStrategy;
    }

    public void setVideoUploaderStrategy(int videoUploaderStrategy) {
        this.videoUploaderStrategy = videoUploaderStrategy;
    }

    public static final class Builder<T> {
        private T entity;
        private String bucket;
        private String sources;
        private int cover;
        private int videoUploaderStrategy = 1;

        public Builder<T> setVideoPicUploadEntity(T entity) {
            this.entity = entity;
            return this;
        }

        public Builder<T> setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder<T> setSources(String sources) {
            this.sources = sources;
            return this;
        }

        public Builder<T> setCover(int cover) {
            this.cover = cover;
            return this;
        }

        public Builder<T> setVideoUploaderStrategy(int videoUploaderStrategy) {
            this.videoUploaderStrategy = videoUploaderStrategy;
            return this;
        }

        public MediaVideoUploader<T> build() {
            return new MediaVideoUploader<>(this);
        }
    }
}
