/*
 * Carries Glide-specific load options and is assembled through a fluent Builder. The private
 * constructor copies every builder field into the new config, including the base ImageLoaderConfig
 * fields url, resId, file, imageView and the placeholder ids. Changing the builder afterwards
 * therefore leaves an already built config as it was. The config itself exposes only getters, so
 * its Glide options are fixed once build() returns.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.glide;

import android.widget.ImageView;

import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.sdk.media.image.ymtinternal.config.ImageLoaderConfig;

import java.io.File;

public class GlideImageLoaderConfig extends ImageLoaderConfig {

    /**
     * 是否跳过内存缓存
     */
    private boolean skipMemoryCache;
    /**
     * 宽高比例缩放的缩略图 设置0-1
     */
    private float thumb;
    /**
     * 圆角的角度
     */
    private int radius;
    /**
     * 是否是圆角
     */
    private boolean isRoundedCorners;
    /**
     * 是否是圆形
     */
    private boolean isCircular;
    /**
     * 是否需要渐显动画
     */
    private boolean isCrossFade;
    /**
     * 是否禁用动画
     */
    private boolean dontAnimate;
    /**
     * 四个角是圆角还是直角
     */
    private CornerType cornerType;
    /**
     * 图片的缓存
     */
    private int imageCacheStrategy;
    /**
     * 距离边缘的间距
     */
    private int margin;
    /**
     * 需要压缩的宽度
     */
    private int requiredWidth;
    /**
     * 需要压缩的高度
     */
    private int requiredHeight;

    /**
     * Returns a fresh builder with the Builder's defaults applied; callers chain setters on it and
     * finish with build().
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public CornerType getCornerType() {
        return cornerType;
    }

    public int getImageCacheStrategy() {
        return imageCacheStrategy;
    }

    public int getMargin() {
        return margin;
    }

    public int getRadius() {
        return radius;
    }

    public int getRequiredHeight() {
        return requiredHeight;
    }

    public int getRequiredWidth() {
        return requiredWidth;
    }

    public float getThumb() {
        return thumb;
    }

    public boolean isCircular() {
        return isCircular;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public boolean isRoundedCorners() {
        return isRoundedCorners;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Reached only from Builder.build(). super() runs first so that the base-class fields assigned
     * below are not overwritten by base initialisation.
     */
    private GlideImageLoaderConfig(Builder builder) {
        super();
        url = builder.url;
        resId = builder.resId;
        file = builder.file;
        imageView = builder.imageView;
        loadingDrawableId = builder.loadingDrawableId;
        errorDrawableId = builder.errorDrawableId;
        requiredWidth = builder.requiredWidth;
        requiredHeight = builder.requiredHeight;
        thumb = builder.thumb;
        imageCacheStrategy = builder.imageCacheStrategy;
        skipMemoryCache = builder.skipMemoryCache;
        radius = builder.radius;
        margin = builder.margin;
        isRoundedCorners = builder.isRoundedCorners;
        isCircular = builder.isCircular;
        isCrossFade = builder.isCrossFade;
        dontAnimate = builder.dontAnimate;
        cornerType = builder.cornerType;
    }

    /**
     * Every setter stores its argument as given and returns this so calls can chain. None of them
     * checks a range or a null, so keeping thumb within 0–1 and keeping sizes and radius sensible
     * is up to the caller. Unset fields keep Java defaults (0, false, null). The exceptions are
     * imageCacheStrategy, which starts at 2, and isCrossFade and dontAnimate, which both start
     * true.
     */
    public static class Builder {

        /**
         * 需要加载的url
         */
        private String url;
        /**
         * 需要加载的资源id
         */
        private Integer resId;
        /**
         * 加载时显示的id
         */
        private int loadingDrawableId;
        /**
         * 加载失败时显示的id
         */
        private int errorDrawableId;
        /**
         * 需要加载的文件
         */
        private File file;
        /**
         * 需要显示的imageview
         */
        private ImageView imageView;
        /**
         * 是否跳过内存缓存
         */
        private boolean skipMemoryCache;

        /**
         * 缩略图 0-1
         */
        private float thumb;

        /**
         * 缓存策略
         */
        private int imageCacheStrategy = 2;

        /**
         * 是否需要渐显动画
         */
        private boolean isCrossFade = true;
        /**
         * 是否禁用动画
         */
        private boolean dontAnimate = true;

        /**
         * 圆角的角度
         */
        private int radius;

        /**
         * 圆角向内边距
         */
        private int margin;

        /**
         * Kept independent of isCircular: both flags may be true at once, and this class does not
         * decide which one applies.
         */
        private boolean isRoundedCorners;

        private boolean isCircular;

        /**
         * Stays null unless setCornerType is called.
         */
        private CornerType cornerType;

        /**
         * Together with requiredHeight, stays 0 when not set; the config passes whatever value was
         * given through unchanged.
         */
        private int requiredWidth;

        private int requiredHeight;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The id is boxed, so it remains null unless set, and a null argument is stored as is.
         */
        public Builder setResId(Integer resId) {
            this.resId = resId;
            return this;
        }
        /**
         * 加载ing
         */

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            this.loadingDrawableId = loadingDrawableId;
            return this;
        }

        /**
         * 错误的drawable
         */
        public Builder setErrorDrawableId(int errorDrawableId) {
            this.errorDrawableId = errorDrawableId;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }


        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * Takes a raw int code that starts at 2 in the builder; this class gives the codes no
         * meaning of its own.
         */
        public Builder setImageCacheStrategy(int imageCacheStrategy) {
            this.imageCacheStrategy = imageCacheStrategy;
            return this;
        }

        public Builder setThumb(float thumb) {
            this.thumb = thumb;
            return this;
        }

        /**
         * Cross-fade and dontAnimate both start true and are set separately; changing one leaves
         * the other as it was.
         */
        public Builder setCrossFade(boolean crossFade) {
            isCrossFade = crossFade;
            return this;
        }

        public Builder setDontAnimate(boolean dontAnimate) {
            this.dontAnimate = dontAnimate;
            return this;
        }

        /**
         * The argument is stored into radius unchanged, including zero or negative values.
         */
        public Builder setRadius(int radious) {
            this.radius = radious;
            return this;
        }

        public Builder setRoundedCorners(boolean isRoundedCorners) {
            this.isRoundedCorners = isRoundedCorners;
            return this;
        }

        public Builder setCircular(boolean circular) {
            isCircular = circular;
            return this;
        }

        public Builder setCornerType(CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        public Builder setRequiredWidth(int requiredWidth) {
            this.requiredWidth = requiredWidth;
            return this;
        }

        public Builder setRequiredHeight(int requiredHeight) {
            this.requiredHeight = requiredHeight;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        /**
         * Each call builds a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public GlideImageLoaderConfig build() {
            return new GlideImageLoaderConfig(this);
        }

    }
}
