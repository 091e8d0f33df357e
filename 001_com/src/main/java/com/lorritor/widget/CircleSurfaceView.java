/*
 * A SurfaceView that clips its own drawing to a circle. onMeasure stores the centre and a radius
 * inset by a padding resource. draw applies that clip before the framework drawing runs, so every
 * later drawing step of the view stays inside the circle.
 */
package com.lorritor.widget;

import com.lorritor.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceView;

/**
 * 景片
 */
public class CircleSurfaceView extends SurfaceView {

    private static final String TAG = CircleSurfaceView.class.getSimpleName();

    /**
     * The radius is derived from the horizontal centre alone, so on a non-square view the circle
     * follows the width.
     */
    private int radius;
    private int centerX;
    private int centerY;
    /**
     * Inset in px read from a dimension resource; it stays 0 in the layout editor, where the
     * circle then touches the left and right edges.
     */
    private int surfacePadding;

    public CircleSurfaceView(Context context) {
        this(context, null);
    }

    public CircleSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            surfacePadding = (int) context.getResources().getDimension(R.dimen.lorritor_global_surfaceview_padding);
        }
    }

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
        // Example: width 600 and padding 20 give centre x 300 and radius 280.
        final int radius = centerX - surfacePadding;
        this.radius = radius;
    }

    /**
     * Gives 300dp when the parent sets no limit, otherwise the size the spec carries, including
     * for wrap_content.
     */
    private int measured(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            // 未指定模式，如果没有指定一个 size，就需要用 dp 转为 px 的方式给一个默认 size
            case MeasureSpec.UNSPECIFIED:
                specSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                break;

            // 表示精确尺寸，当我们将控件的 layout_width 或 layout_height 指定为具体数值时如 100dp
            // 或者为 FILL_PARENT 是都是控件大小已经确定的情况，都是精确尺寸
            case MeasureSpec.EXACTLY:
                break;

            // 表示大小为 wrap_content 时，子控件想要多大它就给多大，但最大不能超过 parent size
            case MeasureSpec.AT_MOST:

                break;

            default:
                specSize = 0;
                break;
        }

        return specSize;
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip must be set before super.draw so that it covers everything drawn after it; it
        // uses the centre and radius from the last onMeasure.
        drawSurfaceView(canvas);
        super.draw(canvas);
    }

    private void drawSurfaceView(Canvas canvas) {
        Path path = new Path();
        path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        // INTERSECT narrows any clip the canvas already has rather than replacing it.
        canvas.clipPath(path, Region.Op.INTERSECT);
    }
}
