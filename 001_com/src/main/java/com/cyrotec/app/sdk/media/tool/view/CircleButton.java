/*
 * Button that draws a stroked ring in bgColor (white) over a transparent background, with its own
 * text on top. Every constructor calls init, which sets up the paint once; onDraw only uses it.
 */
package com.cyrotec.app.sdk.media.tool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.cyrotec.app.mass.weex.R;

public class CircleButton extends Button {

    private int bgColor = Color.WHITE;
    private Context context;
    //画弧线的画笔
    private Paint mArcPaint;
    /**
     * Field initialisers run after the superclass constructor and before the constructor body, so
     * this stroke width is ready when init calls setupPaints.
     */
    private float circle_size = getResources().getDimensionPixelOffset(R.dimen.px_4);


    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setupPaints();
    }

    private void setupPaints() {

        //自己背景设置为透明
        setBackgroundColor(Color.TRANSPARENT);

        //初始化弧形的画笔
        mArcPaint = new Paint();
        //设置画笔的颜色
        mArcPaint.setColor(bgColor);
        //设置抗锯齿
        mArcPaint.setAntiAlias(true);
        //设置画笔的宽度
        mArcPaint.setStrokeWidth(circle_size);
        //设置画笔的样式为空心
        mArcPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //获取自身的宽度
        int width = getWidth();

        // Both centre coordinates use the width, so the ring fits a square view. The stroke is
        // centred on the path, so subtracting its width keeps it inside: width 100 and stroke 4
        // give radius 48, with the outer edge at 50.
        canvas.drawCircle(width / 2, width / 2, (width - circle_size) / 2, mArcPaint);

        // Calling super after the ring draws the button text above it.
        super.onDraw(canvas);

    }

}
