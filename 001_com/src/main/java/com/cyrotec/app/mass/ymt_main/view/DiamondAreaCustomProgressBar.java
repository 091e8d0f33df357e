/*
 * Draws a horizontal progress bar with rounded corners. A light grey background fills the whole
 * view, and a fill of width progress / max × view width is drawn from the left edge, or from the
 * right when ltr is false. Only setProgress triggers a redraw; setMax and setLtr take effect on
 * the next draw.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;

/**
 * 钻石区自定义进度条
 */
public class DiamondAreaCustomProgressBar extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;
    /**
     * progress and max start at 0 and 100, so the bar starts empty. No range checks are applied to
     * either.
     */
    private int progress = 0;
    private int max = 100;
    private boolean ltr = true;

    private int backgroundColor = Color.parseColor("#e4e4e4");
    private int progressColor = Color.parseColor("#ffb733");
    /**
     * The corner radius is read once, when the field is initialized, and applies to both the
     * background and the fill.
     */
    private float cornerRadius = SizeUtil.px(R.dimen.px_5); // 圆角半径

    public DiamondAreaCustomProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public DiamondAreaCustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DiamondAreaCustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 计算进度条的宽度
        float progressWidth = (float) progress / max * width;

        // 绘制背景
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, backgroundPaint);

        // 绘制进度
        progressPaint.setColor(progressColor);
        if(ltr){
            canvas.drawRoundRect(new RectF(0, 0, progressWidth, height), cornerRadius, cornerRadius, progressPaint);
        }else{
            // Right-anchored fill: with width 200 and fill 60, the rectangle spans x = 140 to 200.
            canvas.drawRoundRect(new RectF(width-progressWidth, 0, width, height), cornerRadius, cornerRadius, progressPaint);
        }
    }

    /**
     * 设置方向是否为从左往右，进度百分比的显示方向，默认从左往右
     * @param ltr true/从左往右显示
     */
    public void setLtr(boolean ltr){
        // No invalidate here, so a change of direction shows only on the next redraw.
        this.ltr = ltr;;
    }


    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate(); // 请求重新绘制视图
    }
}
