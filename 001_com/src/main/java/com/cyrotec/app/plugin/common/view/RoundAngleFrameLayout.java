/*
 * Clips a FrameLayout's content to rounded corners, each with its own radius. dispatchDraw draws
 * the children into an offscreen layer and then erases a corner piece at each corner whose radius
 * is above zero. It uses a DST_OUT paint for this, then restores the layer to composite the
 * result. configView or configAll sets the radii and invalidates. All radii start at zero, so
 * nothing is clipped until one is set.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundAngleFrameLayout extends FrameLayout {
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * Corner paint. Its DST_OUT mode removes existing pixels wherever a shape is drawn, so only
     * its alpha matters, not its color.
     */
    private Paint paint = new Paint();
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The path traces the square corner and then the quarter arc back, so only the sliver between
     * them is erased. With radius 20 and height 100, it goes (0,80) to (0,100) to (20,100), then
     * along the arc of the oval (0,60)-(40,100) from 90 to 180 degrees, ending at (0,80).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }


    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc starts at 0 degrees, at (width, height - r), and sweeps to 90 degrees,
            // ending at (width - r, height) where the path began.
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }


    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // The arc starts at -90 degrees, the top point (r, 0), and sweeps -90 degrees to the
            // left point (0, r), closing back to the start.
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, paint);
        }

    }


    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0 degrees, at (width, r), and sweeps -90 degrees to (width - r,
            // 0), the path's starting point.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, paint);
        }

    }

    public void configAll(float radius) {
        configView(radius, radius, radius, radius);
    }

    public void configView(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer covers the whole canvas, so children and corner erasures land in one offscreen
        // buffer. DST_OUT therefore removes only what the children drew, not what the parent drew
        // beneath this view.
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.saveLayer(rectF, layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Pops the layer and composites it through layerPaint's default mode, leaving the corners
        // transparent.
        canvas.restore();
    }

    /**
     * Paint setup lives in this constructor, which the other two reach through this(...), so every
     * instance gets it.
     */
    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }
}
