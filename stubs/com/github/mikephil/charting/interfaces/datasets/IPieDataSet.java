// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet extends IDataSet<com.github.mikephil.charting.data.PieEntry> {
}
