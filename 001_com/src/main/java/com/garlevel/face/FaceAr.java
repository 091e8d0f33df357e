/*
 * Java face for a native face-AR detector. init first copies the bundled model resources into the
 * app's private model directory through FileUtil, then passes that directory, and an optional
 * comparison rectangle, to the native init. Frame analysis, detector selection, lip and smile
 * detection, and video saving are native methods. A listener, set at init or later, receives
 * lose-face and detected-face events through onLoseFace and onDetFace. release drops the listener
 * and then frees the native side.
 */
package com.garlevel.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;

public class FaceAr {
    static {
        // Loaded when the class initialises, so the native methods are bound before any of them
        // can be called.
        System.loadLibrary("garlevel_face");
    }

    public void init(Context context) {
        init(context, null, null);
    }

    public void init(Context context, FaceChangeListener faceChangeListener, Rect compareRect) {
        this.faceChangeListener = faceChangeListener;

        // Each name is resolved to a raw resource id. An id that is not found is 0, FileUtil then
        // fails to open it, and that one model is skipped while the others are still copied.
        FileUtil.getRawFilePath(context,
                context.getResources().getIdentifier("angle_super_v1","raw",
                        context.getPackageName()),
                context.getResources().getIdentifier("eye_close","raw",
                        context.getPackageName()),
                context.getResources().getIdentifier("eye_open","raw",
                        context.getPackageName()),
                context.getResources().getIdentifier("eye_svm","raw",
                        context.getPackageName()),
                context.getResources().getIdentifier("lab","raw",
                        context.getPackageName()),
                context.getResources().getIdentifier("ll_md","raw",
                        context.getPackageName()),
                context.getResources().getIdentifier("ud_smile","raw",
                        context.getPackageName())
        );
        // The directory path gets a trailing "/" so that native code receives a directory prefix
        // rather than a file.
        File internalDir = context.getDir(FileUtil.modelDir, Context.MODE_PRIVATE);
        // With no compareRect, the sentinel -1, -1 and a size of 0 x 0 are sent in place of a
        // region.
        if (compareRect == null) {
            init(internalDir.getPath() + "/",-1,-1,0,0);
        } else {
            init(internalDir.getPath() + "/", compareRect.left, compareRect.top, compareRect.width(), compareRect.height());
        }
    }

    private native void init(String modelDir, int x, int y, int width, int height);

    public native int faceDet(byte[] yuv, int width, int height, FaceInfo faceInfo, boolean isFullScreen);

    public native void setType(int type);

    public native int lipDetect(LLBitmap imageSrc, Bitmap.Config config);

    public native void saveVideo(String fileName);

    public native int detectFaceSmile();

    /**
     * Detector codes 1 to 6, grouped as head movement (1 to 3) and face actions (4 to 6).
     */
    public static final int LLFaceARDetectorFaceToLeft = 0x01;
    public static final int LLFaceARDetectorFaceToRight = 0x02;
    public static final int LLFaceARDetectorSwingHead = 0x03;

    public static final int LLFaceARDetectorBlink = 0x04;
    public static final int LLFaceARDetectorSmile = 0x05;
    public static final int LLFaceARDetectorLip = 0x06;

    private native void nRelease();

    /**
     * The listener is cleared before the native release, so events after this call reach no one.
     */
    public void release() {
        faceChangeListener = null;
        nRelease();
    }

    /**
     * Both event methods log and then forward only when a listener is set.
     */
    void onLoseFace() {
        LLog.i("FaceAr", "onLoseFace");
        if (faceChangeListener != null) {
            faceChangeListener.onLoseFace();
        }
    }

    void onDetFace(boolean isCurrentDetector) {
        LLog.i("FaceAr", "onDetFace: " + isCurrentDetector);
        if (faceChangeListener != null) {
            faceChangeListener.onDetFace(isCurrentDetector);
        }
    }

    private FaceChangeListener faceChangeListener;

    public void setFaceChangeListener(FaceChangeListener faceChangeListener) {
        this.faceChangeListener = faceChangeListener;
    }

    public interface FaceChangeListener {
        void onLoseFace();

        void onDetFace(boolean isCurrentDetector);
    }
}
