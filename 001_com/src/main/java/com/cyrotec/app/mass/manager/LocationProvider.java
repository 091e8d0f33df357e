/*
 * Wraps Baidu's LocationClient to get either a single fix or repeated fixes at a set interval.
 * Both start methods replace any previous client, register the one shared listener and request a
 * location. Each non-null result is stored in UserInfoManager, and every result, null included, is
 * then passed to the most recently given callback. In one-shot mode the listener stops the client
 * after the first delivery.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrotec.app.util.LogUtil;

public class LocationProvider {

	// 定位SDK的核心类
	public LocationClient locClient = null;
	public MyLocationListenner locationListener = new MyLocationListenner();
	public TextView locationText;

	protected static final String LOG_TAG = "loc_debug";
	private GetLocCallBack locationCallback;
	/**
	 * When true, the listener stops the client right after it delivers a result.
	 */
	private boolean oneShot = false;

	/**
	 * Each call stops the previous client, then creates and registers a new one.
	 */
	public void startLocation(Context ctx, GetLocCallBack locationCallBack) {
		this.locationCallback = locationCallBack;
		if (locClient != null) stopLocation();
		locClient = new LocationClient(ctx);
		locClient.registerLocationListener(locationListener);
		configureOption();
		if (!locClient.isStarted()) {
			locClient.start();
		}
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else {
			Log.d(LOG_TAG, "locClient is null or not started");
		}
		// The flag is cleared again by startLocationWithSpan.
		oneShot = true;// 启动只定位一次
	}

	public void startLocationWithSpan(Context ctx, GetLocCallBack locationCallBack, int span) {
		this.locationCallback = locationCallBack;
		this.oneShot = false;
		if (locClient != null) stopLocation();
		locClient = new LocationClient(ctx);
		locClient.registerLocationListener(locationListener);
		// Sets a minimum interval of 5000 ms: a span of 3000 becomes 5000, 5000 goes through the
		// else branch unchanged, and 8000 stays 8000.
		if (span > 5000) {
			configureOptionWithSpan(span);
		} else {
			configureOptionWithSpan(5000);
		}
		if (!locClient.isStarted()) {
			locClient.start();
		}
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else {
			Log.d(LOG_TAG, "locClient is null or not started");
		}
	}

	/**
	 * Must run only after a start method, because locClient is used here without a null check. The
	 * listener is unregistered before stopping, so no further results reach the callback.
	 */
	public void stopLocation() {
		locClient.unRegisterLocationListener(locationListener);
		if (locClient.isStarted()) {
			locClient.stop();
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				LogUtil.ld("百度定位结果----" + location.getAddrStr());
				saveLocation(location);
			}

			// The callback is also called with a null location, so implementations must handle
			// null.
			locationCallback.callback(location);
			if (oneShot) {
				locClient.stop();
			}
		}

		private void saveLocation(BDLocation location) {
			UserInfoManager.getInstance().setLocation(location.getLatitude(), location.getLongitude());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void configureOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);              // 打开GPS
		option.setAddrType("all");            // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");         // 设置坐标类型
		option.setScanSpan(1);               // 设置发起定位请求的间隔
		locClient.setLocOption(option);
	}

	private void configureOptionWithSpan(int span) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);              // 打开GPS
		option.setAddrType("all");            // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");         // 设置坐标类型
		option.setScanSpan(span);             // 设置发起定位请求的间隔
		// Unlike the one-shot options, the periodic request turns off cached fixes and sets a POI
		// distance of 1000.
		option.disableCache(true);            // 禁用缓存定位
		option.setPoiDistance(1000);          // 返回POI最小距离
		locClient.setLocOption(option);
	}

	public interface GetLocCallBack {
		void callback(BDLocation location);
	}


}
