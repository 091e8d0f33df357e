/*
 * Adds an optional badge to an image view: a red dot with a white ring, drawn near the top-right
 * corner over the normal image. setIsShow toggles the badge and forces a redraw, and onDraw paints
 * it only while the flag is set, sharing one Paint between both circles.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyrotec.app.mass.ymt_main.R;

public class ChannelImageView extends AppCompatImageView {
    /**
     * Badge flag; false by default, so a new view draws only its image.
     */
    private boolean isShow = false;
    private Paint paint;

    public ChannelImageView(Context context) {
        super(context);
    }

    public ChannelImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the flag boxed as a Boolean.
     */
    public Boolean getIsShow() {
        return isShow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // paint is created in onFinishInflate for instances inflated from XML, and here for
        // instances constructed in code.
        if (isShow) {
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.px_2));
                paint.setAntiAlias(true);
                paint.setDither(true);
            }
            // A white circle of radius px_10 goes first and a red one of radius px_8 is drawn over
            // it at the same center, leaving a white ring px_2 wide around the red dot.
            paint.setColor(Color.parseColor("#FFFFFF"));
            // The center sits px_22 in from the right edge and px_26 down from the top, so it
            // follows the view's current width.
            canvas.drawCircle(getWidth() - getResources().getDimensionPixelSize(R.dimen.px_22),
                    getResources().getDimensionPixelSize(R.dimen.px_26),
                    getResources().getDimensionPixelSize(R.dimen.px_10),
                    paint);
            paint.setColor(Color.parseColor("#F43530"));
            canvas.drawCircle(getWidth() - getResources().getDimensionPixelSize(R.dimen.px_22),
                    getResources().getDimensionPixelSize(R.dimen.px_26),
                    getResources().getDimensionPixelSize(R.dimen.px_8),
                    paint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        // 填充
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 画笔粗细
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.px_2));
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * Takes a boxed Boolean; passing null throws when it is unboxed into the primitive field.
     * invalidate makes the change show on the next draw.
     */
    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }
}
