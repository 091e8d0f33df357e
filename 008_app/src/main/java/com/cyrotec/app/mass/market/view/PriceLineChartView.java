/*
 * Wraps a line chart that plots prices keyed by label. initChart builds the chart once per
 * construction, hides the description, legend and both Y axes, and installs an X axis formatter
 * that turns each X position back into a label from the labels field. setData sorts the map's
 * keys, places each price at its sorted index, styles a single filled data set and redraws with an
 * animation. The formatter and setData share labels, which setData replaces on every non-null
 * call.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.DimenRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class PriceLineChartView extends FrameLayout {

    private LineChart chart;
    /**
     * Value text over each point has at least one integer digit and exactly two decimals, with no
     * grouping: 3.5 shows as 3.50, 1234 as 1234.00, and 0.125 as 0.12 because DecimalFormat rounds
     * half-even by default.
     */
    NumberFormat valueFormat = new DecimalFormat("###0.00");

    public PriceLineChartView(Context context) {
        super(context);
        initChart();
    }

    public PriceLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    private void initChart() {

        chart = new LineChart(getContext());
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        chart.setBackgroundColor(Color.WHITE);
        // setData runs this same animation again for every new data set.
        chart.animateY(500);
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(0xff999999);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(0xff999999);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values are indices into labels. A fractional position truncates, so 2.5 shows
                // labels.get(2). Anything before the start, past the end, or before setData, shows nothing.
                return (labels != null && value >= 0 && labels.size() > value) ? labels.get((int)value) : "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // With both Y axes hidden, prices are readable only from the value text drawn at each
        // point.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        addView(chart);
    }

    // 横轴标签
    ArrayList<String> labels;

    public void setData(Map<String, Float> prices) {
        // A null map leaves the current chart and labels untouched; an empty map gives no labels
        // and no points.
        if (prices == null) {
            return;
        }

// 先获取横轴标签
        labels = new ArrayList<>(prices.keySet());
        // Keys sort as strings, not numbers: keys "2", "10" and "1" become ["1", "10", "2"], so
        // "10" sits at x=1, ahead of "2" at x=2.
        Collections.sort(labels);
        int count = labels.size();
        ArrayList<Entry> values = new ArrayList<>();

// 数据点
        for (int i = 0; i < count; i++) {
            // X is the sorted index that the axis formatter reads back: with b→3.5 and a→2.0 the
            // entries are (0, 2.0) labelled a and (1, 3.5) labelled b.
            values.add(new Entry(i, prices.get(labels.get(i))));
        }
// 数据集
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> valueFormat.format(value));
        set1.setColor(getResources().getColor(R.color.color_00ac8b));
        set1.setCircleColor(getResources().getColor(R.color.color_00ac8b));
        // Line, circle and text sizes all come from pixel dimensions converted through dimenToDip,
        // so changing those resources resizes the chart.
        set1.setLineWidth(dimenToDip(R.dimen.px_3));
        set1.setCircleRadius(dimenToDip(R.dimen.px_8));
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(dimenToDip(R.dimen.px_7));
        set1.setCircleColorHole(0xafffffff);
        set1.setValueTextSize(dimenToDip(R.dimen.px_22));
        set1.setValueTextColor(0xff666666);
        set1.setDrawFilled(true);
        set1.setFillColor(Color.parseColor("#0f00ac8b"));
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData priceData = new LineData(dataSets);
        // notifyDataSetChanged makes the chart recompute its ranges for the new entries before
        // invalidate redraws it with the new labels.
        chart.setData(priceData);
        chart.notifyDataSetChanged();
        chart.invalidate();
        chart.animateY(500);

    }

    // 尺寸资源换算为dip
    private int dimenToDip(@DimenRes int id) {
        // getDimensionPixelOffset truncates the scaled dimension to whole pixels before it is
        // passed to px2dip.
        return DisplayUtil.px2dip(getResources().getDimensionPixelOffset(id));
    }

}
