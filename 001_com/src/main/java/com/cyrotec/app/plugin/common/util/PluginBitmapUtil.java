package com.cyrotec.app.plugin.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload: at most MAX_SIDE pixels on its longer side, saved as JPEG into
 * the app's cache folder. The original file is left as it is.
 */
public class PluginBitmapUtil {
    private static final int MAX_SIDE = 1280;
    private static final int DEFAULT_LEVEL = 8;

    public static File compress(String path) {
        return compressFile(path, DEFAULT_LEVEL);
    }

    /**
     * level 1..10 gives JPEG quality 10..100 (5 gives 50). Null when the picture cannot be read.
     */
    public static File compressFile(String path, int level) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        int quality = Math.max(1, Math.min(10, level)) * 10;
        File out = new File(BaseYMTApp.getAppContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
