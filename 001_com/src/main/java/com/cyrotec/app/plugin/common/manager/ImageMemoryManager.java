/*
 * Frees image memory caches when asked, calling each image library only after it has been
 * initialised.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;

public class ImageMemoryManager {

    /**
     * 系统低内存时会回调此方法，及时清理缓存
     *
     * @param context
     */
    public static void trimMemory(Context context, int level) {
        //只在初始化后回收缓存
        if (Glide.isSetup()) {
            ImageLoaderManager.trimMemory(context, level);
        }
    }

    /**
     * 清除缓存
     *
     * @param context
     */
    public static void clearMemory(Context context) {
        //只在初始化后回收缓存
        if (Glide.isSetup()) {
            ImageLoaderManager.clearMemory(context);
        }

        // Universal Image Loader keeps its own memory cache, which is cleared separately and only
        // if that loader was initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
