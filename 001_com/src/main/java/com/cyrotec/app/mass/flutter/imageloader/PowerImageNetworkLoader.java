/*
 * Passes the request's src straight to ImageLoadManager as the image source, with the request's d
 * and e as the size, and turns the Glide result into a PowerImage response. Unlike the other
 * loaders, it does no empty-src check of its own. It also sends a powerimage_error code log event
 * when the load fails and when the drawable type is unsupported.
 */
package com.cyrotec.app.mass.flutter.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.power_image.loader.PowerImageLoaderProtocol;
import com.taobao.power_image.loader.PowerImageResult;
import com.taobao.power_image.request.PowerImageRequestConfig;
import com.cyrotec.app.log.ali.LogLevel;
import com.cyrotec.app.log.codelog.CodeLogBuilder;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PowerImageNetworkLoader implements PowerImageLoaderProtocol {


    private Context context;

    public PowerImageNetworkLoader(Context context) {
        this.context = context;
    }

    @Override
    public void a(PowerImageRequestConfig request, PowerImageResponse response) {
        // src is passed without checks, so a null or empty value reaches ImageLoadManager
        // unchanged.
        ImageLoadManager.loadFlutterImage(context, request.d(), request.d, request.e, new SimpleTarget<GlideDrawable>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // The failure response goes out before the log event, so the caller is told of the
                // failure whatever happens while logging.
                response.a(PowerImageResult.a("Native加载失败:  resource : " + errorDrawable));
                // Building and sending the event sit inside a try, so any exception there,
                // including one from e.getMessage() when e is null, is only logged locally.
                try {
                    new CodeLogBuilder(LogLevel.INFO)
                            .setEventId("powerimage_error")
                            .setBrief("app")
                            .setSource("flutter")
                            .setMessage(e.getMessage())
                            .setOwnerAndSend("com/cyrotec/app/mass/flutter/imageloader/PowerImageNetworkLoader$1");
                } catch (Exception e1) {
                    LocalLog.log(e1, "com/cyrotec/app/mass/flutter/imageloader/PowerImageNetworkLoader$1");
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // A GIF is wrapped with shouldStart false, and a still image is unwrapped to its
                // Bitmap.
                if (resource instanceof GifDrawable) {
                    response.a(PowerImageResult.e(new GlideMultiFrameImage((GifDrawable) resource, false)));
                } else if (resource instanceof GlideBitmapDrawable) {
                    response.a(PowerImageResult.c(((GlideBitmapDrawable) resource).getBitmap()));
                } else {
                    // For an unsupported drawable type, the error response is sent first, and then
                    // a log event with no message is sent.
                    response.a(PowerImageResult.a("Native加载失败:  resource : " + resource));
                    new CodeLogBuilder(LogLevel.INFO)
                            .setEventId("powerimage_error")
                            .setBrief("app")
                            .setSource("flutter")
                            .setOwnerAndSend("com/cyrotec/app/mass/flutter/imageloader/PowerImageNetworkLoader$1");
                }

            }
        });
    }
}
