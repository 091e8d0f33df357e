package com.cyrotec.app.sdk.media.uploader.entity;

/**
 * 一次图片上传的参数：上传的条目和存储桶
 */
public class MediaImageUploader<T> {
    private final T entity;
    private final String bucket;

    private MediaImageUploader(Builder<T> builder) {
        this.entity = builder.entity;
        this.bucket = builder.bucket;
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

    public static final class Builder<T> {
        private T entity;
        private String bucket;

        public Builder<T> setVideoPicUploadEntity(T entity) {
            this.entity = entity;
            return this;
        }

        public Builder<T> setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public MediaImageUploader<T> build() {
            return new MediaImageUploader<>(this);
        }
    }
}
