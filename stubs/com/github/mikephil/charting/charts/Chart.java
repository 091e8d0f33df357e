// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.charts;

public abstract class Chart<T extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends com.github.mikephil.charting.data.Entry>>> extends android.view.ViewGroup {
    public Chart(android.content.Context context) {
        super(context);
    }

    public Chart(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
