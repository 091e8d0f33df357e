package com.cyrotec.app.sdk.media.tool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows a local image through a matrix, so it can be moved, scaled and
 * rotated. Loading reports to a TransformImageListener.
 */
public class TransformImageView extends AppCompatImageView {
    /**
     * Longest side a loaded image is decoded to, to keep memory bounded.
     */
    private static final int MAX_BITMAP_SIZE = 2048;

    protected final Matrix currentMatrix = new Matrix();
    @Nullable
    protected Bitmap bitmap;
    @Nullable
    protected TransformImageListener transformImageListener;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(@Nullable TransformImageListener listener) {
        this.transformImageListener = listener;
    }

    /**
     * Decodes the image at the path, scaled down so its longer side is at most 2048 px.
     */
    public void setImageUri(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_BITMAP_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            post(() -> {
                if (transformImageListener != null) {
                    transformImageListener.onLoadFailure(new IllegalArgumentException("无法读取图片：" + path));
                }
            });
            return;
        }
        bitmap = decoded;
        setImageBitmap(decoded);
        currentMatrix.reset();
        setImageMatrix(currentMatrix);
        onImageLaidOut();
        // Reported on a later turn of the main thread, so a listener set right after this call hears it.
        post(() -> {
            if (transformImageListener != null) {
                transformImageListener.onLoadComplete();
            }
        });
    }

    /**
     * Called once a new image is set, before the listener hears of it.
     */
    protected void onImageLaidOut() {
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void postScale(float deltaScale, float px, float py) {
        currentMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(currentMatrix);
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    public void postTranslate(float dx, float dy) {
        currentMatrix.postTranslate(dx, dy);
        setImageMatrix(currentMatrix);
    }

    public void postRotate(float deltaAngle, float px, float py) {
        currentMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(currentMatrix);
        if (transformImageListener != null) {
            float[] values = new float[9];
            currentMatrix.getValues(values);
            transformImageListener.onRotate((float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI)));
        }
    }

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
