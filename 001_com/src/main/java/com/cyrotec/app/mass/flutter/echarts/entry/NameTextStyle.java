package com.cyrotec.app.mass.flutter.echarts.entry;

/**
 * The style of an axis's labels.
 */
public class NameTextStyle {
    private double fontSize;
    private String color;

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
