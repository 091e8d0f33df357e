package com.cyrotec.hybrid.video.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the video editor writes beside its source: a path with another suffix, a bitmap saved
 * as jpg.
 */
public class FileUtil {

    /**
     * The source path with its extension replaced by suffix; null for an empty source.
     */
    public static String createFilePath(String sourcePath, String suffix) {
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }
        int dot = sourcePath.lastIndexOf('.');
        int slash = sourcePath.lastIndexOf('/');
        String base = dot > slash ? sourcePath.substring(0, dot) : sourcePath;
        return base + suffix;
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
