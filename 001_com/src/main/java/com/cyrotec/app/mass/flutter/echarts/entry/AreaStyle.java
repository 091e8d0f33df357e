/*
 * Area fill style of a series, holding a Color whose stops supply the fill colors.
 */
package com.cyrotec.app.mass.flutter.echarts.entry;

public class AreaStyle {

    Color color;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
