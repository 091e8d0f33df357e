/*
 * Static facade through which the app requests images. Most methods copy their arguments into a
 * GlideImageLoaderConfig through its builder and hand it, with the host or context, to the loader
 * that ImageHolderManager.getImageLoader() returns on each call; the rest pass raw values or the
 * view straight through. The class holds no state of its own. Its only added logic is in the
 * thumbnail methods, which tag the ImageView with the requested URL under THUMBKEY before deciding
 * whether to load it or show the error placeholder. Where a facade method returns a value, it is
 * the loader's result passed back unchanged.
 */
package com.cyrotec.app.sdk.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.weex.common.WXImageStrategy;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.GlideImageLoaderConfig;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public class ImageLoaderManager {
    /**
     * Compared with the type argument of loadThumbImage: only this value selects a normal load,
     * and any other value selects a thumbnail load.
     */
    public static final int TYPE_PIC = 0;

    // 设置缩略图的key
    public static final int THUMBKEY = -39169;

    /**
     * Only forwards the context to the loader's init; nothing is stored here.
     */
    public static void init(Context context) {
        ImageHolderManager.getInstance().getImageLoader().init(context);
    }

    /**
     * Sets only the URL and the view, so placeholders, size and caching keep whatever the builder
     * defaults to.
     */
    public static ImageLoadingSubscribe loadImage(Object host, String imageUrl, ImageView imageView) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setUrl(imageUrl).setImageView(imageView).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * Skips the config builder: the URL, view and Weex strategy go to the loader as they are.
     */
    public static void loadImageWeex(Context context, String imageUrl, ImageView imageView, WXImageStrategy strategy) {
        ImageHolderManager.getInstance().getImageLoader().loadImageWeex(context,imageUrl, imageView, strategy);
    }

    /**
     * Unlike the URL and resource overloads, this one returns nothing. The thumb value is stored
     * in the config without any check.
     */
    public static void loadImage(Object host, File imageFile, ImageView imageView, float thumb) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setFile(imageFile).setImageView(imageView).setThumb(thumb).build();
        ImageHolderManager.getInstance().getImageLoader().loadImageFile(host, glideImageLoaderConfig);
    }

    /**
     * resId is a boxed Integer, so a call with a bare null second argument is ambiguous against
     * the String overload and does not compile without a cast.
     */
    public static ImageLoadingSubscribe loadImage(Object host, Integer resId, ImageView imageView) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setResId(resId).setImageView(imageView).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageResId(host, glideImageLoaderConfig);
    }

    /**
     * defaultRid becomes the loading placeholder id. No error placeholder is set here.
     */
    public static ImageLoadingSubscribe loadImage(Object host, String imageUrl, ImageView imageView, int defaultRid) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setUrl(imageUrl).setImageView(imageView).setLoadingDrawableId(defaultRid).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    public static ImageLoadingSubscribe loadImage(Object host, String imageUrl, ImageView imageView, int defaultRid, int errorRid) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setUrl(imageUrl).setImageView(imageView).setLoadingDrawableId(defaultRid).setErrorDrawableId(errorRid).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * Takes width before height, which is the reverse of loadThumbImage's parameter order, so
     * callers moving between the two must swap them.
     */
    public static ImageLoadingSubscribe loadImage(Object host, String imageUrl, ImageView imageView, int defaultRid, int errorRid, int reqWidth, int reqHeight) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setUrl(imageUrl).setImageView(imageView).setLoadingDrawableId(defaultRid).setErrorDrawableId(errorRid).setRequiredWidth(reqWidth).setRequiredHeight(reqHeight).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * Same fields as the seven-argument URL overload, but the source is a resource id and the
     * request goes to loadImageResId.
     */
    public static ImageLoadingSubscribe loadImage(Object host, Integer resId, ImageView imageView, int defaultRid, int errorRid, int reqWidth, int reqHeight) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setResId(resId).setImageView(imageView).setLoadingDrawableId(defaultRid).setErrorDrawableId(errorRid).setRequiredWidth(reqWidth).setRequiredHeight(reqHeight).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageResId(host, glideImageLoaderConfig);
    }

    /**
     * Builds the same request as the seven-argument URL overload, plus skip-memory-cache set to
     * true and cache strategy 1.
     */
    public static ImageLoadingSubscribe loadImageSkipCache(Object host, String imageUrl, ImageView imageView, int defaultRid, int errorRid, int reqWidth, int reqHeight) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder().setUrl(imageUrl).setSkipMemoryCache(true).setImageCacheStrategy(1).setImageView(imageView).setLoadingDrawableId(defaultRid).setErrorDrawableId(errorRid).setRequiredWidth(reqWidth).setRequiredHeight(reqHeight).build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * 加载缩略图
     *
     * @param host           绑定的节点
     * @param imageUrl       图片的Url
     * @param imageView      图片的展示的点
     * @param reqHeight      要求的高度
     * @param reqWidth       要求的宽度
     * @param defaultRid     加载中的占位图片
     * @param errorRid       错误的占位图片
     * @param type           为TYPE_PIC时按普通图片加载，否则按缩略图加载
     * @param isOnlyLoadHolder 是否只加载错误占位图
     */
    public static void loadThumbImage(Object host, String imageUrl, ImageView imageView, int reqHeight,
                                      int reqWidth, int defaultRid, int errorRid, int type, boolean isOnlyLoadHolder) {
        // When isOnlyLoadHolder is false, everything is delegated to the eight-argument overload.
        // When it is true, nothing is loaded. The view is touched only if it is non-null and
        // errorRid is positive: for example, true with errorRid 0 leaves the view as it was.
        if (!isOnlyLoadHolder) {
            loadThumbImage(host, imageUrl, imageView, reqHeight, reqWidth, defaultRid, errorRid, type);
        } else if (imageView != null && errorRid > 0) {
            // 以THUMBKEY记录图片url
            imageView.setTag(THUMBKEY, imageUrl);
            // The tag is written first, so code that later reads THUMBKEY sees the URL that was
            // asked for, even though only the error image is shown.
            imageView.setImageResource(errorRid);
        }
    }

    /**
     * The tag is set before the emptiness check, so a null or empty URL is still recorded on the
     * view. A null imageView fails here, before any loading.
     */
    public static void loadThumbImage(Object host, String imageUrl, ImageView imageView,
                                      int reqHeight, int reqWidth, int defaultRid, int errorRid, int type) {
        // 以THUMBKEY记录图片url
        imageView.setTag(THUMBKEY, imageUrl);

        // TextUtils.isEmpty is true for both null and "", and either one falls through to the
        // error placeholder. If errorRid is not positive, the view keeps its previous image.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                    .setUrl(imageUrl).setImageView(imageView)
                    .setRequiredHeight(reqHeight)
                    .setRequiredWidth(reqWidth)
                    .setLoadingDrawableId(defaultRid)
                    .setErrorDrawableId(errorRid)
                    .build();
            // For example, type 0 goes to loadImageUrl and type 1 goes to loadThumbImageUrl. In
            // both cases the returned ImageLoadingSubscribe is discarded.
            if (type == TYPE_PIC) {
                //按普通图片加载
                ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
            } else {
                //按缩略图加载
                ImageHolderManager.getInstance().getImageLoader().loadThumbImageUrl(host, glideImageLoaderConfig);
            }
        } else if (errorRid > 0) {
            //直接加载加载失败占位图
            imageView.setImageResource(errorRid);
        }
    }

    /**
     * Rounds all four corners with radius round and inset margin. The host must be a Context here,
     * not any Object.
     */
    public static ImageLoadingSubscribe loadCornerImage(Context host, String url, ImageView target, int round, int margin) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setUrl(url)
                .setImageView(target)
                .setRoundedCorners(true)
                .setRadius(round)
                .setMargin(margin)
                .setCornerType(CornerType.ALL)
                .build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * Same as the five-argument version, except the caller picks which corners are rounded.
     */
    public static ImageLoadingSubscribe loadCornerImage(Context host, String url, ImageView target, int round, int margin, CornerType cornerType) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setUrl(url)
                .setImageView(target)
                .setRoundedCorners(true)
                .setRadius(round)
                .setMargin(margin)
                .setCornerType(cornerType)
                .build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * Only the circular flag is added; no placeholders or size are set.
     */
    public static ImageLoadingSubscribe loadCircleImage(Context host, String url, ImageView target) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setUrl(url)
                .setImageView(target)
                .setCircular(true)
                .build();
        return ImageHolderManager.getInstance().getImageLoader().loadImageUrl(host, glideImageLoaderConfig);
    }

    /**
     * Returns whatever File the loader produces for the URL; this method adds no checks of its
     * own.
     */
    public static File downloadImage(Object host, final String url){
        return ImageHolderManager.getInstance().getImageLoader().downloadImage(host,url);
    }

    /**
     * The loaded Drawable is delivered to the given Action1 instead of to a view.
     */
    public static void loadDrawable(Context context, final String url,Action1<Drawable> subscribe){
        ImageHolderManager.getInstance().getImageLoader().loadDrawable(context,url,subscribe);
    }

    /**
     * Returns the loader's Observable; the load is expressed through that stream rather than
     * pushed to a view.
     */
    public static Observable<Bitmap> loadBitmap(Context context, final String url){
        return ImageHolderManager.getInstance().getImageLoader().loadBitmap(context,url);
    }

    /**
     * Sets a resource id and a target size, then lets the loader deliver the result to the given
     * SimpleTarget.
     */
    public static void loadDrawable(Context context, int resId, int width, int height, final SimpleTarget<GlideDrawable> target){
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setResId(resId)
                .setRequiredWidth(width)
                .setRequiredHeight(height)
                .build();
        ImageHolderManager.getInstance().getImageLoader().loadDrawable(context,glideImageLoaderConfig,target);
    }

    /**
     * URL counterpart of the resource-id overload above, with the same size handling and target
     * delivery.
     */
    public static void loadDrawable(Context context, final String url,int width,int height,final SimpleTarget<GlideDrawable> target){
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setUrl(url)
                .setRequiredWidth(width)
                .setRequiredHeight(height)
                .build();
        ImageHolderManager.getInstance().getImageLoader().loadDrawable(context,glideImageLoaderConfig,target);
    }

    /**
     * Combines a target size with the circular flag, and the result goes to the Action1 callback.
     */
    public static void loadCircleDrawable(Context context, String url, int width, int height, Action1<Drawable> resourceSubscribe) {
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setUrl(url)
                .setRequiredWidth(width)
                .setRequiredHeight(height)
                .setCircular(true)
                .build();
        ImageHolderManager.getInstance().getImageLoader().loadCircleDrawable(context,glideImageLoaderConfig,resourceSubscribe);
    }

    /**
     * 加载显示为图片
     */
    public static void loadDrawable(Context context, File file,int width,int height,SimpleTarget<GlideDrawable> subscribe){
        // File counterpart of the SimpleTarget overloads, built with the same width and height
        // fields.
        GlideImageLoaderConfig glideImageLoaderConfig = GlideImageLoaderConfig.newBuilder()
                .setFile(file)
                .setRequiredWidth(width)
                .setRequiredHeight(height)
                .build();
        ImageHolderManager.getInstance().getImageLoader().loadDrawable(context,glideImageLoaderConfig,subscribe);
    }

    /**
     * Passes the view to the loader's clear.
     */
    public static void clear(View view) {
        ImageHolderManager.getInstance().getImageLoader().clear(view);
    }

    /**
     * Forwards to the loader's clearMemory with the given context.
     */
    public static void clearMemory(Context context) {
        ImageHolderManager.getInstance().getImageLoader().clearMemory(context);
    }

    /**
     * Forwards to the loader's pauseRequests with the given context.
     */
    public static void pauseRequests(Context context){
        ImageHolderManager.getInstance().getImageLoader().pauseRequests(context);
    }

    /**
     * Forwards to the loader's resumeRequests with the given context.
     */
    public static void resumeRequests(Context context){
        ImageHolderManager.getInstance().getImageLoader().resumeRequests(context);
    }


    /**
     * The level is passed through to the loader unchanged.
     */
    public static void trimMemory(Context context,int level){
        ImageHolderManager.getInstance().getImageLoader().trimMemory(context,level);
    }

}
