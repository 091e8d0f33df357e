/*
 * Shows one fixed place on a Baidu map, with its address and an optional detail line, next to a
 * live dot for the device's own position. A caller builds the launch Intent with buildIntent,
 * which packs the coordinates as strings. onCreate parses them back, lays out the views, centres
 * the map on the place and drops a marker, then prepares the location client. onStart and onStop
 * attach and detach the location listener, which keeps currentLatLng current. The rl_back button
 * recentres on the device, and the rl_share area returns to the fixed place.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.mass.tools.ToolsActivity;
import com.cyrotec.app.mass.tools.util.LocationShareUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 地图位置展示页面
 *
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王五", pageName = "工具-地图位置展示页面", pageSubtitle = "")
@Router(path = "show_map_location")
public class ShowLocationMapActivity extends ToolsActivity {
    private LocationClient locationClient;
    private BDLocationListener locationListener;
    /**
     * Taken from mapView in initView. The listener, both click handlers and the marker and
     * animation calls in onCreate all draw on it, so initView must run before any of them.
     */
    private BaiduMap baiduMap;
    /**
     * Starts as the passed-in place and is replaced by each device fix. Before the first fix
     * arrives, the rl_back button therefore returns to the passed-in place.
     */
    private LatLng currentLatLng;
    /**
     * Set once in onCreate and never reassigned, so rl_share always returns to the passed-in
     * place, however far currentLatLng has moved.
     */
    private LatLng fixedLatLng;

    private TextView addressText;
    private TextView detailText;

    /**
     * Filled from the string extras. A missing or unparsable extra leaves the default 0.0, so the
     * map then centres on latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String detail;

    private MapView mapView;
    private ImageView markerImage;
    private RelativeLayout shareLayout;

    /**
     * Coordinates are stored as strings, so 39.915 becomes "39.915", and onCreate reads them back
     * with Double.parseDouble. Extras written as doubles would read back as null and fall back to
     * 0.0.
     */
    public static Intent buildIntent(String address, String detail, double latitude, double longitude) {
        Intent intent = YmtPluginActivity.newIntent(ShowLocationMapActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("detail", detail);
        intent.putExtra("latitude", latitude + "");
        intent.putExtra("longitude", longitude + "");
        return intent;
    }

    private void initLocationClient() {
        try {
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(BaseYMTApp.getApp());
            //LocationClientOption类，该类用来设置定位SDK的定位方式
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Device fixes come back in gcj02 coordinates, while the passed-in latitude and
            // longitude are placed on the same map without conversion.
            option.setCoorType("gcj02");
            // A span of 1000 ms asks for a fix about once a second while the client runs. The
            // device direction option supplies the heading that the listener copies into the
            // location data.
            int span = 1000;
            option.setScanSpan(span);
            option.setNeedDeviceDirect(true);
            locationClient.setLocOption(option);

            locationListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {

                    // A null fix, or a fix that arrives while no map view exists, is dropped
                    // before any state changes.
                    if (location == null || mapView == null) {
                        return;
                    }

                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    MyLocationData locData = new MyLocationData.Builder()
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();

                    baiduMap.setMyLocationData(locData);

                    // NORMAL mode draws the dot without moving the camera, so the view stays where
                    // the user left it. true shows the heading arrow, and null keeps the default
                    // dot icon.
                    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                    baiduMap.setMyLocationConfiguration(config);
                }
            };
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/ShowLocationMapActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // The listener is registered and the location layer enabled before start, so the first fix
        // can be drawn. onStop undoes all three.
        locationClient.registerLocationListener(locationListener);
        baiduMap.setMyLocationEnabled(true);
        locationClient.start();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        super.onStop();
    }

    private void initView() {
        setTitleText("位置");
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();
        final UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        baiduMap = mapView.getMap();
        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.setText(address);

        detailText = findViewById(R.id.tv_detail);
        // A null or empty detail hides the second line instead of leaving a blank row.
        if (!TextUtils.isEmpty(detail)) {
            detailText.setText(detail);;
        } else {
            detailText.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.rl_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the previous one, as judged per this activity's
                // hash code and view, is ignored before any logging or animation.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/tools/activity/ShowLocationMapActivity$1");
                LocationShareUtil.animateToLocation(baiduMap, currentLatLng, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            LocationShareUtil.animateToLocation(baiduMap, fixedLatLng, true);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Triggered when a new touch event occurs.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map_location);
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);
        Intent intent = getIntent();
        // A missing extra comes back as null, and Double.parseDouble(null) throws
        // NullPointerException, which is why that exception is caught here too.
        String tmp = intent.getStringExtra("latitude");
        try {
            latitude = Double.parseDouble(tmp);
        } catch (NumberFormatException | NullPointerException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/ShowLocationMapActivity");
            e.printStackTrace();
        }
        tmp = intent.getStringExtra("longitude");
        try {
            longitude = Double.parseDouble(tmp);
        } catch (NumberFormatException | NullPointerException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/ShowLocationMapActivity");
            e.printStackTrace();
        }
        currentLatLng = new LatLng(latitude, longitude);
        fixedLatLng = new LatLng(latitude, longitude);
        address = intent.getStringExtra("address");
        detail = intent.getStringExtra("detail");

        // initView runs first because it assigns baiduMap for the calls below. The location client
        // is prepared last, so it exists before onStart first runs.
        initView();
        LocationShareUtil.animateToLocation(baiduMap, currentLatLng, true);
        LocationShareUtil.addMarker(baiduMap, currentLatLng, R.drawable.map_mark);
        initLocationClient();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The MapView needs the host's destroy, pause and resume calls forwarded to it in order to
        // manage its own resources.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        mapView.onResume();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
