// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// A pie (or ring with a hole) of the data set's slices, with optional centre text, slice labels
// and values (as percentages when asked).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Made in init(), which the Chart constructor calls before this class's field initializers run.
    private Paint holePaint;
    private Paint textPaint;
    private final RectF circleBox = new RectF();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean rotationEnabled = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = Utils.convertDpToPixel(13f);
    private float[] drawAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = Utils.convertDpToPixel(sizeDp);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        calcAngles();
        calculateOffsets();
    }

    private void calcAngles() {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        int count = set == null ? 0 : set.getEntryCount();
        drawAngles = new float[count];
        for (int i = 0; i < count; i++) {
            drawAngles[i] = sum == 0f ? 0f : set.getEntryForIndex(i).getY() / sum * 360f;
        }
    }

    @Override
    protected void calculateOffsets() {
        float offset = Utils.convertDpToPixel(5f);
        mViewPortHandler.restrainViewPort(offset + getExtraLeftOffset(), offset + getExtraTopOffset(),
                offset + getExtraRightOffset(), offset + getExtraBottomOffset());
        float diameter = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
        float cx = mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f;
        float cy = mViewPortHandler.contentTop() + mViewPortHandler.contentHeight() / 2f;
        circleBox.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        calculateOffsets();
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = 270f;
        float radius = circleBox.width() / 2f;
        float phase = mAnimator.getPhaseY();
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            float sweep = drawAngles[i] * phase;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(circleBox, angle, Math.max(0f, sweep - set.getSliceSpace()), true, slicePaint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float labelRadius = drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.6f;
            float lx = circleBox.centerX() + (float) (labelRadius * Math.cos(mid));
            float ly = circleBox.centerY() + (float) (labelRadius * Math.sin(mid));
            PieEntry e = set.getEntryForIndex(i);
            textPaint.setColor(entryLabelColor);
            textPaint.setTextSize(entryLabelTextSize);
            if (drawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), lx, ly, textPaint);
                ly += entryLabelTextSize;
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
                String text = set.getValueFormatter() == null ? String.valueOf(value)
                        : set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
                canvas.drawText(text == null ? "" : text, lx, ly, textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            canvas.drawCircle(circleBox.centerX(), circleBox.centerY(), radius * holeRadiusPercent / 100f, holePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            canvas.drawText(centerText.toString(), circleBox.centerX(), circleBox.centerY(), textPaint);
        }
        drawMarkers(canvas);
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        int index = (int) high.getX();
        float angle = 270f;
        for (int i = 0; i < index && i < drawAngles.length; i++) {
            angle += drawAngles[i];
        }
        if (index < drawAngles.length) {
            angle += drawAngles[index] / 2f;
        }
        float r = circleBox.width() / 2f * 0.8f;
        double rad = Math.toRadians(angle);
        return new float[]{circleBox.centerX() + (float) (r * Math.cos(rad)), circleBox.centerY() + (float) (r * Math.sin(rad))};
    }

    /** The slice under a touch; a slice is selected by its index, kept as the highlight's x. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSet() == null) {
            return null;
        }
        float dx = x - circleBox.centerX();
        float dy = y - circleBox.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > circleBox.width() / 2f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = ((touchAngle - 270f) % 360f + 360f) % 360f;
        float acc = 0f;
        for (int i = 0; i < drawAngles.length; i++) {
            acc += drawAngles[i];
            if (rel <= acc) {
                return new Highlight(i, 0);
            }
        }
        return null;
    }

    /** Selects slice index x of the data set. */
    @Override
    public void highlightValue(Highlight highlight, boolean callListener) {
        if (highlight == null || mData == null || mData.getDataSet() == null
                || highlight.getX() < 0 || highlight.getX() >= mData.getDataSet().getEntryCount()) {
            mIndicesToHighlight = null;
            if (callListener && mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            invalidate();
            return;
        }
        mIndicesToHighlight = new Highlight[]{highlight};
        if (callListener && mSelectionListener != null) {
            mSelectionListener.onValueSelected(mData.getDataSet().getEntryForIndex((int) highlight.getX()), highlight);
        }
        invalidate();
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            int index = (int) highlight.getX();
            if (index < 0 || index >= mData.getDataSet().getEntryCount()) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            mMarker.refreshContent(mData.getDataSet().getEntryForIndex(index), highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }
}