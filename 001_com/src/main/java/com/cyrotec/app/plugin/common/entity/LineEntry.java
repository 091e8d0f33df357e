/*
 * Extends the MPAndroidChart Entry with an optional color string. The two-argument constructor
 * leaves color null, and the three-argument one stores it.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;

public class LineEntry extends Entry {
    @Nullable
    public String color;

    public LineEntry(float x, float y) {
        super(x, y);
    }

    public LineEntry(float x, float y, String color) {
        super(x,y);
        this.color = color;
    }
}
