/*
 * Wraps a single-series MPAndroidChart line chart in a FrameLayout for showing one index over
 * ordered labels. The constructor configures the chart once: no legend, no right axis, and a
 * bottom x-axis whose formatter turns entry positions back into text. setData then sorts the map
 * keys, uses each key's position as its x value and the mapped float as its y value, stores the
 * sorted keys in labels for that formatter, and replaces the chart data and redraws.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.DimenRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class IndexLineChartView extends FrameLayout {
    private LineChart chart;
    /**
     * Sorted keys from the last setData call; the x value of each entry is its index in this list.
     */
    ArrayList<String> labels;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public IndexLineChartView(Context context) {
        super(context);
        initView();
    }

    public IndexLineChartView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Whole values print with no fraction and others with at most two digits, e.g. 5.0 gives
        // "5" and 3.14159 gives "3.14".
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);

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
        // With touch turned off, the drag, scale and pinch settings below have no effect unless
        // touch is turned back on.
        chart.setTouchEnabled(false);// 不能操作图表

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);

        // 默认动画
        chart.animateY(500);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        // 获取X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);// 设置文字大小
        xAxis.setTextColor(0xff999999);// 设置文字颜色
        xAxis.setDrawGridLines(false);// 背景网格线
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(0xff999999);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast down to an index, e.g. 2.7 becomes 2; any index outside
                // labels, such as -1 or labels.size(), gets an empty label.
                int index = (int) value;
                if (index < 0 || index >= labels.size())
                    return "";
                return labels.get(index);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // 获取Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        // The y-axis always starts at zero instead of being fitted to the smallest value.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        addView(chart);
    }

    public void setData(Map<String, Float> data) {
        if (data == null)
            return;
        // Keys are sorted as strings, so "10" comes before "9"; each value is unboxed to float
        // when the entry is built, so a null value would throw.
        labels = new ArrayList<>(data.keySet());
        Collections.sort(labels);
        int count = labels.size();

        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            yVals.add(new Entry(i, data.get(labels.get(i))));
        }
        // 建立一个LineDataSe代表一组数据 either drawn linearly.
        LineDataSet set;
        set = new LineDataSet(yVals, "");
        // This formatter is only used if values are drawn, which setDrawValues(false) below turns
        // off.
        set.setValueFormatter((value, entry, index, viewPortHandler) -> numberFormat.format(value));

        set.setColor(getResources().getColor(R.color.color_00ac8b));
        set.setCircleColor(getResources().getColor(R.color.color_00ac8b));
        set.setDrawValues(false);
        // Line width and value text size are taken from dimension resources and passed through
        // dimenToDip first.
        set.setLineWidth(dimenToDip(R.dimen.px_6));
        set.setDrawCircleHole(false);
        set.setCircleRadius(1f);
        set.setValueTextSize(dimenToDip(R.dimen.px_22));
        set.setValueTextColor(0xff666666);
        set.setDrawFilled(false);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        LineData data1;
        data1 = new LineData(dataSets);

        //传入数据
        chart.setData(data1);
        // The chart recomputes its axis ranges for the new entries before invalidate redraws, and
        // the 500 ms y animation replays for each new data set.
        chart.notifyDataSetChanged();
        chart.invalidate();
        chart.animateY(500);
    }

    /**
     * Reads the dimension as whole pixels and hands it to DisplayUtil.px2dip, returning that
     * result as an int.
     */
    private int dimenToDip(@DimenRes int resId) {
        return DisplayUtil.px2dip(getResources().getDimensionPixelOffset(resId));
    }
}
