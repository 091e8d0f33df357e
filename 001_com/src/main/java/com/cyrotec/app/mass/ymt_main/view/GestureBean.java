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
     * The sixth argument is the number of moves; the delay in ms between them follows from the
     * duration.
     */
    GestureBean(float startX, float startY, float endX, float endY, long duration, int stepCount) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.stepDelay = (int) (duration / stepCount);

        // For example, duration 2000 and stepCount 10 give 10 steps 200 ms apart, each moving
        // (end - start) / 10. A stepCount of 0 throws ArithmeticException here.
        this.totalSteps = stepCount;
        stepDeltaX = (endX - startX) / totalSteps;
        stepDeltaY = (endY - startY) / totalSteps;
    }
}
