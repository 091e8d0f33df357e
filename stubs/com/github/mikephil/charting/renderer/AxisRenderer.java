// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// Draws an axis: works out label positions for a range and paints labels, grid and line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final AxisBase mAxis;
    protected Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLinePaint = new Paint();

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        this.mViewPortHandler = viewPortHandler;
        this.mTrans = trans;
        this.mAxis = axis;
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    /** Label positions: labelCount values spread evenly over [min, max]. */
    public void computeAxis(float min, float max, boolean inverted) {
        mAxis.calculate(min, max);
        int count = mAxis.getLabelCount();
        float lo = mAxis.getAxisMinimum();
        float hi = mAxis.getAxisMaximum();
        if (mAxis.isForceLabelsEnabled() || count < 2) {
            count = Math.max(count, 2);
        }
        mAxis.mEntryCount = count;
        mAxis.mEntries = new float[count];
        mAxis.mCenteredEntries = new float[count];
        float step = (hi - lo) / (count - 1);
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = lo + step * i;
            mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + step / 2f;
        }
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    public Transformer getTransformer() {
        return mTrans;
    }
}