/*
 * List of color stops; setDataSeries copies each stop's color, in order, into a series' fill
 * colors.
 */
package com.cyrotec.app.mass.flutter.echarts.entry;

import java.util.List;

public class Color {
    List<ColorStops> colorStops;

    public List<ColorStops> getColorStops() {
        return colorStops;
    }

    public void setColorStops(List<ColorStops> colorStops) {
        this.colorStops = colorStops;
    }
}
