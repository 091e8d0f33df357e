/*
 * Configures Glide through its module hooks. applyOptions sizes the in-memory resource cache and
 * bitmap pool from MemorySizeCalculator's figures for this device, makes sure the configured image
 * cache directory exists, prefers RGB_565 decoding and sets an LRU disk cache at that directory
 * with the configured size limit. registerComponents sends GlideUrl loads to an OkHttp-based
 * loader that yields InputStreams.
 */
package com.cyrotec.app.sdk.media.image.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.cyrotec.app.sdk.media.image.ImageHolderManager;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.okhttp.OkHttpUrlLoader;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;

import java.io.File;
import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        YMTMediaLogger.getInstance().d("glide", "applyOptions");

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        builder
                .setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()))
                .setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));

        // The directory is created before the disk cache factory is given its path. The result of
        // mkdirs is not checked, so a failure to create it goes unnoticed here.
        String glideCacheDir = ImageHolderManager.getInstance().getImageConfig().getImageCachePath();
        File file = new File(glideCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        int internalGlideCacheSize = ImageHolderManager.getInstance().getImageConfig().getCacheSize();
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        builder.setDiskCache(new DiskLruCacheFactory(glideCacheDir, internalGlideCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replaces Glide's GlideUrl-to-InputStream loader, so network image fetches go through
        // OkHttpUrlLoader.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
