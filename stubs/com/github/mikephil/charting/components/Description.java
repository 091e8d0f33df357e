// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// The small description text in a chart's corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}