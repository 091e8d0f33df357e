/*
 * Gives one shared entry point to the image settings and the image loader. getInstance returns the
 * single ImageHolderManager held by the nested enum constant. getImageConfig builds an ImageConfig
 * on its first call from the application instance and keeps it in mImageConfig for later calls.
 * getImageLoader returns GlideImageLoader.getInstance() on every call.
 */
package com.cyrotec.app.sdk.media.image;

import android.graphics.Bitmap;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.media.image.ymtinternal.config.ImageConfig;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.GlideImageLoader;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.GlideImageLoaderConfig;
import com.cyrotec.app.sdk.media.image.ymtinternal.loader.IImageLoader;
import com.cyrotec.app.sdk.media.image.ymtinternal.utils.ImageUtils;

public class ImageHolderManager {
    private ImageConfig mImageConfig;

    public static ImageHolderManager getInstance(){
        return ImageHolderManagerEnum.INSTANCE.getInstance();
    }

    public ImageConfig getImageConfig() {
        if (mImageConfig == null) {
            // 100 * 1024 * 1024 is 104,857,600 bytes (100 MiB) of cache. Both cache paths start
            // with the app key and differ only in their final folder name.
            mImageConfig = ImageConfig.newBuilder()
                    .setConfig(Bitmap.Config.ARGB_8888)
                    .setCacheSize(100 * 1024 * 1024)
                    .setHostContext(BaseYMTApp.getInstance())
                    .setImageCachePath(BaseYMTApp.getInstance().getAppKey() + "/glideCache")
                    .setImageNetCachePath(BaseYMTApp.getInstance().getAppKey() + "/glideNetCache")
                    .setImageCompressPath(ImageUtils.getCompressPath())
                    .setLeastCompressSize(100)
                    .build();
        }else{
            ImageUtils.getCompressPath();
        }
        return mImageConfig;
    }

    /**
     * The loader is typed on GlideImageLoaderConfig, which is why every caller builds its request
     * with that config's builder.
     */
    public IImageLoader<GlideImageLoaderConfig> getImageLoader() {
        return GlideImageLoader.getInstance();
    }

    enum ImageHolderManagerEnum {
        INSTANCE;
        private final ImageHolderManager mImageHolderManager;
        public ImageHolderManager getInstance(){
            return mImageHolderManager;
        }
        /**
         * Runs once, when the enum constant is initialised, so every getInstance call returns this
         * one object.
         */
        ImageHolderManagerEnum(){
            mImageHolderManager = new ImageHolderManager();
        }

    }
}
