/*
 * A TextView that sets its text color from the checked state on every draw and, while checked,
 * paints a rounded bar along its bottom edge. Each setter stores its value and invalidates, so
 * onDraw applies the change on the next pass.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 类描述：    底部有边框的Tv
 */
public class BorderBottomTextView extends TextView {
    private int strokeWidth = 10;
    private boolean checked = false;
    private String lineColor = "#333333";
    /**
     * checkColor and normalColor stay 0, a fully transparent color, until their setters run.
     */
    private int checkColor = 0;

    public BorderBottomTextView(Context context) {
        super(context);
    }

    public BorderBottomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderBottomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int normalColor = 0;
    private int lineMargin = 0;

    public void setLineMargin(int margin) {
        this.lineMargin = margin;
        invalidate();
    }

    public void setLineColor(String color) {
        this.lineColor = color;
        invalidate();
    }

    public void setSrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }


    public void setCheckd(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean getCheckStatus() {
        return checked;
    }

    public void setCheckColor(String color) {
        // Parsed at once, so a malformed string throws here rather than during drawing.
        this.checkColor = Color.parseColor(color);
        invalidate();
    }

    public void setNormalColor(String color) {
        this.normalColor = Color.parseColor(color);
        invalidate();
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        // The bar is a filled shape, so strokeWidth sets its height rather than an outline width.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(lineColor));
        paint.setAntiAlias(true);
        if (checked) {
            setTextColor(checkColor);
            // The bar runs from lineMargin to width minus lineMargin and is strokeWidth tall at
            // the very bottom. The corner radius is strokeWidth/2 by integer division, so 10 gives
            // 5 and the ends are fully rounded.
            RectF rect = new RectF(lineMargin, getHeight() - strokeWidth, getWidth() - lineMargin, getHeight());
            canvas.drawRoundRect(rect, strokeWidth / 2, strokeWidth / 2, paint);
        } else {
            setTextColor(normalColor);
        }
    }
}
