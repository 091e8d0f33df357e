package com.cyrotec.app.mass.flutter.echarts.entry;

/**
 * How the tooltip points at the axis: "line", "shadow", "cross" or "none".
 */
public class AxisPointer {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
