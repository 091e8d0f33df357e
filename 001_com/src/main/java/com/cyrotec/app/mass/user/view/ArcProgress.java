/*
 * Draws a ProgressBar as an open arc with its gap at the bottom. The finished part grows clockwise
 * from the lower-left end of the gap, and the unfinished part fills the rest. Styled attributes
 * set the stroke, colors, radius and gap. onMeasure sizes the view from the radius and gap when
 * the size is not exact, onSizeChanged builds the arc rectangle, and onDraw draws into it.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

public class ArcProgress extends ProgressBar {

    @Nullable
    private RectF arcRect;
    private int arcColor;

    /**
     * The arc radius (in pixels).
     */
    private float radius;
    /**
     * Field initializers run after the superclass constructor, so getResources is available to
     * dpToPx here; 72 dp is the fallback radius.
     */
    private final int defaultSize = dpToPx(72);

    /**
     * The default stroke width used to paint the progress
     */
    private final int defaultStrokeWidth = dpToPx(15);
    private final int defaultUnfinishedColor = Color.rgb(234, 234, 234);
    private final int defaultFinishedColor = Color.YELLOW;

    /**
     * The size of the gap in degrees between the start and the end of the progress.
     * X = 360 - Y, where Y is the expected size of the arc, and X is the gapAngle
     *
     * For example, if you need the progress arc to have 300 degrees, Y = 300, therefore X = 360 - 300 = 60
     *
     */
    private final int defaultGapAngle = 60;

    private int gapAngle = defaultGapAngle;
    private int strokeWidth;
    private int unfinishedColor;
    private int finishedColor;

    private Paint paint;

    @Nullable
    private Bitmap cachedBitmap;

    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF arcRect, float textYRatio, float textSizeRatio, float progress, int arcColor);
    }

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // obtain attributes and set paint color
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        strokeWidth = attributes.getDimensionPixelOffset(R.styleable.ArcProgress_arc_stroke_width, defaultStrokeWidth);
        unfinishedColor = attributes.getColor(R.styleable.ArcProgress_arc_unfinished_color, defaultUnfinishedColor);
        finishedColor = attributes.getColor(R.styleable.ArcProgress_arc_finished_color, defaultFinishedColor);
        radius = attributes.getDimensionPixelOffset(R.styleable.ArcProgress_arc_radius, defaultSize);
        // arcColor only seeds the paint; onDraw replaces the color with unfinishedColor and then
        // finishedColor.
        arcColor=attributes.getColor(R.styleable.ArcProgress_arc_color, defaultUnfinishedColor);
        gapAngle = attributes.getInt(R.styleable.ArcProgress_arc_gap_angle, defaultGapAngle);
        boolean roundedCorners = attributes.getBoolean(R.styleable.ArcProgress_arc_rounded_corners, false);
        attributes.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(arcColor);
        if (roundedCorners) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Converts dp to px
     * @param dp the value in dp (Density-independent Pixels)
     * @return the value in px (pixels)
     */
    protected int dpToPx(final int dp) {
        // applyDimension scales by display density and the cast truncates, so 15 dp at density
        // 2.75 is 41.25, giving 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        final float max = (getMax() * 1.0f);
        float progress = getProgress() * 1.0f;
        progress = progress / max;
        int offset = gapAngle / 2;
        // drawArc measures degrees clockwise from 3 o'clock, so 90 is the bottom. With gap 60 and
        // progress 50 of 100, angle is 150: the finished arc sweeps 120 to 270 and the unfinished
        // arc 270 to 420, leaving 60 to 120 empty around the bottom.
        float angle = (360 - gapAngle) * progress;
        // draw unfinished area
        paint.setColor(unfinishedColor);
        // The unfinished part begins where the finished sweep ends and covers the remaining 360 -
        // gapAngle - angle degrees.
        canvas.drawArc(arcRect, offset + 90 + angle, 360 - gapAngle - angle, false, paint);
        // draw finished area
        paint.setColor(finishedColor);
        canvas.drawArc(arcRect, 90 + offset, angle, false, paint);

        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Any non-EXACTLY mode, including the AT_MOST of wrap_content, is replaced by a fixed
        // width of 2 × radius.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (radius * 2), MeasureSpec.EXACTLY);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // Height covers the top half plus the distance the arc ends drop below center, radius
            // × cos(gap / 2), plus 6 px. Radius 72 and gap 60 give 72 + 62.35 + 6, truncated to
            // 140.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (radius + radius * Math.cos(gapAngle * Math.PI / 180 / 2) + 6), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The rectangle depends only on radius and stroke width, not on w and h, and is inset by
        // the full stroke on each side; onDraw relies on it having been built here.
        arcRect = new RectF(strokeWidth, strokeWidth, radius * 2 - strokeWidth, radius * 2 - strokeWidth);
    }
}
