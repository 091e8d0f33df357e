/*
 * Draws a circular progress ring inside a square taken from the view's top-left corner. The track
 * is a full grey circle, and over it a gradient arc sweeps progress/maxProgress of a full turn.
 * setProgress, setProgressNotInUiThread and setProgressColor store their values and request a
 * redraw. setMaxProgress and the hint setters only store, so a new maximum shows at the next
 * redraw.
 */
package com.cyrotec.app.mass.promotion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotec.app.mass.promotion.R;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";

    private String mTxtHint1;
    private String mTxtHint2;

    private int maxProgress = 100;

    private int progress = 30;
    private final int backgroundStrokeWidth = getResources().getDimensionPixelSize(R.dimen.px_3);
    private final int progressStrokeWidth = getResources().getDimensionPixelSize(R.dimen.px_4);

    private final Context context;
    private final RectF arcBounds;
    private final Paint paint;
    private final int stopCount = 2;
    private int progressStartColor = Color.parseColor("#FAD961");
    private int progressEndColor = Color.parseColor("#F76B1C");

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int totalWidth = getWidth();
        int totalHeight = getHeight();

        // Cuts the longer side down to the shorter, so a 200x120 view draws a 120x120 ring
        // anchored at the top-left rather than centred.
        if (totalWidth != totalHeight) {
            if (totalWidth > totalHeight) {
                totalWidth = totalHeight;
            } else {
                totalHeight = totalWidth;
            }
        }

        paint.setAntiAlias(true); // 消除锯齿
        // Both ends of this gradient are the same grey, so the track is one solid colour.
        LinearGradient linearGradient = new LinearGradient(0, 0, 100, 100, Color.rgb(0xe9, 0xe9, 0xe9), Color.rgb(0xe9, 0xe9, 0xe9), Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(backgroundStrokeWidth); // 设置圆环的宽度
        paint.setStyle(Paint.Style.STROKE); // 设置空心

        // The stroke is centred on the oval's edge, so the bounds are inset by half its width to
        // keep the ring from being clipped. Integer division means a 3 px stroke gives an inset of
        // 1.
        arcBounds.left = backgroundStrokeWidth / 2;
        arcBounds.top = backgroundStrokeWidth / 2;
        arcBounds.right = totalWidth - backgroundStrokeWidth / 2;
        arcBounds.bottom = totalHeight - backgroundStrokeWidth / 2;


        canvas.drawArc(arcBounds, -90, 360, false, paint); // 绘制背景

        // The bounds are recomputed for the progress stroke width, so the arc stays inside the
        // view even though its stroke differs from the track's.
        paint.setStrokeWidth(progressStrokeWidth);
        arcBounds.left = progressStrokeWidth / 2;
        arcBounds.top = progressStrokeWidth / 2;
        arcBounds.right = totalWidth - progressStrokeWidth / 2;
        arcBounds.bottom = totalHeight - progressStrokeWidth / 2;


        // The gradient spans 0,0 to 100,100 pixels and mirrors beyond that, so on a ring wider
        // than 100 px the colours run back and forth instead of stretching once.
        LinearGradient linearGradient2 = new LinearGradient(0, 0, 100, 100, progressStartColor, progressEndColor, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient2);
        // Starts at 270 degrees, the top, with a negative sweep, so progress grows
        // counterclockwise: 30 of 100 sweeps -108 degrees. A maxProgress of 0 makes this float
        // division infinite or NaN.
        canvas.drawArc(arcBounds, 270, -((float) progress / maxProgress) * 360, false, paint); // 根据进度画圆弧
    }



    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so this setter works from a worker
     * thread, whereas invalidate in setProgress must be called on the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

    /**
     * These colours feed only the progress gradient; the grey track stays the same.
     */
    public void setProgressColor(int progressStartColor, int progressEndColor) {
        this.progressStartColor = progressStartColor;
        this.progressEndColor = progressEndColor;
        invalidate();
    }
}
