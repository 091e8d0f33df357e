/*
 * Implements the image loader interface on top of the Glide 3 request API. Callers pass an
 * Activity, Fragment or other Context, which getRequestManager turns into a lifecycle-bound
 * RequestManager, or into null for a destroyed Activity or detached Fragment. Each public load
 * method then builds a request from a url, resource id, file or byte array. It applies size,
 * disk-cache mode, placeholder, error drawable and transformations from GlideImageLoaderConfig,
 * and delivers the result to an ImageView, a SimpleTarget, a callback or an rx Observable.
 * loadImage returns an ImageLoadingSubscribe that GlideRequestListener fills with the decoded
 * bitmap. Weex loads add data-URI, GIF and SVG branches.
 */
package com.cyrotec.app.sdk.media.image.ymtinternal.glide;

import com.cyrotec.app.mass.weex.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.caverock.androidsvg.SVG;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.common.WXImageStrategy;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.sdk.media.image.ImageHolderManager;
import com.cyrotec.app.sdk.media.image.ImageLoadingSubscribe;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.sdk.media.image.utils.ImageEglUtils;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.svg.SvgDecoder;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.svg.SvgDrawableTranscoder;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.svg.SvgSoftwareLayerSetter;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.transform.CropCircleTransformation;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.transform.RoundedCornersTransformation;
import com.cyrotec.app.sdk.media.image.ymtinternal.loader.IImageLoader;
import com.cyrotec.app.sdk.media.thumbhelp.ThumbHelpManager;
import com.cyrotec.app.sdk.media.ymtinternal.log.YMTMediaLogger;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds no instance state of its own; callers share the one instance from getInstance, and all
 * request state lives in Glide and in the per-call config and subscribe objects.
 */
public class GlideImageLoader implements IImageLoader<GlideImageLoaderConfig> {
    private static final String TAG = "GlideImageLoader";

    static {
        // Glide 3 stores its request on the view as a tag; a dedicated tag id leaves the view's
        // ordinary tag free for other code. Running it in the static initializer places it before
        // any ViewTarget this class creates.
        ViewTarget.setTagId(R.id.glide_tag);

        // The returned limit is ignored here; loadImageWeex asks for it again each time a bitmap
        // is about to be shown.
        ImageEglUtils.getOpenGLRenderLimitValue();
    }

    /**
     * Resolves the id through the host context from ImageHolderManager's config, not through the
     * caller's context. Returns null for a non-positive id or a missing host context, so callers
     * skip the placeholder or error image instead of failing.
     */
    @Nullable
    private static Drawable getDrawable(int id) {
        if (id <= 0) return null;
        Context context = ImageHolderManager.getInstance().getImageConfig().getHostContext();
        if (context == null) return null;

        return context.getDrawable(id);
    }

    /**
     * Supplies the Context needed to build bitmap transformations. Any object that is neither a
     * Context nor a Fragment gives null, and callers then load the image without the
     * transformation.
     */
    @Nullable
    private static Context getGlideContext(Object o) {
        if (o instanceof Context) {
            if (o instanceof Activity) {
                if (((Activity) o).isDestroyed()) return null;
            }
            return (Context) o;
        }
        if (o instanceof Fragment) {
            // Fragment.getContext returns null while the fragment is not attached to a host.
            return ((Fragment) o).getContext();
        }
        return null;
    }

    /**
     * Every call returns the same loader, held by the enum below.
     */
    public static GlideImageLoader getInstance() {
        return GlideImageLoaderEnum.INSTANCE.getInstance();
    }

    /**
     * Binds requests to the caller's lifecycle so Glide can pause and clear them with it. A
     * destroyed Activity, or a Fragment that is detached or has no activity, gives null and
     * callers skip the load quietly; any other type, including null, reaches the throw below.
     */
    @Nullable
    private static RequestManager getRequestManager(Object o) {
        RequestManager requestManager = null;
        if (o instanceof Context) {
            if (o instanceof Activity) {
                if (((Activity) o).isDestroyed()) return null;
            }
            requestManager = Glide.with((Context) o);
        } else if (o instanceof Fragment) {
            Fragment fragment = (Fragment) o;
            // A fragment can be not detached yet still lack an activity, so both conditions are
            // checked before getActivity is used.
            if (fragment.isDetached() || fragment.getActivity() == null) {
                return null;
            }
            // The Glide on the class path takes no androidx fragment; the request follows the
            // fragment's activity.
            requestManager = Glide.with(fragment.getActivity());
        }
        // Reached only when o is neither a Context nor a Fragment, since every other path above
        // returns or assigns a manager.
        if (requestManager == null) {
            throw new RuntimeException("not a usefully context!");
        }
        return requestManager;
    }

    /**
     * Loads the cached thumbnail path found by loadThumbImageUrl through the same pipeline as
     * loadImageUrl. Config still supplies size, cache mode, transformations and the ImageView; the
     * returned subscribe object is dropped.
     */
    private void handlerCacheThumbImage(Object o, GlideImageLoaderConfig config, String result) {
        RequestManager requestManager = getRequestManager(o);
        if (requestManager != null) {
            loadImage(o, requestManager.load(result), config);
        }
    }

    /**
     * Shared pipeline for url and resource-id loads: applies config options to the builder, then
     * starts the request into config's ImageView. The returned ImageLoadingSubscribe is filled
     * asynchronously, so callers attach callbacks to it after this returns.
     */
    private <T> ImageLoadingSubscribe loadImage(Object o, final DrawableRequestBuilder<T> drawableRequestBuilder, final GlideImageLoaderConfig config) {
        int width = config.getRequiredWidth();
        int height = config.getRequiredHeight();
        // Both dimensions must be positive; for example 200 by 0 skips the override and Glide
        // sizes the image from the view.
        if (width > 0 && height > 0) {
            drawableRequestBuilder.override(width, height);
        }
        // A zero or negative id means no placeholder. If getDrawable still returns null, the
        // builder keeps its default.
        int loadingResId = config.getLoadingDrawableId();
        if (loadingResId > 0) {
            final Drawable placeholder = getDrawable(loadingResId);
            if (placeholder != null) drawableRequestBuilder.placeholder(placeholder);
        }
        int errorResId = config.getErrorDrawableId();
        if (errorResId > 0) {
            final Drawable error = getDrawable(errorResId);
            if (error != null) drawableRequestBuilder.error(error);
        }

        ImageLoadingSubscribe imageLoadingSubscribe = new ImageLoadingSubscribe();

        int diskCacheStrategy = config.getImageCacheStrategy();
        // Urls that FileUtils reports as content URIs or mp4 files are always cached with RESULT,
        // which stores only the transformed output, whatever strategy is configured.
        if (config.getUrl() != null && (FileUtils.isContentUri(config.getUrl()) || FileUtils.endsWithMp4(config.getUrl()))) {
            drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
        } else {
            // Other urls map 0 to ALL, 1 to NONE, 2 to SOURCE and 3 to RESULT; any other value
            // leaves Glide's default strategy.
            switch (diskCacheStrategy) {
                case 0:
                    drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case 1:
                    drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case 2:
                    drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
                case 3:
                    drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
            }
        }

        // A null corner type means all four corners. Without a usable context the transformation
        // is skipped and the image loads unrounded.
        if (config.isRoundedCorners()) {
            Context context = getGlideContext(o);
            CornerType cornerType = config.getCornerType();
            if (cornerType == null) cornerType = CornerType.ALL;
            if (context != null)
                drawableRequestBuilder.bitmapTransform(new RoundedCornersTransformation(context, config.getRadius(), config.getMargin(), cornerType));
        }

        // bitmapTransform replaces the earlier transformation rather than adding to it, so when
        // both rounded and circular are set, this circle crop is the one used.
        if (config.isCircular()) {
            Context context = getGlideContext(o);
            if (context != null)
                drawableRequestBuilder.bitmapTransform(new CropCircleTransformation(context));
        }

        // Skipping the memory cache forces a decode from disk or source on every load, even when
        // the same image was just shown.
        if (config.isSkipMemoryCache()) {
            drawableRequestBuilder.skipMemoryCache(true);
        }

        // dontAnimate is applied after crossFade, so when both flags are set the later call wins
        // and no fade happens.
        if (config.isCrossFade()) {
            drawableRequestBuilder.crossFade();
        }

        if (config.isDontAnimate()) {
            drawableRequestBuilder.dontAnimate();
        }

        // The listener runs before the target callbacks; it returns false, so Glide still delivers
        // the resource or error to the target below.
        drawableRequestBuilder.listener(new GlideRequestListener(imageLoadingSubscribe)).into(new GlideDrawableImageViewTarget(config.getImageView()) {
            // With no placeholder the view keeps whatever it shows. Otherwise the held resource is
            // reset to null before the placeholder is drawn, so the old drawable is not kept on
            // the target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                if (placeholder == null) return;
                super.onLoadCleared(placeholder);
                super.setResource(null);
                this.setDrawable(placeholder);
            }


            // A failure without an error drawable is ignored, so the view keeps its current image
            // instead of being blanked.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (errorDrawable != null) {
                    super.onLoadFailed(e, errorDrawable);
                }
            }

            // Without a placeholder the previous image stays visible while the new one loads,
            // instead of the view being cleared.
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) {
                    super.onLoadStarted(placeholder);
                }
            }

            // The subscribe object is marked completed only after the drawable is on the view, not
            // when decoding alone has finished.
            @Override
            protected void setResource(GlideDrawable resource) {
                super.setResource(resource);
                imageLoadingSubscribe.setCompleted(true);
            }
        });
        return imageLoadingSubscribe;
    }

    /**
     * Weex SVG overload with no placeholder or error image; the zero ids are skipped by the
     * five-argument version.
     */
    private static void loadSVGUrl(Context context, String url, final ImageView imageView) {
        loadSVGUrl(context, url, imageView, 0, 0);
    }

    @Override
    public void clear(View view) {
        Glide.clear(view);
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Fetches the source at original size into Glide's cache and returns that file. get() blocks
     * until the download ends, so this belongs on a background thread. A failure, including
     * interruption, is logged and gives null, as does a destroyed or detached host.
     */
    @Override
    public File downloadImage(Object o, String path) {
        File file = null;
        RequestManager requestManager = getRequestManager(o);
        if (requestManager != null) {
            try {
                file = requestManager.load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/image/ymtinternal/glide/GlideImageLoader");
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Calling Glide.with on the application context sets up the Glide singleton ahead of the first
     * load; the returned manager is not kept.
     */
    @Override
    public void init(Context appContext) {
        Glide.with(appContext);
    }

    /**
     * Returns an Observable that emits one Bitmap and completes, or errors when Glide reports an
     * exception; nothing loads until it is subscribed. A destroyed Activity gives null rather than
     * an empty Observable.
     */
    @Override
    public Observable<Bitmap> loadBitmap(final Context context, String url) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) return null;
        final DrawableTypeRequest<String> request = requestManager.load(url);
        // The filter passes only a non-null request; the pre and suf calls bracket the body for
        // runtime instrumentation.
        return Observable.just(request).filter(new Func1<DrawableTypeRequest<String>, Boolean>() {
            @Override
            public Boolean call(DrawableTypeRequest<String> urlDrawableTypeRequest) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean notNull = urlDrawableTypeRequest != null;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return notNull;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).flatMap(req -> Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // asBitmap decodes to a Bitmap instead of a drawable. onException forwards a
                // non-null exception to the subscriber and returns true, so the target gets no
                // failure callback; onResourceReady returns false so the SimpleTarget still
                // receives the bitmap.
                request.asBitmap().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null) subscriber.onError(e);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Emits the decoded bitmap and then ends the stream.
                        subscriber.onNext(resource);
                        subscriber.onCompleted();
                    }
                });
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
    }

    /**
     * Matches finalUrl in order: data URIs, then .gif, then .svg, then anything else as a bitmap.
     * Most branches report through strategy's image listener when one is set, with true or false;
     * strategy and finalUrl must be non-null. A missing request manager reports false at once.
     */
    @Override
    public void loadImageWeex(Context context, final String finalUrl, final ImageView imageView, final WXImageStrategy strategy) {
        YMTMediaLogger.getInstance().localLogI("WXImageView", "weex image url " + finalUrl);
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            YMTMediaLogger.getInstance().localLogE(TAG, "loadImageWeex fail.requestManager is null");
            if (strategy.getImageListener() != null)
                strategy.getImageListener().onImageFinish(finalUrl, imageView, false, null);
            return;
        }
        // The URI is split at commas and the second piece is base64-decoded, so
        // data:image/png;base64,<payload> yields the payload as args[1].
        if (finalUrl.startsWith("data:")) {
            String[] args = finalUrl.split(",");
            // A URI with no comma or an empty payload reports false without loading anything.
            if (args.length > 1 && !TextUtils.isEmpty(args[1])) {
                byte[] decoded = Base64.decode(args[1], Base64.DEFAULT);
                // An image/svg media type sends the bytes through a byte[]-model SVG pipeline: the
                // stream loader feeds SvgDecoder and the transcoder yields a PictureDrawable. This
                // path sends no finish callback.
                if (finalUrl.contains("image/svg")) {
                    requestManager.using(Glide.buildStreamModelLoader(byte[].class, context), InputStream.class)
                            .from(byte[].class)
                            .as(SVG.class)
                            .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                            .sourceEncoder(new StreamEncoder())
                            .cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder()))
                            .decoder(new SvgDecoder())
                            .listener(new SvgSoftwareLayerSetter<byte[]>())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .load(decoded)
                            .into(imageView);
                } else {
                    // Other data URIs load the decoded bytes as an ordinary image, reporting true
                    // once the drawable is set and false on failure.
                    requestManager.load(decoded).into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (strategy.getImageListener() != null)
                                strategy.getImageListener().onImageFinish(finalUrl, imageView, false, null);
                        }

                        @Override
                        protected void setResource(GlideDrawable resource) {
                            super.setResource(resource);
                            if (strategy.getImageListener() != null)
                                strategy.getImageListener().onImageFinish(finalUrl, imageView, true, null);
                        }
                    });
                }

            } else {
                if (strategy.getImageListener() != null)
                    strategy.getImageListener().onImageFinish(finalUrl, imageView, false, null);
            }
        } else {
            // dontAnimate turns off the transition animation when the drawable is set; success and
            // failure are reported as in the data-URI branch.
            if (finalUrl.endsWith(".gif")) {
                requestManager.load(finalUrl).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (strategy.getImageListener() != null)
                            strategy.getImageListener().onImageFinish(finalUrl, imageView, false, null);
                    }

                    @Override
                    protected void setResource(GlideDrawable resource) {
                        super.setResource(resource);
                        if (strategy.getImageListener() != null)
                            strategy.getImageListener().onImageFinish(finalUrl, imageView, true, null);
                    }
                });
            } else if (finalUrl.endsWith(".svg")) {
                // Plain .svg urls go through the Uri-based SVG loader, which has no finish
                // callback, so the listener is not told about these loads.
                loadSVGUrl(context, finalUrl, imageView);
            } else {
                // Remaining urls decode as a Bitmap so its dimensions can be checked against the
                // OpenGL limit before display.
                requestManager.load(finalUrl).asBitmap().into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        int resourceHeight = resource.getHeight();
                        int resourceWidth = resource.getWidth();
                        int viewHeight = imageView.getHeight();
                        int viewWidth = imageView.getWidth();
                        int resourceByte = resource.getByteCount();
                        Log.d(TAG, "setResource: finalUrl:" + finalUrl);
                        Log.d(TAG, "setResource: resourceHeight:" + resourceHeight);
                        Log.d(TAG, "setResource: resourceWidth:" + resourceWidth);
                        Log.d(TAG, "setResource: viewHeight:" + viewHeight);
                        Log.d(TAG, "setResource: viewWidth:" + viewWidth);
                        Log.d(TAG, "setResource: resourceByte:" + resourceByte);

                        //如果当前需要展示的图片高度小于Openglrender支持的极限值，则直接显示
                        final int limitSize = ImageEglUtils.getOpenGLRenderLimitValue();
                        // A bitmap on a hardware-layered view whose width or height exceeds the
                        // limit is only logged and never set on the view. For example, if the
                        // limit were 4096, a 1080 by 6000 bitmap is skipped since 6000 exceeds it.
                        // The listener below is told true either way.
                        if (imageView.getLayerType() == View.LAYER_TYPE_HARDWARE && (resource.getHeight() > limitSize || resource.getWidth() > limitSize)) {
                            try {
                                //记录硬件加速出问题的image
                                if (imageView.getLayerType() == View.LAYER_TYPE_HARDWARE) {
                                    YMTMediaLogger.getInstance().traceLogW("LongImage", "width:" + resource.getWidth() + ",height:" + resource.getHeight() + ",limitSize:" + limitSize + ".url is:" + finalUrl);
                                }
                            } catch (Throwable e) {
                                LocalLog.log(e, "com/cyrotec/app/sdk/media/image/ymtinternal/glide/GlideImageLoader$5");
                                e.printStackTrace();
                            }
                        } else {
                            super.setResource(resource);
                        }

                        if (strategy.getImageListener() != null)
                            strategy.getImageListener().onImageFinish(finalUrl, imageView, true, null);
                    }


                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Failure reports false after Glide has shown any error drawable.
                        super.onLoadFailed(e, errorDrawable);

                        if (strategy.getImageListener() != null)
                            strategy.getImageListener().onImageFinish(finalUrl, imageView, false, null);
                    }
                });
            }
        }
    }

    /**
     * Pause and resume act on the manager for the given context, so both calls need the same
     * Activity or context to pair up.
     */
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Passes the platform trim level straight to Glide, which trims its caches according to that
     * level.
     */
    @Override
    public void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /**
     * Builds a Uri-model SVG request: Glide's stream loader fetches the bytes, StreamEncoder
     * writes the source to disk, and SvgDecoder parses either the live or the cached stream.
     * SvgDrawableTranscoder turns the SVG into a PictureDrawable. A destroyed host returns without
     * loading.
     */
    private static void loadSVGUrl(Context context, String svgUrl, final ImageView imageView, int placeHolderResId, int errorResId) {

        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) return;

        GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder = requestManager
                .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder()))
                .decoder(new SvgDecoder());
        if (placeHolderResId > 0) {
            final Drawable placeholder = getDrawable(placeHolderResId);
            if (placeholder != null) requestBuilder.placeholder(placeholder);
        }
        if (errorResId > 0) {
            final Drawable error = getDrawable(errorResId);
            if (error != null) requestBuilder.error(error);
        }
        requestBuilder.listener(new SvgSoftwareLayerSetter<Uri>());
        // Uri.parse does not validate its input, so a malformed string surfaces only as a load
        // failure.
        Uri uri = Uri.parse(svgUrl);
        // SOURCE caching keeps the fetched original, so a later load of the same uri decodes from
        // disk instead of fetching again.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(uri).into(imageView);
    }

    /**
     * The circle crop applies only when config.isCircular() is set. There is no ImageView, so
     * config's view, placeholder, error and rounded-corner settings are not used. Unlike
     * loadImage, content and mp4 urls get no forced RESULT strategy.
     */
    @Override
    public void loadCircleDrawable(Object o, final GlideImageLoaderConfig config, final Action1<Drawable> callback) {
        RequestManager requestManager = getRequestManager(o);
        if (requestManager == null) return;
        DrawableRequestBuilder builder = requestManager.load(config.getUrl());
        int width = config.getRequiredWidth();
        int height = config.getRequiredHeight();
        if (width > 0 && height > 0) {
            builder.override(width, height);
        }
        int diskCacheStrategy = config.getImageCacheStrategy();

        // Same 0 to 3 mapping as loadImage; other values keep Glide's default.
        switch (diskCacheStrategy) {
            case 0:
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case 1:
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case 2:
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                break;
            case 3:
                builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                break;
        }

        if (config.isCircular()) {
            Context context = getGlideContext(o);
            if (context != null)
                builder.bitmapTransform(new CropCircleTransformation(context));
        }

        if (config.isSkipMemoryCache()) {
            builder.skipMemoryCache(true);
        }

        if (config.isCrossFade()) {
            builder.crossFade();
        }

        if (config.isDontAnimate()) {
            builder.dontAnimate();
        }

        ImageLoadingSubscribe imageLoadingSubscribe = new ImageLoadingSubscribe();

        // Only a successful drawable reaches callback; a failure is passed to the listener alone,
        // and callback is not called.
        builder.listener(new GlideRequestListener(imageLoadingSubscribe)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                callback.call(resource);
            }
        });
    }

    /**
     * SOURCE caching, no transition because dontAnimate follows crossFade, and callback runs only
     * on success. A destroyed host returns without loading.
     */
    @Override
    public void loadDrawable(Context context, String url, final Action1<Drawable> callback) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) return;
        requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().dontAnimate().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                callback.call(resource);
            }
        });
    }

    /**
     * Bridges Glide's request events to an ImageLoadingSubscribe. On failure it passes the
     * exception to onError; on success it stores a bitmap taken from the drawable and passes it to
     * onCompleted. Both methods return false, so Glide still calls the target's own handlers.
     */
    private static class GlideRequestListener implements RequestListener<Object, GlideDrawable> {
        private final ImageLoadingSubscribe imageLoadingSubscribe;

        GlideRequestListener(ImageLoadingSubscribe imageLoadingSubscribe) {

            this.imageLoadingSubscribe = imageLoadingSubscribe;
        }

        @Override
        public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
            if (imageLoadingSubscribe.getOnError() != null) {
                imageLoadingSubscribe.getOnError().call(e);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Only bitmap and GIF drawables give a bitmap, and a GIF gives its first frame; any
            // other drawable type stores and passes null.
            Bitmap bitmap = null;
            if (resource instanceof GlideBitmapDrawable) {
                bitmap = ((GlideBitmapDrawable) resource).getBitmap();
            } else if (resource instanceof GifDrawable) {
                GifDrawable drawable = ((GifDrawable) resource);
                bitmap = drawable.getFirstFrame();
            }

            imageLoadingSubscribe.setBitmap(bitmap);
            if (imageLoadingSubscribe.getOnCompleted() != null) {
                imageLoadingSubscribe.getOnCompleted().call(bitmap);
            }
            return false;
        }
    }

    /**
     * A non-empty cache path from ThumbHelpManager is loaded at once like a url. Otherwise the
     * view shows the loading drawable and ThumbHelpManager is asked to produce the thumbnail from
     * config.
     */
    @Override
    public void loadThumbImageUrl(final Object o, final GlideImageLoaderConfig config) {
        String cacheFilePath = ThumbHelpManager.getInstance().hasCache(config.getUrl());
        if (cacheFilePath != null && !cacheFilePath.isEmpty()) {
            LogUtil.logArrowPair("命中图片策略", "cacheFilePath");
            handlerCacheThumbImage(o, config, cacheFilePath);
        } else {
            LogUtil.logArrowPair("未命中图片策略", "进行视频处理");
            config.getImageView().setImageResource(config.getLoadingDrawableId());
            ThumbHelpManager.getInstance().getThumb(config);
        }
    }

    /**
     * Picks one source in priority order: a non-empty url, then a resource id, then a file. With
     * none set nothing loads and simpleTarget is never called. Each branch applies the same size,
     * cache, circle, memory and animation options, then delivers to simpleTarget.
     */
    @Override
    public void loadDrawable(Context context, GlideImageLoaderConfig config, SimpleTarget<GlideDrawable> simpleTarget) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null || config == null) return;
        DrawableTypeRequest<String> urlDrawableTypeRequest = null;
        DrawableTypeRequest<?> resIdDrawableTypeRequest = null;
        DrawableTypeRequest<File> fileDrawableTypeRequest = null;
        if (config.getUrl() != null && !TextUtils.isEmpty(config.getUrl())) {
            urlDrawableTypeRequest = requestManager.load(config.getUrl());
        } else if (config.getResId() != null) {
            resIdDrawableTypeRequest = requestManager.load(config.getResId());
        } else if (config.getFile() != null) {
            fileDrawableTypeRequest = requestManager.load(config.getFile());
            float thumb = config.getThumb();
            // thumbnail(0.25f) first shows a quarter-size version, then the full image; zero or
            // less skips it, and Glide rejects values above 1.
            if (thumb > 0) fileDrawableTypeRequest.thumbnail(thumb);
        }

        if (urlDrawableTypeRequest != null) {
            int width = config.getRequiredWidth();
            int height = config.getRequiredHeight();
            if (width > 0 && height > 0) {
                urlDrawableTypeRequest.override(width, height);
            }
            int diskCacheStrategy = config.getImageCacheStrategy();

            // Same 0 to 3 strategy mapping as loadImage. No forced RESULT for content or mp4 urls
            // here.
            switch (diskCacheStrategy) {
                case 0:
                    urlDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case 1:
                    urlDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case 2:
                    urlDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
                case 3:
                    urlDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
            }

            // The circle crop needs a Context; a destroyed Activity yields none and the image
            // loads uncropped.
            if (config.isCircular()) {
                Context mContext = getGlideContext(context);
                if (mContext != null)
                    urlDrawableTypeRequest.bitmapTransform(new CropCircleTransformation(mContext));
            }

            if (config.isSkipMemoryCache()) {
                urlDrawableTypeRequest.skipMemoryCache(true);
            }

            if (config.isCrossFade()) {
                urlDrawableTypeRequest.crossFade();
            }

            if (config.isDontAnimate()) {
                urlDrawableTypeRequest.dontAnimate();
            }
            urlDrawableTypeRequest.into(simpleTarget);
        } else if (resIdDrawableTypeRequest != null) {
            // The resource-id branch applies the same options as the url branch, in the same
            // order.
            int width = config.getRequiredWidth();
            int height = config.getRequiredHeight();
            if (width > 0 && height > 0) {
                resIdDrawableTypeRequest.override(width, height);
            }
            int diskCacheStrategy = config.getImageCacheStrategy();

            switch (diskCacheStrategy) {
                case 0:
                    resIdDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case 1:
                    resIdDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case 2:
                    resIdDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
                case 3:
                    resIdDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
            }

            if (config.isCircular()) {
                Context mContext = getGlideContext(context);
                if (mContext != null)
                    resIdDrawableTypeRequest.bitmapTransform(new CropCircleTransformation(mContext));
            }

            if (config.isSkipMemoryCache()) {
                resIdDrawableTypeRequest.skipMemoryCache(true);
            }

            if (config.isCrossFade()) {
                resIdDrawableTypeRequest.crossFade();
            }

            if (config.isDontAnimate()) {
                resIdDrawableTypeRequest.dontAnimate();
            }
            resIdDrawableTypeRequest.into(simpleTarget);
        } else if (fileDrawableTypeRequest != null) {
            // The file branch applies the same options again. The thumbnail fraction was already
            // set when the request was created.
            int width = config.getRequiredWidth();
            int height = config.getRequiredHeight();
            if (width > 0 && height > 0) {
                fileDrawableTypeRequest.override(width, height);
            }
            int diskCacheStrategy = config.getImageCacheStrategy();


            switch (diskCacheStrategy) {
                case 0:
                    fileDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case 1:
                    fileDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case 2:
                    fileDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
                case 3:
                    fileDrawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
            }

            if (config.isCircular()) {
                Context mContext = getGlideContext(context);
                if (mContext != null)
                    fileDrawableTypeRequest.bitmapTransform(new CropCircleTransformation(mContext));
            }

            if (config.isSkipMemoryCache()) {
                fileDrawableTypeRequest.skipMemoryCache(true);
            }

            if (config.isCrossFade()) {
                fileDrawableTypeRequest.crossFade();
            }

            if (config.isDontAnimate()) {
                fileDrawableTypeRequest.dontAnimate();
            }
            fileDrawableTypeRequest.into(simpleTarget);
        }
    }

    /**
     * Loads the file into config's ImageView with only the optional thumbnail fraction; size,
     * cache mode, placeholders and transformations from config are not applied. A null file or
     * view does nothing.
     */
    @Override
    public void loadImageFile(Object o, GlideImageLoaderConfig config) {
        RequestManager requestManager = getRequestManager(o);
        if (requestManager == null) return;
        File file = config.getFile();
        float thumb = config.getThumb();
        ImageView imageView = config.getImageView();
        if (file != null && imageView != null) {
            DrawableRequestBuilder<File> drawableRequestBuilder = requestManager.load(file);
            if (thumb > 0) {
                drawableRequestBuilder.thumbnail(thumb);
            }
            drawableRequestBuilder.into(imageView);
        }
    }

    @Override
    public ImageLoadingSubscribe loadImageResId(Object o, GlideImageLoaderConfig glideImageLoaderConfig) {
        RequestManager requestManager = getRequestManager(o);
        if (requestManager == null) return new ImageLoadingSubscribe();
        return loadImage(o, requestManager.load(glideImageLoaderConfig.getResId()), glideImageLoaderConfig);
    }

    @Override
    public ImageLoadingSubscribe loadImageUrl(Object o, GlideImageLoaderConfig config) {
        RequestManager requestManager = getRequestManager(o);
        if (requestManager == null) return new ImageLoadingSubscribe();
        return loadImage(o, requestManager.load(config.getUrl()), config);
    }

    /**
     * Enum singleton holder: the JVM creates INSTANCE once, in a thread-safe way, on first access,
     * and the loader field is built with it.
     */
    enum GlideImageLoaderEnum {
        INSTANCE;

        private final GlideImageLoader mGlideImageLoader = new GlideImageLoader();

        public GlideImageLoader getInstance() {
            return mGlideImageLoader;
        }
    }
}
