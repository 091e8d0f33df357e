package com.cyrotec.hybrid.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the image files the video editor adds as clips.
 */
public class BitmapUtils {

    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
