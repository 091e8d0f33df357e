// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.charts;

public class BarChart extends BarLineChartBase<com.github.mikephil.charting.data.BarData> {
    public BarChart(android.content.Context context) {
        super(context);
    }

    public BarChart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
