package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * While enabled, turns the screen between portrait and landscape as the phone is turned, for a
 * video shown full screen.
 */
public class SensorHelper extends OrientationEventListener {
    private final Activity activity;
    private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public SensorHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || activity == null) {
            return;
        }
        int orientation;
        if (degrees >= 60 && degrees <= 120) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 240 && degrees <= 300) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees <= 30 || degrees >= 330) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }
}
