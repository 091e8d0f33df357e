/*
 * An image view that can show a short text on a colored rounded rectangle instead of an image.
 * When firstName is not empty, onDraw paints its own background and centered text in place of the
 * parent's drawing. setImageBitmap clears the text so the bitmap is drawn again.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.cyrotec.app.mass.util.DisplayUtil;

public class FirstNameImageView extends RoundCornerImageView {

    private String firstName = "";
    /**
     * ARGB color ints; -1 is opaque white.
     */
    private int textColor = -1;
    private int backgroundColor = 0xff53dfb3;

    public FirstNameImageView(Context context) {
        super(context);
    }

    public FirstNameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstNameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstName.equals("")) {
            super.onDraw(canvas);
        } else {
            //绘制背景
            int w = getWidth();
            int h = getHeight();
            Paint backgroudPaint = new Paint();
            backgroudPaint.setColor(backgroundColor);
            // Corner radius of 4dp on both axes, over the full view bounds.
            canvas.drawRoundRect(new RectF(0, 0, w, h), DisplayUtil.dpToPx(4), DisplayUtil.dpToPx(4), backgroudPaint);

            Paint paint = new Paint();
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(DisplayUtil.spToPx(22));
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // A baseline that vertically centers the text's top-to-bottom box. With h 100, top -30
            // and bottom 8, the text is 38 tall, (100-38)/2 is 31, and 31+30 gives y 61.
            int y = ((h - fm.bottom + fm.top) / 2 - fm.top);
            paint.setTextAlign(Paint.Align.CENTER);
            // Center alignment makes x the horizontal middle of the text.
            canvas.drawText(firstName, w / 2, y, paint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing the name first makes the next draw use the bitmap rather than the text.
        setFirstName("", -1, 0xee53dfb3);
        super.setImageBitmap(bm);
    }

    public void setFirstName(String firstName) {
        // White text on a background whose alpha byte is ee, slightly translucent compared with
        // the field's default.
        setFirstName(firstName, -1, 0xee53dfb3);
    }

    public void setFirstName(String firstName, int textColor, int backgroundColor) {
        this.firstName = firstName;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        // Requests a redraw so the new text or colors appear.
        invalidate();
    }
}
