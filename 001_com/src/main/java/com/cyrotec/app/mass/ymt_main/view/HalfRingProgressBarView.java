/*
 * Draws a half-ring gauge: a grey background arc spanning totalAngle from startAngle, with a
 * gradient-shaded arc over it whose sweep is proportional to the current value. The constructor
 * reads the XML attributes first. That step sets maxValue and then currentValue, so anglePerValue
 * exists before the value is turned into an angle. Only then does it build the oval, paints and
 * shader from the resolved diameter and stroke width. onDraw asks for another frame every time it
 * runs, so changes made by setCurrentValues or by the animator's listener appear without their own
 * invalidate call.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;

/**
 * 半圆环形进度条
 */
public class HalfRingProgressBarView extends View {
    /**
     * Side length in pixels of the square the arcs are drawn in. initAttrs replaces it from the
     * layout attribute, also defaulting it to 250.
     */
    private float diameter = 250; //直径
    /**
     * Angle in degrees where both arcs begin. 180 is the 9 o'clock position, and Canvas arcs sweep
     * clockwise, so a 180 degree sweep passes over the top and ends at 3 o'clock.
     */
    private float startAngle = 180;//开始位置
    private float totalAngle = 180;//总进度角度
    /**
     * Sweep of the progress arc in degrees, kept equal to currentValue * anglePerValue.
     */
    private float currentAngle = 180;//当前进度角度
    private Paint mProgressPaint;//进度画笔
    private Paint backgroundPaint;
    private RectF oval;
    private float centerX;//中心点坐标x
    private float centerY;//中心点坐标y
    private Matrix matrix;
    private SweepGradient mShader;
    private int[] mShaderColors = {0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
    private ValueAnimator valueAnimator;
    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    private float maxValue = 60;//最大值
    private float currentValue = 0;//当前值
    /**
     * Degrees per unit of value, computed as totalAngle / maxValue. For example, 180 / 100 = 1.8,
     * so a value of 50 draws a 90 degree arc.
     */
    private float anglePerValue;
    private float mStrokeWidth = SizeUtil.px(R.dimen.px_10); //默认10px;
    private int animDuration = 1000;

    public HalfRingProgressBarView(Context context) {
        this(context, null);

    }

    public HalfRingProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfRingProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initDrawing();
    }

    /**
     * 获取自定义属性值
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.cyrotec.app.mass.R.styleable.HalfRingProgressBarView);
        int startColor = a.getColor(2, Color.GREEN);//起始颜色
        // The end color defaults to the start color, so giving only one color yields a
        // single-colored gradient.
        int endColor = a.getColor(3, startColor);//结束颜色
        mShaderColors = new int[]{startColor, endColor};
        diameter = a.getDimension(1, 250);
        // totalAngle has to be read before setMaxValues below, because anglePerValue is computed
        // from it.
        totalAngle = a.getInteger(6, 180);
        mStrokeWidth = a.getDimension(4, SizeUtil.px(R.dimen.px_10));
        currentValue = a.getFloat(0, 0);
        maxValue = a.getFloat(5, 100);
        // The max is applied before the current value because setCurrentValues clamps against
        // maxValue and multiplies by anglePerValue. In the reverse order the value would be
        // clamped to the field default of 60 and scaled by an anglePerValue that is still zero.
        setMaxValues(maxValue);
        setCurrentValues(currentValue);
        a.recycle();
    }

    /**
     * 初始化绘制
     */
    private void initDrawing() {
        oval = new RectF();
        // The oval is inset by half the stroke width on every side, so the stroke, which is
        // centred on the oval's edge, stays inside the view. For example, stroke 10 and diameter
        // 250 give an oval from 5 to 255 with its centre at 130.
        oval.top = mStrokeWidth / 2;
        oval.left = mStrokeWidth / 2;//左上角坐标
        oval.right = mStrokeWidth / 2 + diameter;//右下角坐标
        oval.bottom = mStrokeWidth / 2 + diameter;
        centerX = (mStrokeWidth + diameter) / 2;
        centerY = (mStrokeWidth + diameter) / 2;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);//设置是否抗锯齿
        backgroundPaint.setStyle(Paint.Style.STROKE);//设置绘制类型STROKE表示绘制图形轮廓 FILL表示填充图形
        backgroundPaint.setStrokeWidth(mStrokeWidth);//设置绘制的笔宽度
        backgroundPaint.setColor((getContext().getResources().getColor(R.color.ymt_light_gray2)));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔线条末端样式为圆形

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);//设置是否抗锯齿
        mProgressPaint.setStyle(Paint.Style.STROKE);//设置是否空心
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔线条末端样式为圆形
        mProgressPaint.setStrokeWidth(mStrokeWidth);//设置画笔宽度
        mProgressPaint.setColor(Color.GREEN);//设置画笔颜色

        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // With null positions the colors are spread evenly around a full turn starting at angle 0
        // (3 o'clock). onDraw rotates this shader to place the gradient relative to the arc.
        mShader = new SweepGradient(centerX, centerY, mShaderColors, null);
        matrix = new Matrix();
    }

    /**
     * 从from的进度到to的进度所需总时长
     *
     * @param from     开始的值  0
     * @param to       进度的值  70
     * @param duration 动画总时长   1000
     */
    private void animateProgress(float from, float to, int duration) {
        // Animates the arc's angle, not the value: from and to are angles in degrees, and the
        // listener derives currentValue back by dividing by anglePerValue.
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);//设置动画时长
        valueAnimator.setTarget(currentAngle);//设置动画目标
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // There is no invalidate here; the next frame, which onDraw has already scheduled,
                // picks up the new angle.
                currentAngle = (Float) animation.getAnimatedValue();//动态过渡后的值
                currentValue = currentAngle / anglePerValue;
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawArc(oval, startAngle, totalAngle, false, backgroundPaint);//绘制总量，第一个度数是总进度的起始位置，第二个度数是总进度的度数
        // Rotating the sweep gradient 130 degrees about the arc centre shifts where its first
        // color starts. setRotate replaces the matrix each frame rather than adding to the
        // previous rotation.
        matrix.setRotate(130, centerX, centerY);//以中心点坐标为圆心旋转
        mShader.setLocalMatrix(matrix);
        mProgressPaint.setShader(mShader);//在当前的位置设置画笔颜色
        canvas.drawArc(oval, startAngle, currentAngle, false, mProgressPaint);//绘制当前进度
        // Schedules another draw right away, so the view keeps redrawing for as long as it is
        // drawn.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentValues(float currentValue) {
        // Clamps to [0, maxValue]. For example, with maxValue 60 and totalAngle 180, an input of
        // 75 becomes 60 and gives a full 180 degree arc, and -5 becomes 0.
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }
        if (currentValue < 0) {
            currentValue = 0;
        }
        this.currentValue = currentValue;
        // Only the angle is stored; the redraw comes from onDraw's own invalidate loop.
        this.currentAngle = (currentValue * anglePerValue);
    }

    public void setMaxValues(float maxValue) {
        this.maxValue = maxValue;
        // currentAngle is not recomputed here, so after changing the max, setCurrentValues must be
        // called again to rescale the arc. A maxValue of 0 makes this float division give
        // infinity.
        this.anglePerValue = (totalAngle / maxValue);
    }


}
