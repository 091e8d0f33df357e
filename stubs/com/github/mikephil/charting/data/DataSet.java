// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.data;

public abstract class DataSet<T extends Entry> implements com.github.mikephil.charting.interfaces.datasets.IDataSet<T> {
}
