// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// The legend under a chart (a colour sample and the data set label per set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float formSize = 8f;

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}