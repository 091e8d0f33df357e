/*
 * A TextView that draws a rounded-rectangle outline over its text. The other constructors delegate
 * to the three-argument one, which reads width, color and radius from XML attributes and then
 * builds the paint. That order guarantees borderPaint exists before any setter or draw uses it.
 * The setters keep the fields and the paint in step and invalidate.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

public class BorderTextView extends TextView {
    private int borderColor = Color.parseColor("#000000");
    private float borderWidth = 2.0f;
    private float borderRadius = 3.0f;
    private RectF borderRect;
    private Paint borderPaint;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }


    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.BorderTextView);
        // 属性下标：0 边框宽度，1 边框颜色，2 圆角半径
        borderColor = typedArray.getColor(1,
                borderColor);
        // The defaults are truncated to int for getDimensionPixelSize, so 2.0 and 3.0 pass as 2
        // and 3 pixels.
        borderWidth = typedArray.getDimensionPixelSize(0, (int) borderWidth);
        borderRadius = typedArray.getDimensionPixelSize(2, (int) borderRadius);
        // The TypedArray is recycled once read. initPaint runs only after the values are final,
        // because the paint copies the width and color.
        typedArray.recycle();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Inset by half the stroke so the centred stroke stays inside the view. For example, width
        // 2 on a 100x40 view gives the rect (1,1,99,39). It is drawn after super.onDraw, so it
        // lies over the text and background.
        borderRect = new RectF(1.0f * borderWidth / 2,
                1.0f * borderWidth / 2,
                width - 1.0f * borderWidth / 2,
                height - 1.0f * borderWidth / 2);

        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);

    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        // The radius is read only in onDraw, so the paint needs no update.
        this.borderRadius = borderRadius;
        invalidate();
    }

    public void setLabelTextColor(int color) {
        setTextColor(color);
        invalidate();
    }

}
