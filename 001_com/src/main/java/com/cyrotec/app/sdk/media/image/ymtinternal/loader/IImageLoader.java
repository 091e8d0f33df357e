/*
 * Declares the operations an image-loading backend must offer, parameterised by its own
 * ImageLoaderConfig subtype. These cover loading from URLs, resource ids and files, producing
 * drawables and bitmaps, downloading, Weex image views, and pausing, resuming and clearing
 * requests and caches. The signatures tie implementations to Glide targets and to RxJava 1
 * Observable and Action1 callbacks.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.weex.common.WXImageStrategy;
import com.cyrotec.app.sdk.media.image.ImageLoadingSubscribe;
import com.cyrotec.app.sdk.media.image.ymtinternal.config.ImageLoaderConfig;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public interface IImageLoader<T extends ImageLoaderConfig> {

    void init(Context context);


    /**
     * Returns an ImageLoadingSubscribe to the caller, while the thumbnail variant below returns
     * nothing.
     */
    ImageLoadingSubscribe loadImageUrl(Object context, T image);

    void loadThumbImageUrl(Object context, T image);

    ImageLoadingSubscribe loadImageResId(Object context, T image);

    void loadCircleDrawable(Object context, final T image, final Action1<Drawable> Action1);

    void loadImageFile(Object context, T image);

    void loadDrawable(Context context, T image, SimpleTarget<GlideDrawable> SimpleTarget);

    void loadDrawable(Context context,final String url, final Action1<Drawable> Action1);

    /**
     * Hands back the downloaded File as the return value rather than through a callback.
     */
    File downloadImage(final Object context, String model);

    void loadImageWeex(final Context context, final String url, final ImageView ImageView, final WXImageStrategy strategy);

    //清除内存缓存、清除磁盘缓存（得在单独的线程中）
    void trimMemory(Context context, int level);

    //清除内存缓存、清除磁盘缓存
    void clear(View view);

    //恢复图片加载请求
    void resumeRequests(Context context);

    //暂停图片加载请求
    void pauseRequests(Context context);

    //清除内存缓存
    void clearMemory(Context context);

    /**
     * Delivers the bitmap through the returned Observable, so the caller gets it only by
     * subscribing.
     */
    Observable<Bitmap> loadBitmap(final Context context, final String url);
}
