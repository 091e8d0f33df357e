/*
 * Adds an optional circular outline over the parent FirstNameImageView's foreground. It shows only
 * after setBorder has been called and only while getFirstName() is non-empty.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class BorderFirstNameImageView extends FirstNameImageView {
    public BorderFirstNameImageView(Context context) {
        super(context);
    }

    public BorderFirstNameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderFirstNameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean hasBorder;
    private Paint borderPaint2;

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        if (TextUtils.isEmpty(getFirstName())) return;
        if (hasBorder) {
            // The radius is half the shorter side less half the stroke, so the stroke stays inside
            // the view. For example, 100x80 with width 4 gives 38.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - borderPaint2.getStrokeWidth() / 2f, borderPaint2);
        }
    }

    /**
     * Builds a new paint on each call. The new border is used from the next foreground draw.
     */
    public void setBorder(int color, int width) {
        hasBorder = true;
        borderPaint2 = new Paint();
        borderPaint2.setAntiAlias(true);
        borderPaint2.setStyle(Paint.Style.STROKE);
        borderPaint2.setStrokeWidth(width);
        borderPaint2.setColor(color);
    }
}
