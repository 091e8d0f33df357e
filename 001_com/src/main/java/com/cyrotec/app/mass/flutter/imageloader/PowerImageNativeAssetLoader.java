/*
 * Loads a drawable resource, named by the request's src, from the app's own package by its
 * resource id through ImageLoadManager. A name that resolves to no id is reported as not found,
 * and no load starts. Otherwise GIF, still-bitmap and other results become PowerImage results, as
 * in the other loaders.
 */
package com.cyrotec.app.mass.flutter.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.power_image.loader.PowerImageLoaderProtocol;
import com.taobao.power_image.loader.PowerImageResult;
import com.taobao.power_image.request.PowerImageRequestConfig;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PowerImageNativeAssetLoader implements PowerImageLoaderProtocol {


    private Context context;

    public PowerImageNativeAssetLoader(Context context) {
        this.context = context;
    }

    @Override
    public void a(PowerImageRequestConfig request, PowerImageResponse response) {
        Resources resources = context.getResources();
        // Zero is never a valid resource id, so it also serves as the not-found marker.
        int assetId = 0;
        try {
            // getIdentifier searches the drawable type in this app's package and returns 0 when
            // nothing matches; for example, the name ic_logo would resolve to the id of
            // R.drawable.ic_logo.
            assetId = resources.getIdentifier(request.d(), "drawable", context.getPackageName());
        } catch (Resources.NotFoundException e) {
            // A NotFoundException is only logged, which leaves assetId at 0.
            LocalLog.log(e, "com/ymt360/app/mass/flutter/imageloader/PowerImageNativeAssetLoader");
            e.printStackTrace();
        }
        // A lookup with no match and a thrown NotFoundException both reach this not-found error.
        if (assetId == 0) {
            response.a(PowerImageResult.a("资源未找到"));
        } else {
            // The resolved id, not the name, is loaded, with request d and e as the target size.
            ImageLoadManager.loadFlutterImage(context, assetId, request.d, request.e, new SimpleTarget<GlideDrawable>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    response.a(PowerImageResult.a("Native加载失败:  resource : " + errorDrawable));
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // A GIF is wrapped with shouldStart false. A still image is unwrapped to its
                    // Bitmap. Any other type is reported as a failure naming the drawable.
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
}
