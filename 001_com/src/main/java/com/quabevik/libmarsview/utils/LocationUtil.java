package com.quabevik.libmarsview.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quabevik.libmarsview.MarsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One location fix for the page: the last known one at once, then a fresh one from the network
 * or GPS provider; each is kept in MarsConfig.
 */
public class LocationUtil {
    private static Location lastLocation;

    public static void requestLocation(Context context) {
        startLocation(context);
    }

    @SuppressLint("MissingPermission")
    public static void startLocation(Context context) {
        if (context == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null) {
                    update(known);
                }
            }
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (manager.isProviderEnabled(provider)) {
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        update(location);
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static Location getLocation() {
        if (lastLocation == null) {
            startLocation(AppContext.get());
        }
        return lastLocation;
    }

    /**
     * {"latitude":..,"longitude":..}
     */
    public static String formatLocation(Location location) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    private static void update(Location location) {
        lastLocation = location;
        MarsConfig.getInstance().setLatitude(location.getLatitude());
        MarsConfig.getInstance().setLongitude(location.getLongitude());
    }
}
