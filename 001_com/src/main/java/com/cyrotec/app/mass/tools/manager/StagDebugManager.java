/*
 * A lazily created singleton that forwards page-tracking data to the FloatingView overlay only
 * while a persisted flag is on. Each public tracking method wraps its FloatingView call in a
 * lambda and passes it to invokeListener. That method runs the lambda only when enabled and
 * discards any exception, so overlay failures never reach callers. The flag is read from the
 * "isStagTracker" preference once, in the constructor, and setEnabled writes it back.
 */
package com.cyrotec.app.mass.tools.manager;

import android.app.Activity;

import com.cyrotec.app.mass.tools.view.floatingview.FloatingView;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.util.Map;

public class StagDebugManager {

    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * reference to a partly constructed object.
     */
    private static volatile StagDebugManager instance;
    private boolean enabled;

    private StagDebugManager() {
        enabled = BaseAppPreferences.getInstance().getBooleanWithDefault("isStagTracker", false);
    }

    public static StagDebugManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (StagDebugManager.class) {
                if (instance == null) {
                    instance = new StagDebugManager();
                }
            }
        }
        return instance;
    }

    @SuppressLocalLog
    private void invokeListener(OnStagTrackerListener listener) {
        // A null listener, or a disabled tracker, means the call is silently skipped.
        if (enabled && listener != null) {
            try {
                listener.run();
            } catch (Exception ignored) {
            }
        }
    }

    private static void showFloatingView(Map<String, String> map) {
        FloatingView.getInstance().setPageInfo(map).show();
    }

    private static void attachFloatingView(Map<String, String> map, Activity activity) {
        FloatingView.getInstance().attachToActivity(map, activity);
    }

    private static void detachFloatingView(Activity act) {
        FloatingView.getInstance().detachFromActivity(act);
    }

    private static void setFloatingPageName(String pageName) {
        FloatingView.getInstance().setPageName(pageName);
    }

    private static void setFloatingStag(String stag) {
        FloatingView.getInstance().setStag(stag);
    }

    public void trackPageInfo(final Map<String, String> map) {
        invokeListener(() -> showFloatingView(map));
    }

    public void attachPageInfo(final Map<String, String> map, final Activity activity) {
        invokeListener(() -> attachFloatingView(map, activity));
    }

    /**
     * Gated like every other call, so a view attached while enabled is not detached through this
     * method after tracking is turned off.
     */
    public void detachPageInfo(final Activity activity) {
        invokeListener(() -> detachFloatingView(activity));
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Updates both the in-memory flag and the stored preference, so the constructor picks up this
     * value the next time the process creates the singleton.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        BaseAppPreferences.getInstance().putBoolean("isStagTracker", enabled);
    }

    public void setPageName(final String pageName) {
        invokeListener(() -> setFloatingPageName(pageName));
    }

    public void setStag(final String stag) {
        invokeListener(() -> setFloatingStag(stag));
    }

    public interface OnStagTrackerListener {
        void run();
    }
}
