/*
 * Turns a Flutter asset name into its lookup key among the app's assets and loads it through
 * ImageLoadManager for PowerImage. An optional package entry in the request's extra map selects
 * the package-qualified lookup. Results are handled as in the other loaders: GIFs become
 * GlideMultiFrameImage, still images become their Bitmap, and anything else becomes an error.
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
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

import io.flutter.view.FlutterMain;

import java.io.File;
import java.util.Map;

public class PowerImageFlutterAssetLoader implements PowerImageLoaderProtocol {


    private Context context;

    public PowerImageFlutterAssetLoader(Context context) {
        this.context = context;
    }

    @Override
    public void a(PowerImageRequestConfig request, PowerImageResponse response) {
        String src = request.d();
        // A null or empty src is rejected before any lookup.
        if (src == null || src.length() == 0) {
            response.a(PowerImageResult.a("src 为空"));
            return;
        }
        Map<String, Object> extra = request.a;
        // A missing extra map gives an empty package name, and a map without a package key gives
        // null; both lead to the plain one-argument lookup below.
        String packageName = extra != null ? (String) extra.get("package") : "";
        String assetPath;
        // Only a non-empty package name selects the two-argument lookup, which resolves the asset
        // under that package.
        if (packageName != null && packageName.length() > 0) {
            assetPath = FlutterMain.getLookupKeyForAsset(src, packageName);
        } else {
            assetPath = FlutterMain.getLookupKeyForAsset(src);
        }
        // A null or empty lookup key is reported as an error and nothing is loaded.
        if (assetPath == null || assetPath.length() <= 0) {
            response.a(PowerImageResult.a("path 为空"));
        } else {
            File filePath = new File("file:///android_asset/" + assetPath);
            ImageLoadManager.loadFlutterImage(context, filePath, request.d, request.e, new SimpleTarget<GlideDrawable>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A null errorDrawable appears as the text null in the message.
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
