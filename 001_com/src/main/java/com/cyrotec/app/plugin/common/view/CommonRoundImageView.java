/*
 * Rounds chosen corners of an ImageView. It draws the view into an offscreen bitmap, erases the
 * corner regions there, and then copies the bitmap to the real canvas. Each corner helper fills
 * the area between a view corner and an elliptical arc using a DST_OUT paint, which clears those
 * pixels so the corner turns transparent. The radii come from XML attributes or defaults.
 * setRoundCircle sets the radii and which corners to round, and nothing is rounded until it picks
 * a type other than NONE.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@SuppressLint("AppCompatCustomView")
public class CommonRoundImageView extends ImageView {
    /**
     * Default radii. When attributes are present, 20 is taken as raw pixels; when the view is
     * built in code, 20 is multiplied by density, so a density of 3 gives 60 px.
     */
    private int cornerRadiusX = 20;
    private int cornerRadiusY = 20;
    /**
     * No transfer mode, so the finished bitmap is copied over the canvas as is.
     */
    private Paint bitmapPaint;
    private Paint cornerPaint;
    private Type roundType = Type.NONE;

    public CommonRoundImageView(Context context, AttributeSet attrs, int defState) {
        super(context, attrs, defState);
        initAttributes(context, attrs);
    }

    public CommonRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public CommonRoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * 画左下角弧度
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Traces the corner square (0, h−ry) → (0, h) → (rx, h), then arcs from the oval's bottom
        // point (angle 90) to its left point (180). Closing the path leaves only the area outside
        // the curve.
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2,
                cornerRadiusX * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 画左上角弧度
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Same shape at the top-left: the arc runs from the top point (−90) backwards to the left
        // point (−180).
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0,
                cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 右下角弧度
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        // Arc from the oval's right point (0°) to its bottom point (90°), bounding the region
        // between (w, h) and the curve.
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight()
                - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 画右上角弧度
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        // Arc from the top point (−90°) to the right point (0°) of an oval in the top-right 2rx ×
        // 2ry box.
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(),
                0 + cornerRadiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // XML radii fall back to the unscaled defaults when the attributes are missing.
        if (attrs != null) {// 可以在xml中直接配置属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonRoundImageView);
            cornerRadiusX = ta.getDimensionPixelSize(R.styleable.CommonRoundImageView_radius_width, cornerRadiusX);
            cornerRadiusY = ta.getDimensionPixelSize(R.styleable.CommonRoundImageView_radius_height, cornerRadiusY);
            ta.recycle();
        } else { //也可以在代码中配置
            float density = context.getResources().getDisplayMetrics().density;
            // The compound assignment truncates the float product to int; density 2.75 gives 55.
            cornerRadiusX *= density;
            cornerRadiusY *= density;
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever this paint draws; the white color only
        // supplies full alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // A full-size bitmap is allocated on every draw. A zero width or height makes
            // createBitmap throw, which the catch logs, and then nothing is drawn.
            Bitmap mBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(mBitmap);
            // The view's normal drawing lands in the offscreen bitmap, so corner erasing cannot
            // touch what is already on the real canvas.
            super.draw(canvas2);// 将控件画到中介图层中
            // Each case erases only the listed corners; NONE leaves the bitmap untouched.
            switch (roundType) {
                case TYPE_ALL: {
                    drawTopLeftCorner(canvas2);
                    drawBottomLeftCorner(canvas2);
                    drawTopRightCorner(canvas2);
                    drawBottomRightCorner(canvas2);
                }
                break;
                case TYPE_TOP: {
                    drawTopLeftCorner(canvas2);
                    drawTopRightCorner(canvas2);
                }
                break;
                case TYPE_BOTTOM: {
                    drawBottomLeftCorner(canvas2);
                    drawBottomRightCorner(canvas2);
                }
                break;
                case TYPE_LEFT: {
                    drawTopLeftCorner(canvas2);
                    drawBottomLeftCorner(canvas2);
                }
                break;
                case TYPE_RIGHT: {
                    drawTopRightCorner(canvas2);
                    drawBottomRightCorner(canvas2);
                }
                break;
                case TYPE_LEFT_TOP: {
                    drawTopLeftCorner(canvas2);
                }
                break;
                case TYPE_RIGHT_TOP: {
                    drawTopRightCorner(canvas2);
                }
                break;
                case TYPE_LEFT_BOTTOM: {
                    drawBottomLeftCorner(canvas2);
                }
                break;
                case TYPE_RIGHT_BOTTOM: {
                    drawBottomRightCorner(canvas2);
                }
                break;
                case NONE:
                default:
                    break;
            }

            // Copies the result to the real canvas and then frees the bitmap, since the next draw
            // allocates a fresh one.
            canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/CommonRoundImageView");
            Trace.warnTraceDetail("drawImage error", "", "com/ymt360/app/plugin/common/view/CommonRoundImageView");
            e.printStackTrace();
        }
    }

    public enum Type {
        NONE,
        TYPE_ALL,
        TYPE_TOP,
        TYPE_BOTTOM,
        TYPE_LEFT,
        TYPE_RIGHT,
        TYPE_LEFT_TOP,
        TYPE_RIGHT_TOP,
        TYPE_LEFT_BOTTOM,
        TYPE_RIGHT_BOTTOM
    }

    /**
     * Radii are taken as pixels with no density scaling. invalidate() triggers a redraw that uses
     * the new corners.
     */
    public void setRoundCircle(int CornerRadiusX, int CornerRadiusY, Type type) {
        this.cornerRadiusX = CornerRadiusX;
        this.cornerRadiusY = CornerRadiusY;
        roundType = type;
        invalidate();
    }
}
