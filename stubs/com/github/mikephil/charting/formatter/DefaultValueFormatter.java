// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// Values with a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {
    protected int mDecimalDigits;

    public DefaultValueFormatter(int digits) {
        this.mDecimalDigits = Math.max(0, digits);
    }

    private String format(float value) {
        return new BigDecimal(value).setScale(mDecimalDigits, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    @Override
    public int getDecimalDigits() {
        return mDecimalDigits;
    }
}