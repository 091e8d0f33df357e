// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// Text of an axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    default int getDecimalDigits() {
        return 0;
    }
}