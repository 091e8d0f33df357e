// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// A width and height.
package com.github.mikephil.charting.utils;

public class FSize {
    public float width;
    public float height;

    public FSize() {
    }

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static FSize getInstance(float width, float height) {
        return new FSize(width, height);
    }

    /** Instances are not pooled here; a recycled one is simply left to the collector. */
    public static void recycleInstance(FSize instance) {
    }
}