/*
 * Draws a fixed-size circular progress indicator: a white ring with a white pie sector inside it.
 * setProgress stores the value, wraps it modulo the maximum when it exceeds it, and triggers a
 * redraw. onDraw derives the sector sweep from progress / maxProgress, so the filled sector
 * shrinks as progress grows.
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

public class CircleProgressView extends View {
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Denominator for the sweep fraction; nothing in this class changes it.
     */
    private int maxProgress = 100;
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ffffff"));
        fillPaint.setAntiAlias(true);  // 抗锯齿

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(SizeUtil.px(R.dimen.px_4));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#ffffff"));
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画空弧
        canvas.drawCircle(SizeUtil.px(R.dimen.px_34), SizeUtil.px(R.dimen.px_34), SizeUtil.px(R.dimen.px_30), strokePaint);

        // 画弧，第一个参数是RectF：该类是第二个参数是角度的开始，第三个参数是多少度，第四个参数是真的时候画扇形，是假的时候画弧线
        canvas.drawArc(
                new RectF(SizeUtil.px(R.dimen.px_4), SizeUtil.px(R.dimen.px_4), SizeUtil.px(R.dimen.px_64), SizeUtil.px(R.dimen.px_64)),
                270, -(360 - ((float) getProgress() / (float) maxProgress * 360f)), true, fillPaint);
        canvas.save();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        //当进度超过max时取余
        if (progress > maxProgress) {
            // Only values above the maximum wrap: 250 becomes 50, while exactly 100 stays 100 and
            // draws an empty sector.
            this.progress = progress % maxProgress;
        }
        //invalidate方法一定要放在主线程执行，如果在分线程想要执行，用postInvalidate
        invalidate();
    }

}
