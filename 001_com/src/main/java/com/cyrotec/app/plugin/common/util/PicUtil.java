package com.cyrotec.app.plugin.common.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picture addresses of the image server, which serves a picture at a given size when the size
 * stands before the extension: "a/b.jpg" at 200x100 is "a/b-200-100.jpg", and ".webp" after
 * that asks for WebP. Local paths, gifs and addresses without an extension stay as they are.
 */
public class PicUtil {
    /** Groups: base, an existing "-w-h" size, extension. */
    private static final Pattern URL_PATTERN = Pattern.compile("^(https?://.+?)(-\\d+-\\d*C*)?(\\.[A-Za-z]+)(\\.webp)?$");

    /**
     * The address at width x height, as WebP.
     */
    public static String PicUrlParse(String url, int width, int height) {
        return sized(url, width, height, false, true);
    }

    /**
     * The address scaled to width x height; an address that already names a size keeps it.
     */
    public static String PicUrl4Scale(String url, int width, int height) {
        return sized(url, width, height, false, true);
    }

    /**
     * Like PicUrl4Scale, but an existing size is replaced by the one given.
     */
    public static String forcePicUrl4Scale(String url, int width, int height) {
        return sized(url, width, height, true, true);
    }

    /**
     * The address at width x height in its own format, for pictures that are compressed but not
     * turned into WebP.
     */
    public static String PicUrlParseCompress(String url, int width, int height) {
        return sized(url, width, height, false, false);
    }

    /**
     * The address as WebP, at its own size.
     */
    public static String PicUrlParseWebP(String url) {
        String path = stripQuery(url);
        if (!canScaleSize(url) || path.endsWith(".webp")) {
            return url;
        }
        return path + ".webp" + url.substring(path.length());
    }

    /**
     * True for a server picture address with an extension that is not a gif.
     */
    public static boolean canScaleSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Matcher m = URL_PATTERN.matcher(stripQuery(url));
        return m.matches() && !".gif".equalsIgnoreCase(m.group(3));
    }

    private static String stripQuery(String url) {
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    private static String sized(String url, int width, int height, boolean force, boolean webp) {
        if (!canScaleSize(url) || width <= 0 || height <= 0) {
            return url;
        }
        Matcher m = URL_PATTERN.matcher(stripQuery(url));
        m.matches();
        String size = m.group(2);
        if (size == null || force) {
            size = "-" + width + "-" + height;
        }
        return m.group(1) + size + m.group(3) + (webp || m.group(4) != null ? ".webp" : "")
                + url.substring(stripQuery(url).length());
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache folder for editing or upload; null when it
     * cannot be written.
     */
    public static File saveImageToSDForEdit(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(BaseYMTApp.getAppContext().getExternalCacheDir() != null
                ? BaseYMTApp.getAppContext().getExternalCacheDir() : BaseYMTApp.getAppContext().getCacheDir(), "edit");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
