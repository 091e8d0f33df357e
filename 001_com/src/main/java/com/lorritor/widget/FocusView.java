/*
 * An overlay that outlines two rectangles with 8 px strokes, a focus area in red and a metering
 * area in green; each setter stores its rectangle and redraws.
 */
package com.lorritor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FocusView extends View {

    private Rect focusRect;
    /**
     * Drawn only while focusRect is also set.
     */
    private Rect meteringRect;

    private Paint paint;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setFocusRect(Rect rect) {
        // Keeps the caller's Rect object itself, so later changes to it appear on the next redraw;
        // null hides the outline.
        this.focusRect = rect;
        invalidate();
    }

    public void setMeteringRect(Rect rect) {
        this.meteringRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0);

        // With no focus area nothing is drawn, and the metering area is skipped as well.
        if (focusRect == null) {
            return;
        }

        paint.setColor(Color.RED);
        canvas.drawRect(focusRect, paint);

        if (meteringRect == null) {
            return;
        }

        paint.setColor(Color.GREEN);
        canvas.drawRect(meteringRect, paint);
    }
}
