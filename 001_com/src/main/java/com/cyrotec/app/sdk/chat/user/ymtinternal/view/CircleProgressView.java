/*
 * Draws a fixed-size white ring with a filled white wedge inside that shrinks as progress grows;
 * setProgress stores the value, wrapping anything above max, and requests a redraw.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.sdk.chat.user.R;

public class CircleProgressView extends View {

    private int progress;

    private int max = 100;

    private Paint progressPaint;

    private Paint trackPaint;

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

    private void initPaints(){
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#ffffff"));
        progressPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(SizeUtil.px(R.dimen.px_4));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#ffffff"));
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry comes from fixed dimension resources, not from the measured size: centre px_34,
        // radius px_30 with a px_4 stroke, wedge bounds px_4 to px_64.
        canvas.drawCircle(SizeUtil.px(R.dimen.px_34),SizeUtil.px(R.dimen.px_34),SizeUtil.px(R.dimen.px_30),trackPaint);

        RectF oval = new RectF(SizeUtil.px(R.dimen.px_4),SizeUtil.px(R.dimen.px_4),SizeUtil.px(R.dimen.px_64),SizeUtil.px(R.dimen.px_64));
        // The wedge starts at 270 degrees, the top, and sweeps counterclockwise over the part not
        // yet done: progress 25 of 100 gives -270, a three-quarter disc, 0 gives a full disc and
        // 100 nothing.
        canvas.drawArc(oval, 270, -(360 - ((float)getProgress()/max)*360), true, progressPaint);
        canvas.save();
    }



    /**
     * 实时更新当前进度
     * @param progress 进度
     */
    public void setProgress(int progress) {
        //如果当前进度大于最大进度，则对最大进度取余
        this.progress = progress;
        // Only values strictly above max wrap: 100 stays 100, 150 becomes 50 and 200 becomes 0.
        if(progress > max){
            this.progress = progress % max;
        }
        //重新绘制
        invalidate();
    }

}
