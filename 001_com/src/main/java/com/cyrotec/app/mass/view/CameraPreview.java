/*
 * Shows a live preview on this SurfaceView from a Camera supplied by the caller. When the surface
 * appears, the camera is bound to it and preview starts. When the surface changes, a preview size
 * close to the recording dimensions from VideoRecorderActivity is picked and a continuous or
 * automatic focus mode is chosen if offered. Preview is then restarted with those parameters.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyrotec.app.mass.activity.VideoRecorderActivity;
import com.cyrotec.app.util.LogUtil;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Context mContext;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    List<Camera.Size> mSupportedPreviewSizes;
    Camera.Size mPreviewSize;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mContext = context;
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The camera must already be open, since its supported sizes are read here once and reused
        // on every surface change.
        mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        for (Camera.Size size : mSupportedPreviewSizes) {
            LogUtil.ld("支持的屏幕："+size.width + " : " + size.height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Preview needs the surface, so it starts here; a failure is only printed.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is stopped or released when the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Camera.Parameters parameters = mCamera.getParameters();
        // 根据获取到的所有摄像头支持的尺寸，查找出那个比较合适的尺寸来作为我们的视频尺寸
        if (mSupportedPreviewSizes != null) {
            // The target is the recording size, not the surface's w and h.
            mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, VideoRecorderActivity.VIDEOWIDTH, VideoRecorderActivity.VIDEOHEIGTH);
        }
        // 设置参数
        if (mPreviewSize != null) {
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            requestLayout();
        }
        // Continuous-picture focus is preferred over plain auto; if neither is listed, the focus
        // mode stays unchanged.
        if (Build.VERSION.SDK_INT > 14) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // Autofocus mode is supported
                // set the focus mode
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                LogUtil.ld("获取到自动对焦 FOCUS_MODE_CONTINUOUS_PICTURE");
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                LogUtil.ld("获取到自动对焦 FOCUS_MODE_AUTO");
            }
        }

        try {
            // Preview is stopped first so the new preview size can be applied; any failure in
            // these three calls is ignored.
            mCamera.stopPreview();
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
        }


    }

    // 一个比较适合的预览尺寸获取方法：
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Works in two passes. The first keeps sizes whose width/height ratio is within 0.1 of w/h
        // and picks the one whose height is closest to h; if none qualifies, the second picks the
        // closest height regardless of ratio. With w = 640, h = 480 (ratio 1.33) and sizes
        // 1280x720, 640x480 and 320x240, 1280x720 is skipped (1.78) and 640x480 wins with a height
        // difference of 0. Ties keep the earlier size because the test is strictly less than.
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size that also matches the screen ratio
        // 首先尝试找到一个预览尺寸，这个尺寸即能和屏幕尺寸相匹配，也能和宽高比相匹配
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // 如果上面的方法没有找到合适的预览尺寸，则放宽尺寸比例的限制，如果还是找不到则一直放宽尺寸限制
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }


}
