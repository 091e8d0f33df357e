// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.charts;

public class LineChart extends BarLineChartBase<com.github.mikephil.charting.data.LineData> implements com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider {
    public LineChart(android.content.Context context) {
        super(context);
    }

    public LineChart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
