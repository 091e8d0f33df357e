// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.interfaces.datasets;

public interface IDataSet<T extends com.github.mikephil.charting.data.Entry> {
}
