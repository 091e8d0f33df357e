// Stand-in for the zoloz toyger engine's callback.
package com.alipay.zoloz.toyger.face;

import android.graphics.Bitmap;

import java.util.Map;

public interface ToygerFaceCallback {
    void onStateUpdated(ToygerFaceState state, ToygerFaceAttr attr, Map<String, Object> frames);

    void onHighQualityFrame(Bitmap bitmap, ToygerFaceAttr attr);

    void onAsyncUpload(int code, byte[] blob, byte[] key, boolean isUTF8);

    void onComplete(int result, byte[] blob, byte[] key, boolean isUTF8);
}
