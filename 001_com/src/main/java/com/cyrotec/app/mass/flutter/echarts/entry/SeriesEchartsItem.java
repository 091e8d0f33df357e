package com.cyrotec.app.mass.flutter.echarts.entry;

import com.cyrotec.app.mass.flutter.echarts.annotation.EchartsOption;

import java.util.ArrayList;

/**
 * One line of the chart: its name, values, point symbol ("none" hides the markers) and fill.
 */
public class SeriesEchartsItem implements IEchartsItem {
    private String name;
    private ArrayList<Float> data;
    private String symbol;
    private AreaStyle areaStyle;

    @Override
    public String getType() {
        return EchartsOption.SERIES_KEY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Float> getData() {
        return data;
    }

    public void setData(ArrayList<Float> data) {
        this.data = data;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public AreaStyle getAreaStyle() {
        return areaStyle;
    }

    public void setAreaStyle(AreaStyle areaStyle) {
        this.areaStyle = areaStyle;
    }
}
