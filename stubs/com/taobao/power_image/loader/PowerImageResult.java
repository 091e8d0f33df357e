// Stand-in for the power_image Flutter plugin (com.taobao.power_image): a loaded image or why it failed.
// Short factory names as its callers use them: a(message) = failure, c(bitmap) = a still image,
// e(multiFrameImage) = an animated one.
package com.taobao.power_image.loader;

import android.graphics.Bitmap;

public class PowerImageResult {
    public final boolean success;
    public final String errMsg;
    public final Bitmap bitmap;
    public final FlutterMultiFrameImage multiFrameImage;

    private PowerImageResult(boolean success, String errMsg, Bitmap bitmap, FlutterMultiFrameImage multiFrameImage) {
        this.success = success;
        this.errMsg = errMsg;
        this.bitmap = bitmap;
        this.multiFrameImage = multiFrameImage;
    }

    public static PowerImageResult a(String errMsg) {
        return new PowerImageResult(false, errMsg, null, null);
    }

    public static PowerImageResult c(Bitmap bitmap) {
        return bitmap == null ? a("bitmap is null") : new PowerImageResult(true, null, bitmap, null);
    }

    public static PowerImageResult e(FlutterMultiFrameImage image) {
        return image == null ? a("image is null") : new PowerImageResult(true, null, null, image);
    }
}
