/*
 * Estimates how far and for how long a fling at a given velocity travels, using a spline
 * deceleration model built from the system scroll friction and a coefficient scaled by screen
 * density. The constructor fixes friction and physicalCoeff for one context's density.
 * getFlingDistance and getFlingDuration both build their results from getSplineDeceleration.
 */
package com.cyrotec.app.mass.util;

import android.content.Context;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Distance {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Evaluates to about 2.358, so the distance exponent rate / (rate - 1) is about 1.736 and the
     * duration exponent 1 / (rate - 1) is about 0.736.
     */
    private static float DECELERATION_RATE = ((float) (Math.log(0.78d) / Math.log(0.9d)));
    private static final float INFLEXION = 0.35f;
    private float friction;
    private float physicalCoeff;

    public Distance(Context context) {
        this.friction = ViewConfiguration.getScrollFriction();
        // Distance works out to k * (0.35 * |v| / k)^1.736 with k = friction * coeff, so a larger
        // coefficient gives a shorter distance for the same velocity.
        this.physicalCoeff = 160.0f * context.getResources().getDisplayMetrics().density * 386.0878f * 0.84f;
    }

    public double getFlingDistance(int velocity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(velocity)}, this, changeQuickRedirect, false, 2664, new Class[]{Integer.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        // A velocity of 0 makes the deceleration log negative infinity, so the result is 0.0;
        // because getSplineDeceleration takes the absolute value, opposite velocities give equal
        // distances.
        return ((double) (this.friction * this.physicalCoeff)) * Math.exp((((double) DECELERATION_RATE) / (((double) DECELERATION_RATE) - 1.0d)) * getSplineDeceleration(velocity));
    }

    private double getSplineDeceleration(int velocity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(velocity)}, this, changeQuickRedirect, false, 2665, new Class[]{Integer.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        return Math.log(INFLEXION * Math.abs(velocity) / (this.friction * this.physicalCoeff));
    }

    public int getFlingDuration(int velocity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(velocity)}, this, changeQuickRedirect, false, 2666, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // exp(deceleration * 0.736) scaled by 1000 and truncated to int; a velocity of 0 gives 0.
        return (int) (Math.exp(getSplineDeceleration(velocity) / (((double) DECELERATION_RATE) - 1.0d)) * 1000.0d);
    }
}
