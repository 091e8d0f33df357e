/*
 * Turns the camera torch on or off from ambient light readings, but only when the stored
 * front-light preference is AUTO. start keeps the camera manager and registers this object as a
 * light-sensor listener. Each reading then arrives in onSensorChanged, and stop unregisters the
 * listener and clears both references. The two thresholds leave a wide band between them where
 * nothing changes, so readings that hover near one value do not flip the torch back and forth.
 */
package com.cyrotec.app.mass.tools.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.camera.FrontLightMode;

/**
 * Detects ambient light and switches on the front light when very dark, and off
 * again when sufficiently light.
 */
public final class AmbientLightManager implements SensorEventListener {

    /**
     * Readings at or below this switch the torch on, and readings at or above TOO_BRIGHT_LUX
     * switch it off; for example, 100 lux leaves the torch as it is.
     */
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float TOO_BRIGHT_LUX = 450.0f;
    private final Context context;
    @Nullable
    private CameraManager cameraManager;
    @Nullable
    private Sensor lightSensor;

    public AmbientLightManager(Context context) {
        this.context = context;
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        FrontLightMode frontLightMode = FrontLightMode.readPref(PreferenceManager.getDefaultSharedPreferences(context));
        if (frontLightMode == FrontLightMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null on devices without a light sensor; then no listener is
            // registered, and stop later does nothing.
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        // When start registered nothing, because the mode was not AUTO or no sensor exists,
        // lightSensor is null and the whole block is skipped.
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For a light sensor, the first value is the illuminance in lux.
        float ambientLightLux = sensorEvent.values[0];
        // The field is read once into a local, so a stop that nulls the field cannot take effect
        // between the null check and the setTorch call.
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= TOO_BRIGHT_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

}
