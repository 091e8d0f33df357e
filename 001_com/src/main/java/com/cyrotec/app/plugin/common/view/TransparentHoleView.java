package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Backdrop with a clear rounded hole cut at its top-right corner, so what lies under that corner
 * (a close button) shows through.
 */
public class TransparentHoleView extends FrameLayout {
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private float holeWidth;
    private float holeTop;
    private float holeHeight;
    private float radius;

    public TransparentHoleView(Context context) {
        this(context, null);
    }

    public TransparentHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Hole of width x height, top pixels below the top edge, flush with the right edge, with
     * corners of the given radius.
     */
    public void setTransparentArea(float width, float top, float height, float radius) {
        this.holeWidth = width;
        this.holeTop = top;
        this.holeHeight = height;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (holeWidth > 0 && holeHeight > 0) {
            hole.set(getWidth() - holeWidth, holeTop, getWidth(), holeTop + holeHeight);
            canvas.drawRoundRect(hole, radius, radius, clearPaint);
        }
    }
}
