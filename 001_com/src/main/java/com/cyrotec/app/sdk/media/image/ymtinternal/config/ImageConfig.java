/*
 * Holds the image-handling settings: the bitmap pixel config, a cache size, the host Context,
 * three directory paths and a minimum size for compression. They are set through the nested
 * Builder and then only read back through getters. The private constructor copies the Builder's
 * fields into its own, so an ImageConfig does not change after build(). ImageEditor.compressFile
 * reads the compress path and the least compress size from it through ImageHolderManager.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.config;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageConfig {
    private Bitmap.Config config;
    private int cacheSize;
    private Context hostContext;
    private String imageCachePath;
    private String imageNetCachePath;
    private String imageCompressPath;
    /**
     * Threshold handed to ImageUtils.needCompress in ImageEditor.compressFile; a file that check
     * rejects is returned unchanged.
     */
    private int leastCompressSize;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public String getImageCachePath() {
        return imageCachePath;
    }

    public String getImageCompressPath() {
        return imageCompressPath;
    }

    public String getImageNetCachePath() {
        return imageNetCachePath;
    }

    public int getLeastCompressSize() {
        return leastCompressSize;
    }

    private ImageConfig(Builder builder) {
        this.hostContext = builder.hostContext;
        this.cacheSize = builder.cacheSize;
        this.imageCachePath = builder.imageCachePath;
        this.imageCompressPath = builder.imageCompressPath;
        this.imageNetCachePath = builder.imageNetCachePath;
        this.leastCompressSize = builder.leastCompressSize;
        this.config = builder.config;
    }

    /**
     * Each setter returns this, so calls can be chained before build().
     */
    public static final class Builder {
        private int cacheSize;
        private Bitmap.Config config;
        private Context hostContext;
        private Context pluginContext;
        private String imageCachePath;
        private String imageCompressPath;
        private String imageNetCachePath;
        /**
         * Defaults to 100 when setLeastCompressSize is never called; the other Builder fields
         * default to null or 0.
         */
        private int leastCompressSize = 100;

        /**
         * Each call makes a new ImageConfig from the Builder's current values, so later setter
         * calls do not affect configs already built.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }

        public Builder setHostContext(Context hostContext) {
            this.hostContext = hostContext;
            return this;
        }

        public Builder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setImageCachePath(String imageCachePath) {
            this.imageCachePath = imageCachePath;
            return this;
        }

        public Builder setImageCompressPath(String imageCompressPath) {
            this.imageCompressPath = imageCompressPath;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Builder setLeastCompressSize(int leastCompressSize) {
            this.leastCompressSize = leastCompressSize;
            return this;
        }

        public Builder setImageNetCachePath(String imageNetCachePath) {
            this.imageNetCachePath = imageNetCachePath;
            return this;
        }
    }
}
