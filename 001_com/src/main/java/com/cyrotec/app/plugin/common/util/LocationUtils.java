/*
 * Fetches one location fix through the Baidu location SDK and reports it as latitude and longitude
 * through a LocationListener. Each call builds its own LocationClient, registers an anonymous
 * listener and starts the client. The first delivered result unregisters that listener and stops
 * the client, so each call reaches the caller with one callback. The static field holds the most
 * recently created listener.
 */
package com.cyrotec.app.plugin.common.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 获取当前定位信息
 */
public class LocationUtils {

    private static BDLocationListener listener;

    /**
     * 获取经纬度
     *
     * @param callback 回调
     */
    public static void getLocation(final LocationListener callback) {
        // Setup exceptions are logged and reported through callback.onFailure.
        try {
            final LocationClient client = new LocationClient(BaseYMTApp.getAppContext());// 实例化

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Returned latitude and longitude are in the GCJ-02 coordinate system.
            option.setCoorType("gcj02");
            // Requests repeat every 1000 ms, but the listener stops the client on the first
            // result, so only one fix is used.
            option.setScanSpan(1000);
            option.setNeedDeviceDirect(true);
            client.setLocOption(option);
            listener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Stopping before the result is checked ends the periodic requests whatever
                    // the outcome.
                    if (null != client) {
                        client.unRegisterLocationListener(this);
                        client.stop();
                    }
                    if (bdLocation == null) {
                        if (callback != null) {
                            callback.onFailure("获取当前定位信息失败");
                        }
                        return;
                    }
                    // A latitude equal to Double.MIN_VALUE is treated as a fix without real
                    // coordinates and reported as a failure.
                    if (bdLocation.getLatitude() == Double.MIN_VALUE) {
                        if (callback != null) {
                            callback.onFailure("获取当前定位信息失败");
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(bdLocation.getLatitude(), bdLocation.getLongitude());
                        }
                    }
                }
            };
            client.registerLocationListener(listener);
            client.start();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/LocationUtils");
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("获取当前定位信息失败");
            }
        }
    }

    /**
     * 定位获取回调
     */
    public interface LocationListener {
        void onSuccess(Double lat, Double lng);

        void onFailure(String msg);
    }


}
