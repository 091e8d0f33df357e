package com.cyrotec.app.mass.flutter.echarts.entry;

import java.util.List;

/**
 * An axis of a chart option: whether it shows, its labels' style, its range and, for a category
 * axis, its values.
 */
public abstract class BaseAxisEchartsItem<T> implements IEchartsItem {
    private boolean show = true;
    private NameTextStyle style;
    private double min;
    private double max;
    private List<T> data;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public NameTextStyle getStyle() {
        return style;
    }

    public void setStyle(NameTextStyle style) {
        this.style = style;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
