// Stand-in for the zoloz image helper: turns an RGBA toyger frame into a bitmap or a JPEG blob.
package com.alipay.zoloz.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ToygerImageUtil {
    public static Bitmap tgFrameToBitmap(TGFrame frame, int width, float scale, boolean mirror) {
        if (frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0
                || frame.data.length < frame.width * frame.height * 4) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.data, 0, frame.width * frame.height * 4));
        Matrix matrix = new Matrix();
        matrix.postScale(mirror ? -scale : scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] tgFrameToBlob(TGFrame frame, int desireWidth, float compressRate, int compressFormat, boolean mirror) {
        Bitmap bitmap = tgFrameToBitmap(frame, frame == null ? 0 : frame.width, 1.0f, mirror);
        if (bitmap == null) {
            return null;
        }
        if (desireWidth > 0 && bitmap.getWidth() > desireWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, desireWidth, bitmap.getHeight() * desireWidth / bitmap.getWidth(), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (compressRate * 100), out);
        return out.toByteArray();
    }
}
