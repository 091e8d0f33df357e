package com.cyrotec.app.mass;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Lets animation time pass on the runner's device: Robolectric's clock stands still while the main looper runs the
 * tasks that are due, so a view that steps its Scroller by reposting itself (a Gallery's fling) would never see its
 * scroll end. Each read of the animation time while the clock stands still is a frame later than the one before;
 * it never falls behind the clock.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationUtils {
    static final long FRAME_MILLIS = 16;
    static long clock = -1;
    static long time;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        long now = SystemClock.uptimeMillis();
        time = now == clock ? time + FRAME_MILLIS : Math.max(now, time);
        clock = now;
        return time;
    }

    @Resetter
    public static void reset() {
        clock = -1;
        time = 0;
    }
}
