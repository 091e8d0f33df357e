/*
 * Tooltip options parsed from the tooltip property. setDataTooltip passes show to the tooltip
 * switch and hides the crosshairs when the axisPointer type is "none". It uses suffix as the unit
 * and borderColor as the marker color, each only when non-empty. show starts as true, and getType
 * returns the tooltip key.
 */
package com.cyrotec.app.mass.flutter.echarts.entry;

import com.cyrotec.app.mass.flutter.echarts.annotation.EchartsOption;

public class TooltipEchartsItem implements IEchartsItem {

    private boolean show = true;
    private String borderColor;
    private String suffix;
    private AxisPointer axisPointer;

    @Override
    public String getType() {
        return EchartsOption.TOOLTIP_KEY;
    }


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public AxisPointer getAxisPointer() {
        return axisPointer;
    }

    public void setAxisPointer(AxisPointer axisPointer) {
        this.axisPointer = axisPointer;
    }
}
