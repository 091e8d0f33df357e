/*
 * Draws its text over a background band that runs halfHeight pixels above and below the baseline,
 * with the text in its own color. The reported width is the measured text width, and the font
 * metrics are left as the paint sets them.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

/**
 * 以文字基线为中心、上下各 halfHeight 的范围绘制背景色
 */
public class HalfHeightBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int halfHeight;

    public HalfHeightBackgroundSpan(int backgroundColor, int textColor, int halfHeight) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.halfHeight = halfHeight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text.toString(), start, end, rect);

        rect.top = y - halfHeight;
        rect.bottom = y + halfHeight;
        rect.left = Math.round(x);
        rect.right = Math.round(x + paint.measureText(text, start, end));

        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width in whole pixels, rounded the same way as the rectangle in draw.
        return Math.round(paint.measureText(text, start, end));
    }
}
