// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// Lines through the points of each data set, with circles, optional fill and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * phaseX));
            float[] pts = new float[count * 2];
            float base = mAxisLeft.getAxisMinimum();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[i * 2] = e.getX();
                pts[i * 2 + 1] = base + (e.getY() - base) * phaseY;
            }
            mLeftAxisTransformer.pointValuesToPixel(pts);
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    path.moveTo(pts[0], pts[1]);
                } else if (line != null && line.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(pts[i * 2], pts[i * 2 - 1]);
                    path.lineTo(pts[i * 2], pts[i * 2 + 1]);
                } else {
                    path.lineTo(pts[i * 2], pts[i * 2 + 1]);
                }
            }
            if (line != null && line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(pts[(count - 1) * 2], mViewPortHandler.contentBottom());
                fill.lineTo(pts[0], mViewPortHandler.contentBottom());
                fill.close();
                if (line.getFillDrawable() != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    line.getFillDrawable().setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    line.getFillDrawable().draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(line.getFillColor());
                    linePaint.setAlpha(line.getFillAlpha());
                    canvas.drawPath(fill, linePaint);
                    linePaint.setAlpha(255);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(line == null ? 2f : com.github.mikephil.charting.utils.Utils.convertDpToPixel(line.getLineWidth()));
            linePaint.setPathEffect(line == null ? null : line.getDashPathEffect());
            canvas.drawPath(path, linePaint);
            linePaint.setPathEffect(null);
            for (int i = 0; i < count; i++) {
                if (line != null && line.isDrawCirclesEnabled()) {
                    float r = com.github.mikephil.charting.utils.Utils.convertDpToPixel(line.getCircleRadius());
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(line.getCircleColor());
                    canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], r, linePaint);
                    if (line.isDrawCircleHoleEnabled()) {
                        linePaint.setColor(line.getCircleHoleColor());
                        canvas.drawCircle(pts[i * 2], pts[i * 2 + 1],
                                com.github.mikephil.charting.utils.Utils.convertDpToPixel(line.getCircleHoleRadius()), linePaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    Entry e = set.getEntryForIndex(i);
                    String text = set.getValueFormatter() == null ? String.valueOf(e.getY())
                            : set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler);
                    valuePaint.setColor(set.getValueTextColor());
                    valuePaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(set.getValueTextSize()));
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text == null ? "" : text, pts[i * 2], pts[i * 2 + 1] - valuePaint.getTextSize() / 2f, valuePaint);
                }
            }
        }
    }
}