/*
 * Extends the charting library's PieEntry with a color string. Each constructor passes value,
 * label and data straight to the matching PieEntry constructor and then stores color.
 */
package com.cyrotec.app.plugin.common.entity;

import com.github.mikephil.charting.data.PieEntry;

/**
 * 饼形图表实体
 * 需要个性化color
 *
 */
public class YMTPieEntry extends PieEntry {
    public String color;

    public YMTPieEntry(float value, String color) {
        super(value);
        this.color = color;
    }

    public YMTPieEntry(float value, Object data, String color) {
        super(value, data);
        this.color = color;
    }

    public YMTPieEntry(float value, String label, String color) {
        super(value, label);
        this.color = color;
    }

    public YMTPieEntry(float value, String label, Object data, String color) {
        super(value, label, data);
        this.color = color;
    }
}
