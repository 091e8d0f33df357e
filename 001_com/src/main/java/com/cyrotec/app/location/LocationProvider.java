/*
 * Wraps the Baidu location SDK. Each start method stops any previous client, creates a new
 * LocationClient for the given context, registers the one shared listener, applies options, starts
 * the client and requests a fix. MyLocationListenner receives the results. While the static
 * needCityUpdate flag is set, it stores latitude, longitude, city and province in the app's user
 * info provider. It then forwards the result to the callback from the latest start call and stops
 * the client when that call asked for a single fix. startLocation and startLocationOnce stop after
 * the first result, while startLocationWithInterval keeps receiving at least every 5000 ms.
 * Because each start call replaces the client, callback and stop mode, only the latest caller gets
 * results.
 */
package com.cyrotec.app.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LocationProvider {

    protected static final String TAG = "jdoe";

    /**
     * Static, so shared by every instance. startLocation clears it so the next non-null fix skips
     * the city update, and every non-null fix sets it back to true.
     */
    public static boolean needCityUpdate = true;
    public TextView locationTextView;
    /**
     * 定位SDK的核心类
     */
    public LocationClient locClient = null;
    /**
     * 定位监听函数
     */
    public MyLocationListenner locationListener = new MyLocationListenner();
    /**
     * True after the single-fix start methods and false after the interval method. The listener
     * reads it to decide whether to stop the client after each result.
     */
    private boolean stopOnReceive = false;

    public LocationProvider() {
        // Privacy consent is given here, before any start method creates a LocationClient.
        LocationClient.setAgreePrivacy(true);
    }

    // 设置相关参数
    private void configureOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(1); // 设置发起定位请求的间隔时间
        option.setIsNeedLocationPoiList(true); // 设置需要POI列表
        locClient.setLocOption(option);
    }

    private void configureOptionWithSpan(int span) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(span); // 设置发起定位请求的间隔时间为span ms
        option.disableCache(true); // 禁止启用缓存定位
        option.setIsNeedLocationPoiList(true); // 设置需要POI列表
        locClient.setLocOption(option);
    }

    private void configureDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(1); // 设置发起定位请求的间隔时间
        option.setIsNeedLocationPoiList(true); // 设置需要POI列表
        locClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    public void startLocation(final Context context, GetLocCallBack callback) {
        try {
            this.callback = callback;
            // 定位初始化
            LocationProvider.needCityUpdate = false;
            // Stopping the old client also unregisters the shared listener from it, so it no
            // longer feeds results into the new callback.
            if (locClient != null) stopLocation();
            locClient = new LocationClient(context);
            locClient.registerLocationListener(locationListener);
            configureOption();
            if (!locClient.isStarted()) {
                locClient.start();
            }
            if (locClient != null && locClient.isStarted())
                locClient.requestLocation();
            else
                Log.d(TAG, "locClient is null or not started");


            // Set only after the request is issued. If anything above throws, the flag keeps its
            // previous value.
            this.stopOnReceive = true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/location/LocationProvider");
            e.printStackTrace();
        }
    }


    /**
     * 开始定位
     *
     * @param span 连续定位相邻多少ms一次
     */
    public void startLocationWithInterval(Context context, GetLocCallBack callback, int span) {
        try {
            this.callback = callback;
            this.stopOnReceive = false;
            if (locClient != null) stopLocation();
            locClient = new LocationClient(context);
            locClient.registerLocationListener(locationListener);
            // Intervals below 5000 ms are raised to 5000: a span of 2000 becomes 5000, while 10000
            // stays 10000.
            int scanSpan = span > 5000 ? span : 5000;
            configureOptionWithSpan(scanSpan);
            if (!locClient.isStarted()) {
                locClient.start();
            }
            if (locClient != null && locClient.isStarted()) {
                locClient.requestLocation();
            } else
                Log.d(TAG, "locClient is null or not started");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/location/LocationProvider");
            e.printStackTrace();
        }
    }

    /**
     * 定位一次
     *
     * @param context
     * @param callback
     */
    public void startLocationOnce(final Context context, GetLocCallBack callback) {
        // The callback is stored before the try block, so it is replaced even if creating the
        // client fails.
        this.callback = callback;
        try {
            if (locClient != null) stopLocation();
            locClient = new LocationClient(context);
            locClient.registerLocationListener(locationListener);
            configureDefaultOption();
            if (!locClient.isStarted()) {
                locClient.start();
            }
            if (locClient != null && locClient.isStarted()) {
                locClient.requestLocation();
            } else
                Log.d(TAG, "locClient is null or not started");
            this.stopOnReceive = true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/location/LocationProvider");
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    /**
     * One location fix for the callback.
     */
    public void requestLocation(Context context, GetLocCallBack callback) {
        // Uses the default options and stops after the first result, like startLocationOnce.
        startLocationOnce(context, callback);
    }

    /**
     * Expects locClient to be non-null; the start methods call this only after checking that.
     */
    public void stopLocation() {
        // 退出时销毁定位
        locClient.unRegisterLocationListener(locationListener);
        if (locClient.isStarted()) {
            locClient.stop();
        }
    }

    private GetLocCallBack callback;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location skips the city update and leaves needCityUpdate unchanged, but it is
            // still passed to the callback, which must handle null.
            if (location != null) {
                LogUtil.logDevOnly("百度定位结果----" + location.getAddrStr());

                if (needCityUpdate) {
                    updateCityInfo(location);
                }
                LocationProvider.needCityUpdate = true;
            }
            if (null != callback) {
                callback.callback(location);
            }
            if (stopOnReceive) {
                // Calls stop() directly rather than stopLocation(), so the listener stays
                // registered until the next start call replaces the client.
                locClient.stop();
            }
        }

        private void updateCityInfo(BDLocation location) {
            // Any value below 1e-8, including every negative coordinate, is stored as 0: 39.9 is
            // kept, while -0.5 becomes 0.
            double latitude = location.getLatitude() < 0.00000001 ? 0 : location.getLatitude();
            double longitude = location.getLongitude() < 0.00000001 ? 0 : location.getLongitude();
            BaseYMTApp.getInstance().getUserInfoProvider().setLocation(latitude, longitude);
            // A null or empty city or province is stored as an empty string.
            BaseYMTApp.getInstance().getUserInfoProvider().setCity(!TextUtils.isEmpty(location.getCity()) ? location.getCity() : "");
            BaseYMTApp.getInstance().getUserInfoProvider().setProvince(!TextUtils.isEmpty(location.getProvince()) ? location.getProvince() : "");
        }

        public void onLocationUpdate(BDLocation bdLocation) {
        }

    }

    /**
     * Receives each fix from the listener, null included, on whatever thread the SDK delivers it.
     */
    public interface GetLocCallBack {
        void callback(BDLocation location);
    }

}
