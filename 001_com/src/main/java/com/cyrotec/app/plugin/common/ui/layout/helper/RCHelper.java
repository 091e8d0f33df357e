package com.cyrotec.app.plugin.common.ui.layout.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * State of a rounded-corner layout: the eight corner radii (x,y per corner from the top left,
 * clockwise), the clip path and touch region built from them, the stroke, and the checked state.
 */
public class RCHelper {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public float[] radii = new float[8];
    public Path mClipPath = new Path();
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean mRoundAsCircle;
    public int mDefaultStrokeColor = Color.WHITE;
    public int mStrokeColor = Color.WHITE;
    public int mStrokeWidth;
    public boolean mClipBackground;
    public Region mAreaRegion = new Region();
    public RectF mLayer = new RectF();
    public boolean mChecked;
    public OnCheckedChangeListener mOnCheckedChangeListener;
    private int mCheckedStrokeColor = Color.WHITE;

    public void initAttrs(Context context, AttributeSet attrs) {
        mPaint.setColor(Color.WHITE);
    }

    public void onSizeChanged(View view, int w, int h) {
        mLayer.set(0, 0, w, h);
        refreshRegion(view);
    }

    /** Rebuilds the clip path and the touch region for the view's current size and padding. */
    public void refreshRegion(View view) {
        int w = (int) mLayer.width();
        int h = (int) mLayer.height();
        RectF area = new RectF(view.getPaddingLeft(), view.getPaddingTop(), w - view.getPaddingRight(), h - view.getPaddingBottom());
        mClipPath.reset();
        if (mRoundAsCircle) {
            float d = Math.min(area.width(), area.height());
            float r = d / 2f;
            mClipPath.addCircle(area.centerX(), area.centerY(), r, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(area, radii, Path.Direction.CW);
        }
        Region clip = new Region((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
        mAreaRegion.setPath(mClipPath, clip);
    }

    /** Draws the stroke along the clip path, inside the saved layer. */
    public void onClipDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth * 2);
            mPaint.setColor(mStrokeColor);
            canvas.drawPath(mClipPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    /** Keeps the stroke colour in step with the checked state. */
    public void drawableStateChanged(View view) {
        if (view instanceof Checkable && view instanceof RCAttrs) {
            if (mStrokeColor != mDefaultStrokeColor) {
                mCheckedStrokeColor = mStrokeColor;
            }
            mStrokeColor = ((Checkable) view).isChecked() ? mCheckedStrokeColor : mDefaultStrokeColor;
        }
    }
}
