// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.charts;

public class PieChart extends Chart<com.github.mikephil.charting.data.PieData> {
    public PieChart(android.content.Context context) {
        super(context);
    }

    public PieChart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
