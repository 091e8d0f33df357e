// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.data;

public class ChartData<T extends com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends Entry>> {
}
