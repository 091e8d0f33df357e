/*
 * Draws a square progress ring: a full black circle as the track and a colored arc that starts at
 * the top and covers progress/max of the circle clockwise. onMeasure takes the smaller of the
 * offered width and height as the side and rescales stroke width and radius so the ring fills it.
 * onDraw uses those values. setProgress triggers a redraw; setMax does not.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.face_ocr.R;

public class CircleProgressBar extends View {

    private int progress = 100;
    private int max = 100;
    private int strokeWidth = 20;
    private int radius = 75;
    /**
     * These keep the 20:75 stroke-to-radius proportion that onMeasure scales from. strokeWidth and
     * radius themselves are overwritten on every measure pass.
     */
    private final int baseStrokeWidth = strokeWidth;
    private final int baseRadius = radius;

    SweepGradient gradient = null;
    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private final TextPaint textPaint = new TextPaint();


    private Bitmap bitmap;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
        gradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{0xfffe9a8e, 0xff3fd1e4, 0xffdc968e}, null);
    }


    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        parentHeight = parentWidth <= parentHeight ? parentWidth : parentHeight;
        int totalWidth = baseStrokeWidth + baseRadius;
        // Example: a 300 px side gives 150 / 2-side and a total of 95, so stroke = 150*20/95 = 31
        // and radius = 150*75/95 = 118. Their sum, 149, fits within half the side.
        strokeWidth = parentHeight / 2 * baseStrokeWidth / totalWidth;
        radius = parentHeight / 2 * baseRadius / totalWidth;
        setMeasuredDimension(parentHeight, parentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The center sits at radius+strokeWidth on both axes, the same circle that the arc bounds
        // below describe.
        canvas.drawCircle(radius + strokeWidth, radius + strokeWidth, radius, paint);

        paint.setColor(0xff3fd1e4);
        // The arc's bounding box is the track's circle: left and top at strokeWidth, right and
        // bottom at 2*radius+strokeWidth.
        rect.set(strokeWidth, strokeWidth, 2 * radius + strokeWidth, 2 * radius + strokeWidth);
        // A start angle of -90 puts the arc's start at twelve o'clock. The sweep is progress/max
        // of 360 degrees, e.g. 25 of 100 gives 90. The float cast keeps the fraction from being
        // cut to 0.
        canvas.drawArc(rect, -90, 360 * ((float) progress / max), false, paint);
        // The paint is reset after each draw, and onDraw sets every attribute it needs again on
        // the next pass.
        paint.reset();
    }

}
