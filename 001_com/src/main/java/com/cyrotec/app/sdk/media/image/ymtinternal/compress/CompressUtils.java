package com.cyrotec.app.sdk.media.image.ymtinternal.compress;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class CompressUtils {
    /**
     * Encodes the bitmap into the stream at the given quality (0-100).
     *
     * @return false when the bitmap is missing or recycled, or encoding fails
     */
    public static boolean compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality, ByteArrayOutputStream out) {
        if (bitmap == null || bitmap.isRecycled() || out == null) {
            return false;
        }
        try {
            return bitmap.compress(format, Math.max(0, Math.min(100, quality)), out);
        } catch (Exception e) {
            return false;
        }
    }
}
