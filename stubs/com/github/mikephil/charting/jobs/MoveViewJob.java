// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
// A pending move of the chart's view to a value.
package com.github.mikephil.charting.jobs;

import android.view.View;

public class MoveViewJob implements Runnable {
    protected final View view;

    public MoveViewJob(View view) {
        this.view = view;
    }

    public static MoveViewJob getInstance(View view) {
        return new MoveViewJob(view);
    }

    /** Jobs are not pooled here; a recycled one is simply left to the collector. */
    public static void recycleInstance(MoveViewJob instance) {
    }

    @Override
    public void run() {
        view.invalidate();
    }
}