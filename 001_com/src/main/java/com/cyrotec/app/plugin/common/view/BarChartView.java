/*
 * A LinearLayout that hosts a bar chart created in code and added to an inflated container. The
 * axes are set to start at zero, and the x axis animates. Widths and heights are given as design
 * numbers and mapped by reflection to px_<n> dimens; a number with no matching dimen keeps the
 * chart's current size.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class BarChartView extends LinearLayout {
    private LinearLayout chartContainer;
    private BarChart chart;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public BarChartView(Context context) {
        super(context);
        initChart();
    }

    /**
     * Both y axes start at 0 with five labels that are not forced; only the left axis draws
     * horizontal grid lines. animateX runs for 750 ms.
     */
    private void setupChart() {
        chart.setDrawGridBackground(false);

        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(true);

        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);

        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        chart.animateX(750);
    }

    /**
     * The chart is added before setLayoutWH runs, because getLayoutParams is null until addView
     * gives the chart default LinearLayout params. The default size is px_750 by px_400.
     */
    private void initChart() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chart_container, this);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        chart = new BarChart(getContext());
        chartContainer.addView(chart);
        setLayoutWH(750, 400);
        setupChart();
    }

    public BarChart getBarChart() {
        return chart;
    }

    /**
     * Reads the static R.dimen field by name, and the argument to getInt is ignored; a missing
     * field is logged and 0 is returned.
     */
    public int getResource(String name) {
        /** 反射获取资源 id 的方式 */
        int resId = 0;
        try {
            Field field = R.dimen.class.getField(name);
            resId = field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/BarChartView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/BarChartView");
        }
        return resId;
    }

    /**
     * Any ChartData that is not a BarData fails this cast with a ClassCastException.
     */
    public void setData(ChartData<?> data) {
        chart.setData((BarData) data);
    }

    public void setLayoutHeight(int height) {
        if (chart != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chart.getLayoutParams();
            layoutParams.height = getDimen(height, layoutParams.height);
            chart.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the pixel size of px_<size>, or current when no such dimen exists; for example,
     * getDimen(400, 0) gives px_400's pixels if it exists and 0 if not.
     */
    private int getDimen(int size, int current) {
        int resId = getResource("px_" + size);
        return resId == 0 ? current : getResources().getDimensionPixelSize(resId);
    }

    public void setLayoutWH(int width, int height) {
        if (chart != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chart.getLayoutParams();
            layoutParams.width = getDimen(width, layoutParams.width);
            layoutParams.height = getDimen(height, layoutParams.height);
            chart.setLayoutParams(layoutParams);
        }
    }

    public void setLayoutWidth(int width) {
        if (chart != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chart.getLayoutParams();
            layoutParams.width = getDimen(width, layoutParams.width);
            chart.setLayoutParams(layoutParams);
        }
    }
}
