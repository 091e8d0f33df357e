/*
 * Immutable set of three long-side limits, in pixels, for 4:3, 16:9 and 1:1 images. The limits are
 * set through the Builder and read by YMTAlgorithm in ImageCompressAlgorithm to cap the long side
 * after scaling.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.editor;

public class ImageAlgorithmParam {
    private final float mImageLimitSize_4_3;
    private final float mImageLimitSize_16_9;
    private final float mImageLimitSize_1_1;

    public static Builder newBuilder() {
        return new Builder();
    }

    public float getImageLimitSize_16_9() {
        return mImageLimitSize_16_9;
    }

    public float getImageLimitSize_1_1() {
        return mImageLimitSize_1_1;
    }

    public float getImageLimitSize_4_3() {
        return mImageLimitSize_4_3;
    }

    private ImageAlgorithmParam(Builder builder) {
        this.mImageLimitSize_4_3 = builder.mImageLimitSize_4_3;
        this.mImageLimitSize_16_9 = builder.mImageLimitSize_16_9;
        this.mImageLimitSize_1_1 = builder.mImageLimitSize_1_1;
    }

    /**
     * A limit left unset stays 0.0f, and YMTAlgorithm would then compute a rate of 0 for that
     * ratio, because any positive long side is above 0.
     */
    public static final class Builder {
        private float mImageLimitSize_4_3;
        private float mImageLimitSize_16_9;
        private float mImageLimitSize_1_1;

        /**
         * Copies the current values into final fields, so the built object cannot change
         * afterwards.
         */
        public ImageAlgorithmParam build() {
            return new ImageAlgorithmParam(this);
        }

        public Builder setImageLimitSize_16_9(float mImageLimitSize_16_9) {
            this.mImageLimitSize_16_9 = mImageLimitSize_16_9;
            return this;
        }

        public Builder setImageLimitSize_1_1(float mImageLimitSize_1_1) {
            this.mImageLimitSize_1_1 = mImageLimitSize_1_1;
            return this;
        }

        public Builder setImageLimitSize_4_3(float mImageLimitSize_4_3) {
            this.mImageLimitSize_4_3 = mImageLimitSize_4_3;
            return this;
        }
    }
}
