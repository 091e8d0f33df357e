/*
 * Loads an image from a local file path through Glide and reports the result to the PowerImage
 * response. The request's src is used as the path, and the image is decoded at the request's d by
 * e size. An animated GIF comes back wrapped in GlideMultiFrameImage, and a still image comes back
 * as its bitmap.
 */
package com.cyrotec.app.mass.flutter.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.power_image.loader.PowerImageLoaderProtocol;
import com.taobao.power_image.loader.PowerImageResult;
import com.taobao.power_image.request.PowerImageRequestConfig;

import java.io.File;

public class PowerImageFileLoader implements PowerImageLoaderProtocol {


    /**
     * Context handed to Glide.with for every request.
     */
    private final Context context;

    public PowerImageFileLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载文件
     * @param requestConfig  请求配置信息
     * @param response  回调
     */
    @Override
    public void a(PowerImageRequestConfig requestConfig, final PowerImageResponse response) {
        String src = requestConfig.d();
        // A null or empty src fails at once with an error result, and no Glide request is started.
        if (TextUtils.isEmpty(src)) {
            response.a(PowerImageResult.a("src 为空"));
            return;
        }

        File file = new File(src);
        // Request fields d and e go to override as the target width and height, so Glide decodes
        // at that size rather than at the file's own size.
        Glide.with(context)
                .load(file)
                .override(requestConfig.d, requestConfig.e)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // String concatenation turns a null errorDrawable into the text null
                        // inside the message.
                        response.a(PowerImageResult.a("Native加载失败:  resource : " + errorDrawable));
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // A GIF is wrapped with shouldStart false. A still image is unwrapped to
                        // its Bitmap. Any other drawable type is reported as a failure whose
                        // message names that drawable.
                        if (resource instanceof GifDrawable) {
                            response.a(PowerImageResult.e(new GlideMultiFrameImage((GifDrawable) resource, false)));
                        } else if (resource instanceof GlideBitmapDrawable) {
                            response.a(PowerImageResult.c(((GlideBitmapDrawable) resource).getBitmap()));
                        } else {
                            response.a(PowerImageResult.a("Native加载失败:  resource : " + resource));
                        }
                    }
                });
    }
}
