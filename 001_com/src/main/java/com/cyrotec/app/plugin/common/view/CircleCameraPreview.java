package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrotec.app.plugin.common.listener.CircleCameraBitmapListener;

/**
 * Front-camera preview shown in a circle. stopPreviewAndCapture takes a picture and hands it to
 * the listener as a bitmap; restartPreview shows the live picture again.
 */
@SuppressWarnings("deprecation")
public class CircleCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Path clipPath = new Path();
    private Camera camera;
    private boolean surfaceReady;

    public CircleCameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    private void openCamera() {
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /** Shows the live picture again (after a capture or a pause). */
    public void restartPreview() {
        if (camera == null) {
            openCamera();
        } else {
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a picture; false when there is no camera to take it with.
     */
    public boolean stopPreviewAndCapture(final CircleCameraBitmapListener listener) {
        if (camera == null) {
            return false;
        }
        try {
            camera.takePicture(null, null, (data, cam) -> {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (listener != null && bitmap != null) {
                    listener.onBitmapListener(bitmap);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The view is going away; the camera is let go. */
    public void viewDestroyed() {
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }
}
