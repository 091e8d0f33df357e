/*
 * Process-wide entry point for video thumbnails. getThumb turns an image-loader config into a
 * ThumbEntity and hands it to one shared ITasker, which runs the decode on the executor that
 * getExecutor supplies. The tasker and the executor are each created lazily on first use and then
 * reused. getThumbBasePath fixes where thumbnails are cached, so the writer in
 * ThumbBackGroundRunable and hasCache resolve the same file for a given video name.
 */
package com.cyrotec.app.sdk.media.thumbhelp;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.GlideImageLoaderConfig;
import com.cyrotec.app.sdk.media.thumbhelp.entity.ThumbEntity;
import com.cyrotec.app.sdk.media.thumbhelp.interfaces.ThumbCallback;
import com.cyrotec.app.sdk.media.thumbhelp.tasker.ITasker;
import com.cyrotec.app.sdk.media.thumbhelp.tasker.ThumbTasker;
import com.cyrotec.app.sdk.media.improve.thread.IExecutor;
import com.cyrotec.app.sdk.media.improve.thread.ymtinternal.ExecutorSupplier;

import java.io.File;
import java.lang.ref.WeakReference;

public class ThumbHelpManager {
    private volatile ITasker thumbTask;
    private volatile ExecutorSupplier executor;
    private WeakReference<ThumbCallback> thumbCallback;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches SingletonHolder, and
     * class initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final ThumbHelpManager INSTANCE = new ThumbHelpManager();
    }

    public static ThumbHelpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private ThumbHelpManager() {

    }

    public IExecutor getExecutor() {

        // Double-checked locking; executor is volatile so a thread that skips the lock still sees
        // a fully built ExecutorSupplier.
        if (executor == null) {
            synchronized (ThumbHelpManager.class) {
                if (executor == null) {
                    executor = new ExecutorSupplier();
                }
            }
        }
        return executor;

    }

    public void getThumb(GlideImageLoaderConfig glideImageLoaderConfig) {
        ITasker tasker = getThumbTask();
        ThumbEntity thumbEntity;
        // Non-positive required sizes fall back to 200, so a config with width 0 and height 120
        // asks for a 200x120 thumbnail; the config's image view becomes the target the result is
        // drawn into.
        thumbEntity = new ThumbEntity(glideImageLoaderConfig.getUrl(),
                glideImageLoaderConfig.getRequiredWidth() > 0 ? glideImageLoaderConfig.getRequiredWidth() : 200,
                glideImageLoaderConfig.getRequiredHeight() > 0 ? glideImageLoaderConfig.getRequiredHeight() : 200,
                glideImageLoaderConfig.getErrorDrawableId(),
                glideImageLoaderConfig.getImageView());
        tasker.process(thumbEntity);
    }

    /**
     * Returns appKey/glideCache/basePath. The glideCache directory is created here if missing, so
     * a later write to the returned path has a parent, but the file itself is not created.
     */
    public String getThumbBasePath(String basePath) {
        File file = new File(BaseYMTApp.getInstance().getAppKey() + File.separator + "glideCache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return BaseYMTApp.getInstance().getAppKey() + File.separator + "glideCache" + File.separator + basePath;
    }

    /**
     * Same lazy, double-checked creation as getExecutor; every caller gets this one ThumbTasker,
     * so its in-flight map covers all requests made through the manager.
     */
    public ITasker getThumbTask() {
        if (thumbTask == null) {
            synchronized (ThumbHelpManager.class) {
                if (thumbTask == null) {
                    thumbTask = new ThumbTasker();
                }
            }
        }
        return thumbTask;
    }

    /**
     * Returns the absolute path of a cached thumbnail, or null when thumbPath is not a regular
     * file or no cached file exists. The cache name is the file name up to the last dot, or the
     * whole name when it has none, as ThumbBackGroundRunable writes it: "clip.mp4" and "clip.3gp"
     * both map to "clip".
     */
    public String hasCache(String thumbPath) {
        File video = new File(thumbPath);
        String path = null;
        if (video.isFile()) {
            int dot = video.getName().lastIndexOf(".");
            String name = dot >= 0 ? video.getName().substring(0, dot) : video.getName();
            File file = new File(getThumbBasePath(name));
            if (file.exists()) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

}
