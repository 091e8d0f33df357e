/*
 * Converts between fling velocity, travel distance and duration using a logarithmic deceleration
 * model. The model is scaled by screen density and the platform's scroll friction.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingHelper {
    private static float flingScale;
    private static final float gravity = 386.0878f; // earth's gravity in inches per second squared
    private static float decelerationRatio;
    private static float scrollFriction;

    static{
        // This evaluates to about 2.358 and is used in every exponent below.
        decelerationRatio = (float) (Math.log(0.78) / Math.log(0.9));
        scrollFriction = ViewConfiguration.getScrollFriction();
    }

    public FlingHelper(Context context){
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // flingScale is static, so each new instance overwrites the scale that all instances use.
        flingScale = ppi * gravity * 0.84f;
    }

    private double getSplineDeceleration(int velocity) {
        return Math.log(0.35f * Math.abs(velocity) / (scrollFriction * flingScale));
    }

    private double getDecelerationFromDistance(double distance) {
        return ((decelerationRatio - 1.0) * Math.log(distance / (scrollFriction * flingScale))) / decelerationRatio;
    }

    public double getFlingDistance(int velocity){
        double l = getSplineDeceleration(velocity);
        // A velocity of 0 makes the log negative infinity, so both distance and duration come out
        // as 0. The sign of the velocity is dropped.
        return Math.exp(l * (decelerationRatio / (decelerationRatio - 1.0))) * (scrollFriction * flingScale);
    }

    public int getFlingDuration(int velocity){
        double l = getSplineDeceleration(velocity);
        return (int) (1000.0 * Math.exp(l / (decelerationRatio - 1.0)));
    }

    public int getVelocityFromDistance(double distance){
        // Inverts getFlingDistance. A distance of 0 gives velocity 0, and a negative distance
        // yields NaN, which the int cast turns into 0.
        double d = getDecelerationFromDistance(distance);
        return Math.abs((int) (Math.exp(d) * scrollFriction * flingScale / 0.35f));
    }
}
