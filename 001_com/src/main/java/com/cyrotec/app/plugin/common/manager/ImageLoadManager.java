/*
 * A static front for image loading that forwards every call to ImageLoaderManager. Most overloads
 * only fill in defaults and pass along a chain to a fuller loadImage or loadOrignImage.
 * loadOrignImage and loadAvatar first rewrite the URL through PicUtil.PicUrl4Scale to ask for a
 * scaled picture. Loaders that fill an ImageView return the ImageLoadingSubscribe from
 * ImageLoaderManager. The drawable, bitmap and Flutter loaders instead deliver through an Rx
 * callback, an Observable or a Glide target.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.weex.common.WXImageStrategy;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.sdk.media.image.ImageLoadingSubscribe;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public class ImageLoadManager {

   public static ImageLoadingSubscribe loadImageSkipMemory(Object host, String url, ImageView imageView,int defaultImgRes,int errorImgRes, int width, int height){
       return ImageLoaderManager.loadImageSkipCache(host, url, imageView, defaultImgRes, errorImgRes, width, height);
   }

   /**
    * Fetches the image for url through ImageLoaderManager.downloadImage; the result may be null,
    * so callers must check it.
    */
   @Nullable  public static File getCache(Object host, String url){
       return ImageLoaderManager.downloadImage(host,url);
   }

   public static ImageLoadingSubscribe loadImage(Object object, final String url, ImageView imageView, int defResId, int errResId, int maxWidth, int maxHeight) {
       return ImageLoaderManager.loadImage(object, url, imageView, defResId, errResId, 0, 0);
   }

    /**
     * Asks for a copy scaled to the px_750 dimension in width and the screen height, then loads it
     * with the given placeholder and error image.
     */
    public static ImageLoadingSubscribe loadOrignImage(Object object, String url, ImageView imageView, int defResId, int errResId) {
        return loadImage(object, PicUtil.PicUrl4Scale(url, SizeUtil.px(R.dimen.px_750), DisplayUtil.getScreenHeight()), imageView, defResId, errResId);
    }

    /**
     * 加载小头像
     * @param object
     * @param url
     * @param imageView
     */
    public static ImageLoadingSubscribe loadAvatar(Object object, final String url, ImageView imageView) {
        // Requests a px_150 by px_150 scaled copy, then loads it with placeholder, error image and
        // both size limits all set to 0.
        return loadImage(object, PicUtil.PicUrl4Scale(url, SizeUtil.px(R.dimen.px_150), SizeUtil.px(R.dimen.px_150)), imageView);
    }

    public static ImageLoadingSubscribe loadAvatar(Object object, final String url, ImageView imageView, int defResId, int errResId) {
        // Same scaled avatar URL, but with caller-chosen placeholder and error images.
        return loadImage(object, PicUtil.PicUrl4Scale(url, SizeUtil.px(R.dimen.px_150), SizeUtil.px(R.dimen.px_150)), imageView, defResId, errResId);
    }

   public static ImageLoadingSubscribe loadImage(Object object, Integer resId, ImageView imageView, int defResId, int errResId, int maxWidth, int maxHeight) {
       return ImageLoaderManager.loadImage(object, resId, imageView, defResId, errResId, maxWidth, maxHeight);
   }

    public static ImageLoadingSubscribe loadImage(Object object, Integer resId, ImageView imageView) {
        // Fills placeholder, error image and both size limits with 0.
        return loadImage(object, resId, imageView, 0, 0, 0, 0);
    }

    public static ImageLoadingSubscribe loadImage(Object object, final String url, ImageView imageView) {
        return loadImage(object, url, imageView, 0, 0, 0, 0);
    }
    public static ImageLoadingSubscribe loadImage(Object object, final String url, ImageView imageView, int defResId, int errResId) {
        // Passes -1 for both size limits, where the three-argument form passes 0.
        return loadImage(object, url, imageView, defResId, errResId, -1, -1);
    }
    public static ImageLoadingSubscribe loadOrignImage(Object object, final String url, ImageView imageView, int defResId) {
        return loadOrignImage(object, url, imageView, defResId, -1);
    }

    public static ImageLoadingSubscribe loadOrignImage(Object object, final String url, ImageView imageView) {
        // Chain example: this overload passes defResId -1 to the next one, which passes errResId
        // -1 to the five-argument loadOrignImage, which scales the URL and calls the five-argument
        // loadImage, which adds -1 for both size limits.
        return loadOrignImage(object, url, imageView, -1);
    }

  public static ImageLoadingSubscribe loadImage(Object object, final String url, ImageView imageView, int defResId) {
        // errResId and both size limits default to -1.
        return loadImage(object, url, imageView, defResId, -1, -1, -1);
    }

    /**
     * Loads a local file at the given scale; it returns nothing, so this load has no
     * ImageLoadingSubscribe to track it.
     */
    public static void loadImage(Object object, File file, ImageView imageView, float scale) {
        ImageLoaderManager.loadImage(object, file, imageView, scale);
    }


    /**
     * Delivers the decoded bitmap through the returned Observable instead of into a view.
     */
    public static Observable<Bitmap> loadBitmap(Context context, String url) {
        return ImageLoaderManager.loadBitmap(context, url);
    }

    public static void loadCircleDrawable(Context object, final String url, int maxWidth, int maxHeight, Action1<Drawable> callBack){
        ImageLoaderManager.loadCircleDrawable(object, url, maxWidth, maxHeight, callBack);
    }

    /** Told the drawable loaded from an address; usable wherever a drawable callback goes. */
    public interface OnLoadGlideDrawableListener extends Action1<Drawable> {
        /**
         * Implementers write only this method; the default call below forwards each delivered
         * drawable here.
         */
        void setDrawable(Drawable drawable);

        @Override
        default void call(Drawable drawable) {
            setDrawable(drawable);
        }
    }

    public static void loadDrawable(Context object, final String url, Action1<? super Drawable> callBack) {
        // callBack::call adapts an Action1 that may accept any supertype of Drawable to the
        // callback type ImageLoaderManager.loadDrawable takes.
        ImageLoaderManager.loadDrawable(object, url, callBack::call);
    }

    /**
     * Loads an image for a Weex component, passing its image strategy through unchanged.
     */
    public static void loadImageWeex(Context object, final String url, ImageView imageView, WXImageStrategy wxImageStrategy) {
        ImageLoaderManager.loadImageWeex(object, url, imageView, wxImageStrategy);
    }

    public static ImageLoadingSubscribe loadCornerImage(Context object, final String url, ImageView imageView, int width, int height, CornerType type) {
        return ImageLoaderManager.loadCornerImage(object, url, imageView, width, height, type);
    }

    public static ImageLoadingSubscribe loadCornerImage(Context object, final String url, ImageView imageView, int width, int height) {
        return ImageLoaderManager.loadCornerImage(object, url, imageView, width, height);
    }

    public static ImageLoadingSubscribe loadCornerImage(Context object, final String url, ImageView imageView, int width) {
        return ImageLoaderManager.loadCornerImage(object, url, imageView, width, 0);
    }

    public static ImageLoadingSubscribe loadCircleImage(Context object, final String url, ImageView imageView) {
        return ImageLoaderManager.loadCircleImage(object, url, imageView);
    }

    /**
     * The three loadFlutterImage overloads load from a URL, a resource id or a file at the given
     * size, and hand the GlideDrawable to simpleTarget instead of an ImageView; none returns a
     * handle.
     */
    public static void loadFlutterImage(Context context, final String url, int width, int height, SimpleTarget<GlideDrawable> simpleTarget) {
        ImageLoaderManager.loadDrawable(context, url, width, height, simpleTarget);
    }

    public static void loadFlutterImage(Context context, final int resId, int width, int height, SimpleTarget<GlideDrawable> simpleTarget) {
        ImageLoaderManager.loadDrawable(context, resId, width, height, simpleTarget);
    }

    public static void loadFlutterImage(Context context, final File file, int width, int height, SimpleTarget<GlideDrawable> simpleTarget) {
        ImageLoaderManager.loadDrawable(context, file, width, height, simpleTarget);
    }

}
