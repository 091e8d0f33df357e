/*
 * Static wrapper around a native face finder that uses a Haar cascade file. init copies the
 * cascade from raw resources into the private model directory and hands its full path to native
 * init, which must succeed before the find methods are used. The find methods pass a 4-int array
 * to native code and, on success, turn it into a Rect; findFaceInBitmap1 returns a bitmap from
 * native code instead.
 */
package com.garlevel.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;

public class FaceUtil {
    static {
        System.loadLibrary("garlevel_face");
    }

    /**
     * Returns the native init result, so false means the cascade could not be loaded.
     */
    public static boolean init(Context context) {
        FileUtil.getRawFilePath(context,
                context.getResources().getIdentifier("haarcascade_frontalface_alt2","raw",
                        context.getPackageName()));
        File internalDir = context.getDir(FileUtil.modelDir, Context.MODE_PRIVATE);
        return init(internalDir.getPath() + "/" + "haarcascade_frontalface_alt2.xml");
    }

    private native static boolean init(String xmlPath);

    public static native void release();

    public static Rect findFaceInBitmap(Bitmap bitmap) {
        return findFaceInBitmap(bitmap, 0);
    }

    /**
     * The native call fills the array as left, top, right, bottom, which is the order the Rect
     * constructor takes. Returns null when no face is found.
     */
    public static Rect findFaceInBitmap(Bitmap bitmap, int face_angle) {
        int[] faceRect = new int[4];
        boolean hadFace = findFaceInBitmap(bitmap, face_angle, faceRect);
        if (hadFace) {
            return new Rect(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        } else {
            return null;
        }
    }

    public static Rect findFaceInByte(byte[] yuv, int width, int height) {
        return findFaceInByte(yuv, width, height, 0);
    }

    /**
     * The same as the bitmap version, but it works on a YUV frame of the given width and height.
     */
    public static Rect findFaceInByte(byte[] yuv, int width, int height, int face_angle) {
        int[] faceRect = new int[4];
        boolean hadFace = findFaceInByte(yuv, width, height, face_angle, faceRect);
        if (hadFace) {
            return new Rect(faceRect[0], faceRect[1], faceRect[2], faceRect[3]);
        } else {
            return null;
        }
    }

    public static Bitmap findFaceInBitmap1(Bitmap bitmap) {
        return findFaceInBitmap1(bitmap, 0);
    }

    /**
     * This overload passes a null array, while the Rect overloads below always pass an array, all
     * zeros when rect is null.
     */
    public static Bitmap findFaceInBitmap1(Bitmap bitmap, int face_angle) {
        return findFaceInBitmap1(bitmap, face_angle, null, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap findFaceInBitmap1(Bitmap bitmap, Rect rect) {
        return findFaceInBitmap1(bitmap, 0, rect);
    }

    /**
     * Copies the hint rect into left, top, right, bottom order; a null rect gives {0, 0, 0, 0}.
     */
    public static Bitmap findFaceInBitmap1(Bitmap bitmap, int face_angle, Rect rect) {
        int[] faceRect = new int[]{0, 0, 0, 0};
        if (rect != null) {
            faceRect[0] = rect.left;
            faceRect[1] = rect.top;
            faceRect[2] = rect.right;
            faceRect[3] = rect.bottom;
        }
        return findFaceInBitmap1(bitmap, face_angle, faceRect, Bitmap.Config.ARGB_8888);
    }

    private native static boolean findFaceInBitmap(Bitmap bitmap, int face_angle, int[] rect);

    private native static boolean findFaceInByte(byte[] bitmap, int width, int height, int face_angle, int[] rect);

    public native static Bitmap findFaceInBitmap1(Bitmap bitmap, int face_angle, int[] rect, Bitmap.Config config);
}
