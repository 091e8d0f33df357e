/*
 * Remembers the last angle the platform orientation sensor reported and notifies an optional
 * listener on each change. onChanged carries no value, so the listener reads the angle back
 * through getOrientation.
 */
package com.cyrotec.app.mass.live.record;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {
    public OrientationDetector(Context context) {
        super(context);
    }

    /**
     * Raw degrees as delivered by OrientationEventListener, which can be ORIENTATION_UNKNOWN (-1)
     * when the device lies flat.
     */
    int orientation;

    public int getOrientation() {
        return  orientation;
    }

    public interface OrientationChangedListener{
        public void onChanged();
    }

    private OrientationChangedListener listener;

    public void setOrientationListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
        if(listener != null) {
            listener.onChanged();
        }
    }
}
