/*
 * Static helpers over native image code for YUV camera frames and bitmaps: similarity scores,
 * saving a frame or region to a file, and converting YUV to bitmaps. The public Rect overloads
 * check or clamp the region and fill in default scale and camera values. They then call private
 * native overloads that take the region as x, y, width and height. The byte2BitmapByCheck methods
 * return their bitmap through an LLBitmap argument.
 */
package com.garlevel.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageUtil {
    static {
        System.loadLibrary("garlevel_face");
    }
    /**
     * Camera ids passed as cameraId; byte2Bitmap and byte2BitmapByCheck always pass -1, the
     * frontCamera value.
     */
    public static final int frontCamera = -1;
    public static final int backCamera = 1;

    public static native float detectSame(Bitmap bitmap, byte[] yuv, int width, int height);

    public static native float detectBitmapSame(Bitmap bitmap1, Bitmap bitmap2);

    public static native float detSame(String file1, String file2);

    /**
     * Uses the default length of 1.0f, the same default as the saveImage overloads.
     */
    public static boolean saveImageByRoi(String fileName, byte[] yuv, int width, int height, Rect roi, int cameraId) {
        return saveImageByRoi(fileName, yuv, width, height, roi, 1.0f, cameraId);
    }

    public static boolean saveImageByRoi(String fileName, byte[] yuv, int width, int height, Rect roi, float length, int cameraId) {
        // A null or empty roi saves the whole frame through saveImage, which sends an all-zero
        // region.
        if (roi == null || roi.width() == 0 || roi.height() == 0) {
            return saveImage(fileName, yuv, width, height, length, cameraId);
        }
        return saveImageByRoi(fileName, yuv, width, height, roi.left, roi.top, roi.width(), roi.height(), length, cameraId);
    }

    public static boolean saveImage(String fileName, byte[] yuv, int width, int height, int cameraId) {
        return saveImageByRoi(fileName, yuv, width, height, 0, 0, 0, 0, cameraId);
    }

    public static boolean saveImage(String fileName, byte[] yuv, int width, int height, float length, int cameraId) {
        return saveImageByRoi(fileName, yuv, width, height, 0, 0, 0, 0, length, cameraId);
    }

    private static boolean saveImageByRoi(String fileName, byte[] yuv, int width, int height, int roi_x, int roi_y, int roi_width, int roi_height, int cameraId) {
        return saveImageByRoi(fileName, yuv, width, height, roi_x, roi_y, roi_width, roi_height, 1.0f, cameraId);
    }

    private static native boolean saveImageByRoi(String fileName, byte[] yuv, int width, int height, int roi_x, int roi_y, int roi_width, int roi_height, float length, int cameraId);

    public static native boolean saveBitmap(String fileName, Bitmap bitmap);

    /**
     * The height comes before the width here, unlike saveImage and byte2BitmapByRoi; this overload
     * uses a length of 0f.
     */
    public static boolean byte2BitmapByCheckAndRoi(LLBitmap bitmap, byte[] yuv, int height, int width, Rect rect, Bitmap.Config config, int cameraId) {
        return byte2BitmapByCheckAndRoi(bitmap, yuv, height, width, rect, 0f, config, cameraId);
    }

    /**
     * Returns false for a null or empty rect. Otherwise it clamps the caller's Rect in place to
     * the frame. For example, (-10, 5, 700, 500) on a 640 x 480 frame becomes (0, 5, 640, 480),
     * which is 640 wide and 475 high.
     */
    public static boolean byte2BitmapByCheckAndRoi(LLBitmap bitmap, byte[] yuv, int height, int width, Rect rect, float length, Bitmap.Config config, int cameraId) {
        if (rect == null || rect.width() == 0 || rect.height() == 0) {
            return false;
        }
        if (rect.left < 0) {
            rect.left = 0;
        }
        if (rect.top < 0) {
            rect.top = 0;
        }
        if (rect.right > width) {
            rect.right = width;
        }
        if (rect.bottom > height) {
            rect.bottom = height;
        }
        return byte2BitmapByCheckAndRoi(bitmap, yuv, height, width, rect.left, rect.top, rect.width(), rect.height(), length, config, cameraId);
    }

    private static native boolean byte2BitmapByCheckAndRoi(LLBitmap bitmap, byte[] yuv, int height, int width, int x, int y, int roiWidth, int roiHeight, float length, Bitmap.Config config, int cameraId);

    /**
     * Converts the whole frame to RGB_565 and returns the bitmap the native call left in the
     * holder, or null if the conversion failed.
     */
    public static Bitmap byte2Bitmap(byte[] yuv, int height, int width) {
        LLBitmap llBitmap = new LLBitmap();
        boolean isSuccess = ImageUtil.byte2BitmapByCheck(llBitmap, yuv, height, width, 0, 0, width, height, 0f, Bitmap.Config.RGB_565, -1);
        if (isSuccess) {
            return llBitmap.bitmap;
        }
        return null;
    }

    public static boolean byte2BitmapByCheck(LLBitmap bitmap, byte[] yuv, int height, int width, Rect rect, Bitmap.Config config) {
        return byte2BitmapByCheck(bitmap, yuv, height, width, rect, 0f, config);
    }

    /**
     * Applies the same empty check and in-place clamp as byte2BitmapByCheckAndRoi, but always
     * sends cameraId -1.
     */
    public static boolean byte2BitmapByCheck(LLBitmap bitmap, byte[] yuv, int height, int width, Rect rect, float length, Bitmap.Config config) {
        if (rect == null || rect.width() == 0 || rect.height() == 0) {
            return false;
        }
        if (rect.left < 0) {
            rect.left = 0;
        }
        if (rect.top < 0) {
            rect.top = 0;
        }
        if (rect.right > width) {
            rect.right = width;
        }
        if (rect.bottom > height) {
            rect.bottom = height;
        }
        return byte2BitmapByCheck(bitmap, yuv, height, width, rect.left, rect.top, rect.width(), rect.height(), length, config, -1);
    }

    private static native boolean byte2BitmapByCheck(LLBitmap bitmap, byte[] yuv, int height, int width, int x, int y, int roiWidth, int roiHeight, float length, Bitmap.Config config, int cameraId);

    /**
     * Unlike the Check variants, it does not clamp the rect; the region is passed as given, in
     * RGB_565.
     */
    public static Bitmap byte2BitmapByRoi(byte[] yuv, int width, int height, Rect rect) {
        if (rect == null || rect.width() == 0 || rect.height() == 0) {
            return null;
        }
        return byte2BitmapByRoi(yuv, width, height, rect.left, rect.top, rect.width(), rect.height(), Bitmap.Config.RGB_565);
    }

    private static native Bitmap byte2BitmapByRoi(byte[] yuv, int width, int height, int x, int y, int roiWidth, int roiHeight, Bitmap.Config config);

}
