/*
 * Draws a circular frame around a preview area: a solid inner arc and a dashed outer arc, each
 * sweeping 270 degrees and leaving a 90-degree gap at the bottom, plus a progress animation that
 * fills that gap on both rings. onMeasure sizes the two bounding rectangles from the view size and
 * padding resources. onDraw draws the inner ring, then the outer ring, then the progress arcs,
 * which read value, the fraction written by the ValueAnimator listener. startAnimator runs the
 * fill, and setSate or the color setters recolor the rings.
 */
package com.lorritor.widget;

import com.lorritor.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.app.ActivityCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 景片
 */
public class CircleSurfaceViewOver extends View {

    private static final String TAG = CircleSurfaceView.class.getSimpleName();

    /**
     * Bounds of the dashed outer ring: the inner bounds widened by innerPadding on each side.
     */
    private RectF outRectF;
    /**
     * Bounds of the solid inner ring: a square of side 2*radius around the centre.
     */
    private RectF innerRectF;

    private int centerX;
    private int centerY;
    private int surfacePadding;
    private int radius;
    private int innerPadding;
    /**
     * Color of the solid inner arc and its progress arc; it is 0 in the layout editor, where no
     * colors are read.
     */
    private int lineColor;
    private int dashLineColor;

    private Paint innerPaint;
    private Paint outPaint;
    private Paint animatorPaint;
    private Paint paint;

    private PaintFlagsDrawFilter filter;

    private DashPathEffect pathEffect;

    private PathMeasure animatorPathMeasure;
    private float animatorLength;

    /**
     * Progress arcs start at 45 degrees, measured clockwise from the positive x-axis (lower
     * right), and sweep 90 degrees to 135 degrees, which is exactly the gap the main arcs leave.
     */
    private static final int animatorStartAngle = 45;
    private static final int animatorSweepAngle = 90;

    private ValueAnimator valueAnimator;

    private Path animatorPath;

    private Path innerAnimatorPath;

    private PathMeasure innerAnimatorPathMeasure;
    private float innerAnimatorLength;

    /**
     * Main arcs run from 135 degrees through left, top and right to 405 degrees (45), leaving the
     * bottom quarter open.
     */
    private int startAngle = 135;
    private int sweepAngle = 270;

    /**
     * True between the end of a run and the next start.
     */
    boolean isEnd;

    public CircleSurfaceViewOver(Context context) {
        this(context, null);
    }

    public CircleSurfaceViewOver(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSurfaceViewOver(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            lineColor = ActivityCompat.getColor(context, R.color.lorritor_global_btn_color);
            dashLineColor = ActivityCompat.getColor(context, R.color.lorritor_global_circle_frame_dash_line_color);
            innerPadding = (int) context.getResources().getDimension(R.dimen.lorritor_global_surfaceview_inner_padding);
            surfacePadding = (int) context.getResources().getDimension(R.dimen.lorritor_global_surfaceview_padding);
        }


        outRectF = new RectF();
        outPaint = new Paint();
        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is read even in the layout editor, unlike the other resources, and the
        // same width is used for both rings and the progress paint.
        float strokeWidth = context.getResources().getDimension(R.dimen.lorritor_global_surfaceview_stroke_width);
        outPaint.setStrokeWidth(strokeWidth);

        innerRectF = new RectF();

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(strokeWidth);


        /**
         * 虚线
         */
        pathEffect =
                new DashPathEffect(new float[]{2.5f, 8}, 0);

        /**
         * 图片抗锯齿平滑处理
         */
        filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


        innerAnimatorPathMeasure = new PathMeasure();
        innerAnimatorPath = new Path();

        animatorPath = new Path();
        animatorPathMeasure = new PathMeasure();
        animatorPaint = new Paint();
        animatorPaint.setAntiAlias(true);
        animatorPaint.setStyle(Paint.Style.STROKE);
        animatorPaint.setColor(dashLineColor);
        // Dashes of 2.5 px with 8 px gaps at phase 0; the outer ring uses the same effect.
        animatorPaint.setPathEffect(pathEffect);
        animatorPaint.setStrokeWidth(getResources().getDimension(R.dimen.lorritor_global_surfaceview_stroke_width));

        paint = new Paint();
        float bitmapPadding = 1.f;
        paint.setStrokeWidth(bitmapPadding);
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);

        // Animates value linearly from 0 to 1, over the duration last passed to
        // setAnimatorDuration or else the ValueAnimator default.
        valueAnimator = ValueAnimator.ofFloat(0.f, 1.0f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the fraction and redraws; drawAnimatorCircle turns it into an
                // arc length.
                value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isEnd = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Progress fraction from 0 to 1; it is 0 until the first run, so no progress arc shows before
     * startAnimator.
     */
    float value;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measured(widthMeasureSpec);
        int height = measured(heightMeasureSpec);

        setMeasuredDimension(width, height);

        final int centerX = width / 2;
        final int centerY = height / 2;

        this.centerX = centerX;
        this.centerY = centerY;

        final int radius = centerX - surfacePadding;
        this.radius = radius;

        // Example: a 600x600 view with surfacePadding 20 and innerPadding 10 gives centre 300 and
        // radius 280, so innerRectF spans 20..580 and outRectF spans 10..590 on each axis.
        outRectF.left = centerX - radius - innerPadding;
        outRectF.top = centerY - radius - innerPadding;
        outRectF.right = centerX + radius + innerPadding;
        outRectF.bottom = centerY + radius + innerPadding;

        innerRectF.left = centerX - radius;
        innerRectF.top = centerY - radius;
        innerRectF.right = centerX + radius;
        innerRectF.bottom = centerY + radius;

        // drawAnimatorCircle rebuilds both paths and both lengths on every frame from the current
        // rectangles.
        animatorPath.addArc(outRectF, animatorStartAngle, animatorSweepAngle);
        animatorPathMeasure.setPath(animatorPath, false);
        if (animatorLength == 0) {
            animatorLength = animatorPathMeasure.getLength();
        }

        final int sweepAngle = 90;

        innerAnimatorPath.addArc(innerRectF, animatorStartAngle, sweepAngle);
        innerAnimatorPathMeasure.setPath(innerAnimatorPath, false);
        if (innerAnimatorLength == 0) {
            innerAnimatorLength = innerAnimatorPathMeasure.getLength();
        }
    }


    private int measured(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            // 未指定模式，如果没有指定一个 size，就需要用 dp 转为 px 的方式给一个默认 size
            case MeasureSpec.UNSPECIFIED:
                specSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                break;
            /**
             * 表示精确尺寸，当我们将控件的 layout_width 或 layout_height 指定为具体数值时如 100dp
             * 或者为 FILL_PARENT 是都是控件大小已经确定的情况，都是精确尺寸
             */
            case MeasureSpec.EXACTLY:
                break;

            /**
             * 表示大小为 wrap_content 时，子控件想要多大它就给多大，但最大不能超过 parent size
             */
            case MeasureSpec.AT_MOST:

                break;

            default:
                specSize = 0;
                break;
        }

        return specSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the progress arcs come last so they paint over the white gap arc drawn
        // with the inner ring.
        drawInnerCircle(canvas);
        drawOutCircle(canvas);
        drawAnimatorCircle(canvas);
        resetAnimator(canvas);
    }

    private void resetAnimator(Canvas canvas) {
        if (isEnd) {
            animatorPath.reset();
            canvas.drawPath(animatorPath, animatorPaint);
        }
    }

    private void drawAnimatorCircle(Canvas canvas) {

        // The path is rebuilt on each frame from outRectF, so a new measured size takes effect on
        // the next draw.
        animatorPath.reset();
        animatorPath.addArc(outRectF, animatorStartAngle, animatorSweepAngle);
        animatorPathMeasure.setPath(animatorPath, false);
        animatorLength = animatorPathMeasure.getLength();

        animatorPath.reset();
        animatorPaint.setColor(dashLineColor);
        // Takes the first value fraction of the arc: with radius 290 the 90-degree arc is about
        // 455.5 px, and value 0.5 gives the segment 0..227.8, which reaches the bottom centre at
        // 90 degrees. With value 0 the segment is empty.
        animatorPathMeasure.getSegment(0f,
                value * animatorLength, animatorPath, true);
        animatorPaint.setPathEffect(pathEffect);
        canvas.drawPath(animatorPath, animatorPaint);


        /**
         * 绘制内圆动画
         */
        innerAnimatorPath.reset();
        // The inner progress arc uses the same fraction of its own length, so both arcs reach the
        // same angle at the same moment.
        innerAnimatorPath.addArc(innerRectF, animatorStartAngle, animatorSweepAngle);
        innerAnimatorPathMeasure.setPath(innerAnimatorPath, false);
        innerAnimatorLength = innerAnimatorPathMeasure.getLength();
        innerAnimatorPath.reset();
        innerAnimatorPathMeasure.getSegment(0f, value * innerAnimatorLength, innerAnimatorPath, true);

        innerPaint.setColor(lineColor);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(innerAnimatorPath, innerPaint);

    }

    private void drawInnerCircle(Canvas canvas) {
        // The white arc covers the bottom gap under the progress arc; it uses whatever cap
        // innerPaint holds, which is butt on the first frame and round after that.
        innerPaint.setColor(Color.WHITE);
        canvas.drawArc(innerRectF, 45, 90, false, innerPaint);

        innerPaint.setColor(lineColor);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(innerRectF, startAngle, sweepAngle, false, innerPaint);
    }

    private void drawOutCircle(Canvas canvas) {

        outPaint.setColor(dashLineColor);
        outPaint.setPathEffect(pathEffect);
        canvas.drawArc(outRectF, startAngle, sweepAngle, false, outPaint);
    }

    /**
     * The new color takes effect in the next onDraw, which sets colors on the paints on every
     * frame.
     */
    public void setSurfaceFrameLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setSurfaceFrameDashLineColor(int dashLineColor) {
        this.dashLineColor = dashLineColor;
        invalidate();
    }

    private void drawSurfaceView(Canvas canvas) {
        Path path = new Path();
        path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        canvas.drawCircle(centerX, centerY, radius - 1, paint);
        canvas.setDrawFilter(filter);
        canvas.clipPath(path, Region.Op.REPLACE);
    }

    /**
     * Only SUCCESS and FAILED recolor the inner arc; COMPLETED or any other value leaves it
     * unchanged and does not redraw.
     */
    public void setSate(@State int state) {

        if (state == State.FAILED) {
            lineColor = Color.parseColor("#b52a23");
            invalidate();
        }

        if (state == State.SUCCESS) {
            lineColor = Color.parseColor("#6780cc");
            invalidate();
        }
    }

    /**
     * 状态常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int SUCCESS = 0;
        int FAILED = 1;
        int COMPLETED = 2;
    }

    /**
     * Sets the time for one run from 0 to 1; call it before startAnimator for it to apply to that
     * run.
     */
    public void setAnimatorDuration(long duration) {
        valueAnimator.setDuration(duration);
    }

    /**
     * Runs the fill from 0 to 1, after which isEnd is true and value stays 1, so both progress
     * arcs remain at full length.
     */
    public void startAnimator() {
        valueAnimator.start();
    }
}
