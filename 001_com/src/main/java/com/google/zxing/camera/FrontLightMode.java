package com.google.zxing.camera;

import android.content.SharedPreferences;

/**
 * How the scan page uses the camera's torch: always on, switched by the ambient light, or off.
 */
public enum FrontLightMode {
    ON,
    AUTO,
    OFF;

    public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";

    /**
     * The mode stored under KEY_FRONT_LIGHT_MODE; OFF when none or an unknown one is stored.
     */
    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        String name = sharedPrefs.getString(KEY_FRONT_LIGHT_MODE, OFF.name());
        for (FrontLightMode mode : values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return OFF;
    }
}
