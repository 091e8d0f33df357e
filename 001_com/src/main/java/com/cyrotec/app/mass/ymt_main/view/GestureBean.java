package com.cyrotec.app.mass.ymt_main.view;

class GestureBean {
    float startX;
    float startY;
    float endX;
    float endY;
    int stepDelay;
    float stepDeltaX;
    float stepDeltaY;
    long totalSteps;
    long elapsedSteps = 0;

    /**
     * The sixth argument is used as the delay in ms between moves.
     */
    GestureBean(float startX, float startY, float endX, float endY, long duration, int stepDelay) {
        int stepCount = GestureTouchUtils.defaultStepCount;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.stepDelay = stepDelay;

        // For example, duration 2000 and stepDelay 100 give 20 steps, each moving (end - start) /
        // 20. A stepDelay of 0 throws ArithmeticException here.
        this.totalSteps = duration / stepDelay;
        // If duration is less than stepDelay, totalSteps is 0 and the deltas become infinite or
        // NaN. They are never used, because the first handler pass sends ACTION_UP immediately.
        stepDeltaX = (endX - startX) / totalSteps;
        stepDeltaY = (endY - startY) / totalSteps;
    }
}
