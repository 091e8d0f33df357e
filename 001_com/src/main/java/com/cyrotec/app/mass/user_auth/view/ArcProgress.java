/*
 * Draws a ProgressBar as a ring with a gap at the bottom, painting the done share in one colour
 * and the rest in another. The constructor reads stroke width, colours, size, gap angle and round
 * caps from styled attributes. onMeasure turns size and gap into a default view size,
 * onSizeChanged builds the arc rectangle, and onDraw splits the usable sweep by progress over max.
 * onDraw needs arcRect, which exists only after a size change, so a layout pass must come first.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

public class ArcProgress extends ProgressBar {

    /**
     * Defaults are converted with the display density and truncated, so 15dp becomes 30px at
     * density 2.
     */
    private final int defaultStrokeWidth = dpToPx(15);
    private final int defaultDiameter = dpToPx(72);


    private final int defaultUnfinishedColor = 0xFFEAEAEA;
    private final int defaultFinishedColor = 0xFFFFFF00;
    private final int defaultMax = 60;

    private int strokeWidth;
    private int unfinishedColor;
    private int finishedColor;
    private int paintColor;
    private float diameter;
    private int arcAngle;
    private Paint paint;
    private RectF arcRect;

    @Nullable
    private Bitmap cachedBitmap;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // indices into R.styleable.ArcProgress
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        strokeWidth = array.getDimensionPixelOffset(2, defaultStrokeWidth);
        unfinishedColor = array.getColor(6, defaultUnfinishedColor);
        finishedColor = array.getColor(4, defaultFinishedColor);
        diameter = array.getDimensionPixelOffset(5, defaultDiameter);
        paintColor = array.getColor(0, defaultUnfinishedColor);
        // arcAngle is the gap left open at the bottom, in degrees; the ring's drawn sweep is 360
        // minus it.
        arcAngle = array.getInt(3, defaultMax);
        boolean round = array.getBoolean(1, false);
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        if (round) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    protected int dpToPx(int dp) {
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
        // The 1.0f forces float division. With max 100, progress 25 and arcAngle 60: rotation is
        // 0.25, the usable sweep is 300 and angle is 75. The finished arc starts at 120 degrees
        // (90 points straight down) and sweeps 75, and the unfinished arc starts at 195 and sweeps
        // 225.
        float rotation = 1.0f * getProgress() / getMax();
        int totalArcAngle = 360 - arcAngle;
        int arcMidAngle = arcAngle / 2;
        float angle = totalArcAngle * rotation;
        paint.setColor(unfinishedColor);
        canvas.drawArc(arcRect, 90 + arcMidAngle + angle, 360 - arcAngle - angle, false, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(arcRect, 90 + arcMidAngle, angle, false, paint);
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);

        // Only specs that are not EXACTLY are replaced. The ring's rectangle is 2 * diameter wide,
        // so the field acts as the radius here.
        if (widthSize != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (2 * diameter), MeasureSpec.EXACTLY);
        }

        if (heightSize != MeasureSpec.EXACTLY) {
            // The height reaches from the top of the ring down to the ends of the gap, plus 6.
            // With diameter 100 and arcAngle 60, cos of 30 degrees is about 0.866, giving 100 +
            // 86.6 + 6, which truncates to 192.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (diameter + diameter * Math.cos(arcAngle / 360.0d * Math.PI) + 3 * 2), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the path, and insetting by the full stroke width keeps it
        // inside the view. The rect ignores w and h and depends only on diameter.
        arcRect = new RectF(strokeWidth, strokeWidth, 2 * diameter - strokeWidth, 2 * diameter - strokeWidth);
    }

    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF ovalRect, float left, float top, float right, int progress);
    }

}
