/*
 * One stop in a Color, carrying only its color string.
 */
package com.cyrotec.app.mass.flutter.echarts.entry;

public class ColorStops {
    String color;

    public ColorStops() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
