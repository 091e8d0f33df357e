/*
 * Watches activity lifecycle events to tell when the app as a whole gains or loses its first
 * visible activity, and passes those two edges to FlutterBoost. A started-activity counter marks
 * the edges: going from 0 to 1 calls S() and going from 1 to 0 calls L() on FlutterBoost.m().k(),
 * each only when j() is non-null. A separate list keeps live activities with the most recent
 * first.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.LinkedList;

public class FlutterBoostLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private int startedActivityCount = 0;
    /**
     * Set from the last stopped activity; during a rotation the count dips to 0 and back to 1, and
     * this flag keeps both steps unreported.
     */
    private boolean changingConfigurations = false;
    /**
     * Created lazily by whichever callback runs first; the front entry is the most recently
     * created or resumed activity.
     */
    private LinkedList<Activity> activityStack = null;

    public FlutterBoostLifecycleCallback() {
    }

    public void onActivityStarted(@NonNull Activity activity) {
        startedActivityCount++;
        if (startedActivityCount == 1 && !changingConfigurations && FlutterBoost.m().j() != null) {
            FlutterBoost.m().k().S();
        }
    }

    public void onActivityStopped(@NonNull Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        startedActivityCount--;
        if (startedActivityCount == 0 && !changingConfigurations && FlutterBoost.m().j() != null) {
            FlutterBoost.m().k().L();
        }
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activityStack == null) {
            activityStack = new LinkedList<>();
        }
        activityStack.addFirst(activity);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        if (activityStack == null) {
            activityStack = new LinkedList<>();
            activityStack.addFirst(activity);
        } else if (activityStack.isEmpty()) {
            activityStack.addFirst(activity);
        } else if (activityStack.peek() != activity) {
            activityStack.removeFirstOccurrence(activity);
            activityStack.addFirst(activity);
        }
    }

    public void onActivityPaused(@NonNull Activity activity) {

    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        if (this.activityStack != null && !this.activityStack.isEmpty()) {
            this.activityStack.remove(activity);
        }
    }
}
