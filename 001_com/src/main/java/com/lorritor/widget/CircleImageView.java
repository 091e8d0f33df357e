/*
 * Draws a round avatar widget: a white disc, a ring stroked with a fading white radial gradient,
 * and an image masked to a circle, centred on top of both. Every image entry point decodes or
 * renders a bitmap, passes it through createCircleBitmap, and then calls setup, which wraps the
 * result in a shader and requests a redraw. onMeasure fixes the diameter that onDraw uses and
 * builds the gradient once. onDraw paints the background, then the ring, then the image, so the
 * image sits over the other two.
 */
package com.lorritor.widget;

import com.lorritor.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class CircleImageView extends View {

    private static final String TAG = CircleImageView.class.getSimpleName();

    /**
     * Circle-masked image; when it is null, onDraw paints only the disc and the ring.
     */
    private Bitmap mBitmap;

    private BitmapShader mBitmapShader;
    private Paint mPaint;
    private Paint mBorderPaint;
    private Paint mBitmapPaint;
    /**
     * Measured width, used as the diameter of every circle and for centring on both axes.
     */
    private int width;
    /**
     * Inset in px of the white disc from the view edge: 7dp, or 0 in the layout editor.
     */
    private float padding;
    /**
     * Inset in px of the centre line of the gradient ring: 5dp, or 0 in the layout editor.
     */
    private float outPadding;
    private Matrix matrix;
    /**
     * Built on the first measure only, so later size changes keep the first centre and radius.
     */
    private RadialGradient gradient;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Stays 0 in the layout editor, which gives the ring a zero stroke width, and Android
        // draws that as a hairline.
        float bitmapPadding = 0;
        if (!isInEditMode()) {
            padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
            outPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

            bitmapPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        }

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(bitmapPadding);

        // Starts with the default avatar drawable, so the view shows an image before any setter is
        // called.
        mBitmap = createCircleBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.lorritor_avatar));

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        matrix = new Matrix();

        setup();
    }

    /**
     * Returns a same-size ARGB_8888 copy whose pixels outside the inscribed round shape are
     * transparent, or null for null input or when any step throws.
     */
    public Bitmap createCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = null;

        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            // A corner radius equal to the full width is more than half the rectangle, so the
            // canvas clamps it; a square 200x200 input becomes a circle of diameter 200.
            final float roundPx = bitmap.getWidth();
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so only the shape drawn next is opaque.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps the image's pixels only where the white mask is already opaque, which
            // cuts the image to the round shape, so the mask must be drawn first.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int width1 = bitmap.getWidth();
            int height = bitmap.getHeight();
            final Rect src = new Rect(0, 0, width1, height);
            canvas.drawBitmap(bitmap, src, rect, paint);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return output;
    }


    /**
     * A null decode result sets mBitmap to null, and setup then returns without invalidating, so
     * the change shows only on the next redraw.
     */
    public void setImageResource(int resId) {
        mBitmap = createCircleBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId));
        setup();
    }

    /**
     * Draws the drawable into a bitmap of its own size; one without a size draws nothing.
     */
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            mBitmap = null;
            invalidate();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        mBitmap = createCircleBitmap(bitmap);
        setup();
    }

    /**
     * Wraps the current bitmap in a clamped shader for mBitmapPaint and requests a redraw; it does
     * nothing when there is no bitmap.
     */
    private void setup() {
        if (mBitmap == null) {
            return;
        }
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setShader(mBitmapShader);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions come from measuredHeight, but only the measured width is kept for
        // drawing, so a view taller than it is wide still centres the circles on the width.
        setMeasuredDimension(measuredHeight(widthMeasureSpec), measuredHeight(heightMeasureSpec));

        width = measuredHeight(widthMeasureSpec);

        if (gradient == null) {
            // Six white stops fade from alpha 0x60 to 0x10 and are spaced evenly out to radius
            // width/2 because the positions are null; REPEAT restarts the fade beyond that radius.
            // For width 600 the centre is (300, 300) and the radius is 300.
            gradient = new RadialGradient(width / 2, width / 2, width / 2, new int[]{Color.parseColor("#60FFFFFF"),
                    Color.parseColor("#50FFFFFF"), Color.parseColor("#40FFFFFF"), Color.parseColor("#30FFFFFF"),
                    Color.parseColor("#20FFFFFF"), Color.parseColor("#10FFFFFF")}, null, Shader.TileMode.REPEAT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制白色背景
        canvas.drawCircle(width / 2, width / 2, width / 2 - padding, mPaint);

        mBorderPaint.setShader(gradient);
        // The 7dp stroke is centred on radius width/2 - outPadding, so it spans about 1.5dp to
        // 8.5dp in from the edge.
        canvas.drawCircle(width / 2, width / 2, width / 2 - outPadding, mBorderPaint);

        if (mBitmap == null) {
            return;
        }
        int minSize = Math.min(mBitmap.getHeight(), mBitmap.getWidth());
        int maxSize = 800;
        // Maps the shorter side of the bitmap to 800: a 400x300 bitmap gives 800/300, about 2.67,
        // which is applied to the local matrix of the shader.
        float scale = (float) maxSize / minSize;
        matrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(matrix);
        mBitmapPaint.setShader(mBitmapShader);
        // The top-left corner is the centre minus half the unscaled bitmap size: width 600 and a
        // 400x300 bitmap give (100, 150).
        canvas.drawBitmap(mBitmap,
                width / 2 - mBitmap.getWidth() / 2,
                width / 2 - mBitmap.getHeight() / 2,
                mBitmapPaint);
    }

    /**
     * Returns the size for one axis: 300dp when the parent sets no limit, otherwise the size
     * carried in the spec, so AT_MOST (wrap_content) takes all the space offered.
     */
    private int measuredHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            // 未指定模式，如果没有指定一个 size，就需要用 dp 转为 px 的方式给一个默认 size
            case MeasureSpec.UNSPECIFIED:
                specSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                break;

            // 表示精确尺寸，当我们将控件的 layout_width 或 layout_height 指定为具体数值时如 100dp
            // 或者为 FILL_PARENT 是都是控件大小已经确定的情况，都是精确尺寸
            case MeasureSpec.EXACTLY:
                break;

            // 表示大小为 wrap_content 时，子控件想要多大它就给多大，但最大不能超过 parent size
            case MeasureSpec.AT_MOST:

                break;

            default:
                specSize = 0;
                break;
        }

        return specSize;
    }
}
