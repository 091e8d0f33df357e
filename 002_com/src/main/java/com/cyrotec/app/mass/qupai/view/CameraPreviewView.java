package com.cyrotec.app.mass.qupai.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览视图：持有相机，Surface 就绪后开始预览，按设定的宽高比测量自身，
 * 并把预览的各阶段通知给监听者（录制器在预览开始前挂上帧回调）。
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    /** 当前相机的预览尺寸，setCamera 时读取 */
    public Camera.Size previewSize;

    private Camera camera;
    private int cameraId;
    private float whRatio;
    private boolean surfaceReady;
    private final List<PreviewEventListener> listeners = new ArrayList<>();

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void addPreviewEventListener(PreviewEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 宽高比（宽/高），0 表示按布局参数测量
     */
    public void setViewWHRatio(float ratio) {
        this.whRatio = ratio;
        requestLayout();
    }

    public void setCamera(Camera camera, int cameraId) {
        if (this.camera != null && this.camera != camera) {
            releaseCameraPreviewView();
        }
        this.camera = camera;
        this.cameraId = cameraId;
        previewSize = camera.getParameters().getPreviewSize();
        if (surfaceReady) {
            startPreview();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    private void startPreview() {
        for (PreviewEventListener listener : listeners) {
            listener.onPrePreviewStart();
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            for (PreviewEventListener listener : listeners) {
                listener.onPreviewFailed();
            }
            return;
        }
        for (PreviewEventListener listener : listeners) {
            listener.onPreviewStarted();
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera focused) {
                    for (PreviewEventListener listener : listeners) {
                        listener.onAutoFocusComplete(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            // 不支持自动对焦的相机
            for (PreviewEventListener listener : listeners) {
                listener.onAutoFocusComplete(false);
            }
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void releaseCameraPreviewView() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (whRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width / whRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public interface PreviewEventListener {
        void onPrePreviewStart();

        void onPreviewStarted();

        void onPreviewFailed();

        void onAutoFocusComplete(boolean success);
    }
}
