// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.charts;

public abstract class BarLineChartBase<T extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends com.github.mikephil.charting.data.Entry>>> extends Chart<T> {
    public BarLineChartBase(android.content.Context context) {
        super(context);
    }

    public BarLineChartBase(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
