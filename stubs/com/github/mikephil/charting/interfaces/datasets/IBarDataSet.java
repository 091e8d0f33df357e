// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet<com.github.mikephil.charting.data.BarEntry> {
}
