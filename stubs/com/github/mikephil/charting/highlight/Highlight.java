// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// A selected point: its x and y, the data set it belongs to, and where it was drawn.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private float y = Float.NaN;
    private final int dataSetIndex;
    private float drawX;
    private float drawY;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, dataSetIndex);
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public void setDraw(float x, float y) {
        this.drawX = x;
        this.drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}