/*
 * One chart series: a nullable list of float values and a name, plus line and fill color lists
 * that start as empty lists rather than null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LineChartData {
    @Nullable
    public ArrayList<Float> dataList;
    public ArrayList<String> lineColor = new ArrayList<>();
    public ArrayList<String> fillColor = new ArrayList<>();
    @Nullable
    public String dataName;

}
