/*
 * Lets the user pick a map location and returns it to the caller as an activity result. onCreate
 * wires the views, the location client, and a map listener and geocoder listener pair. onStart
 * then either centers on coordinates passed as init_lat/init_lng or starts a device location fix.
 * Each location fix, each camera stop and each locate tap sends a reverse-geocode request; its
 * callback rebuilds poiList, preselects one entry and feeds the adapter. A tapped list row arrives
 * through the event bus as onPoiSelected, and both confirming and returning from the search page
 * end in finishWithSelection.
 */
package com.cyrotec.app.mass.tools.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.ToolsActivity;
import com.cyrotec.app.mass.tools.adapter.ChatLocationPoiAdapter;
import com.cyrotec.app.mass.tools.util.LocationShareUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.NoBugLinearLayoutManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "工具-位置分享选择页面", pageSubtitle = "")
@Router(path = {"location_share", "select_map_location"})
public class SelectMapLocationActivity extends ToolsActivity {

    // Extra keys under which finishWithSelection returns the chosen point; the district value uses
    // the literal key district instead.
    public static final String LATITUDE_EXTRA = "latitude";
    public static final String LONGITUDE_EXTRA = "longitude";
    public static final String ADDRESS_EXTRA = "address";
    // Request code for the search page; onActivityResult acts only on a RESULT_OK reply carrying
    // this code.
    public static final int REQUEST_CODE_SEARCH = 1;
    public static final String DETAIL_EXTRA = "detail";

    @SuppressFieldNotInitialized
    private BaiduMap baiduMap;

    private TextureMapView mapView;

    private LocationClient locationClient;

    //是否显示不显示地址
    private boolean showNoAddressItem = false;

    private ImageView centerMarker;
    private RelativeLayout searchLayout;
    private RecyclerView poiRecyclerView;
    // Bound to the view with id locate. Its clicks run onLocateClick, and its selected state shows
    // whether the last camera move came from a locate tap.
    private Button confirmButton;
    private GeoCoder geoCoder;
    @Nullable
    private LatLng currentLatLng;
    @Nullable
    private String city;
    @Nullable
    private String district;
    @Nullable
    private PoiInfo selectedPoi;
    // Passed to the adapter through updateData. Event-bus positions index into this list, so it
    // must match what the adapter shows.
    private List<PoiInfo> poiList;
    private boolean autoLocate = true;
    // locateClicked, poiSelected and keepSelected record why the next camera move happens.
    // onMapStatusChangeFinish reads all three and then clears the first two.
    private boolean locateClicked;
    private boolean poiSelected;
    private boolean keepSelected;
    @SuppressFieldNotInitialized
    private ChatLocationPoiAdapter poiAdapter;
    // Parsed from the init_lat and init_lng extras. Each is 0 when missing or unparseable, and
    // onStart treats 0 as no value.
    private double initLatitude, initLongitude;

    private BDLocationListener locationListener;
    private BDLocationListener initLocationListener;
    private UnBinder unBinder;
    // True while the POI list is dragging or settling, as set by its scroll listener; locate taps
    // and camera-stop handling are ignored meanwhile.
    private boolean isScrolling;
    // Scrolling is turned off whenever a reverse-geocode request is sent and turned back on in the
    // reply callback, so the list cannot scroll while it is about to be replaced.
    private NoBugLinearLayoutManager layoutManager;

    // Boolean extra; when true, the list starts with a placeholder entry that has an empty address
    // and location LatLng(0, 0).
    private static String SHOW_NO_ADDRESS_KEY = "is_show_no_address";


    private void initPoiList() {
        poiList = new ArrayList<>();
    }

    private void initLocation() {
        try {
            // Privacy consent is flagged before the client is constructed.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(BaseYMTApp.getAppContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Asks for gcj02 coordinates, which go straight into map LatLng values and
            // reverse-geocode requests without conversion.
            option.setCoorType("gcj02");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            // Two listeners share one client: locationListener drives the map and the list, while
            // initLocationListener only records the city.
            locationListener = location -> onLocationReceived(location);
            initLocationListener = location -> onInitLocationReceived(location);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/tools/activity/SelectMapLocationActivity");
            e.printStackTrace();
        }
    }

    // Handles a fix started by startLocation: it shows the device position, recenters the map and
    // requests POIs near the new point. The district set here is overwritten when the
    // reverse-geocode reply arrives.
    private void onLocationReceived(BDLocation location) {

        if (location == null) {
            return;
        }

        MyLocationData locData = new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .direction(location.getDirection()).build();
        baiduMap.setMyLocationData(locData);
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        LocationShareUtil.animateToLocation(baiduMap, currentLatLng, true);
        layoutManager.setScrollEnabled(false);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
        city = location.getCity();
        district = location.getDistrict();

    }

    // Used when the map was already centered from the extras; this fix only supplies the city for
    // the search page and leaves the map alone.
    private void onInitLocationReceived(BDLocation location) {

        if (location == null) {
            return;
        }
        city = location.getCity();

    }


    private void onConfirmClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finishWithSelection();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSearchClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // city comes from the last fix. Before any fix it is null, and string concatenation then
        // writes null into the query.
        PluginWorkHelper.jumpForResult("location_search?city=" + city, REQUEST_CODE_SEARCH);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onLocateClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        // A tap during a list scroll is dropped entirely, including the flag set below.
        if (isScrolling) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Set before the null check, so even without a position the next camera stop sees it,
        // skips the marker bounce and marks the button selected.
        locateClicked = true;
        baiduMap.clear();

        if (currentLatLng == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        LocationShareUtil.animateToLocation(baiduMap, currentLatLng, false);
        layoutManager.setScrollEnabled(false);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
        NBSActionInstrumentation.onClickEventExit();
    }

    // Both start methods register on the same client; onStart calls at most one of them, and only
    // on the first start of this instance.
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void startInitLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient.registerLocationListener(initLocationListener);
        locationClient.start();
    }

    // Requires a POI with a non-empty name. The POI set up from initial coordinates has an empty
    // name, so confirming before its reverse-geocode reply arrives only shows the failure toast.
    private void finishWithSelection() {

        if (selectedPoi == null || TextUtils.isEmpty(selectedPoi.name)) {
            ToastUtil.show("获取地理位置失败 !");
            return;
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra(LATITUDE_EXTRA, selectedPoi.location.latitude);
        resultIntent.putExtra(LONGITUDE_EXTRA, selectedPoi.location.longitude);
        resultIntent.putExtra(ADDRESS_EXTRA, selectedPoi.name);
        resultIntent.putExtra(DETAIL_EXTRA, selectedPoi.address);
        // district is whatever the last reverse geocode or search reply supplied, and may be null.
        resultIntent.putExtra("district", district);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void initMapListeners() {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Runs when the camera settles after a drag, a locate tap or a POI tap. After a POI
            // tap poiSelected is true, so the list is not refreshed and the marker does not
            // bounce; after a plain drag both happen.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                if (isScrolling) {
                    return;
                }

                if (!poiSelected) {
                    layoutManager.setScrollEnabled(false);
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                }

                if (!poiSelected && !locateClicked && !keepSelected) {
                    baiduMap.clear();
                    // Bounces the center marker up by px_30 and back to its resting offset over
                    // 700 ms.
                    float yNormal = centerMarker.getTranslationY();
                    float yOffset = -getResources().getDimensionPixelSize(R.dimen.px_30);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(centerMarker, "translationY", yNormal, yOffset, yNormal);
                    animator.setDuration(700);
                    animator.start();
                }

                // The flags apply to one camera move only and are cleared here; keepSelected is
                // left for the geocode callback to clear.
                confirmButton.setSelected(locateClicked);
                locateClicked = false;
                poiSelected = false;
            }
        });

        // Created after initViews because its callback uses poiAdapter and layoutManager; onStart
        // later sends requests through it.
        geoCoder = GeoCoder.newInstance();

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A missing or empty result leaves the list unchanged and only unlocks scrolling.
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() != 0) {
                    poiList.clear();
                    // Builds the list in this order: optional placeholder, kept selection, then
                    // results. With the placeholder on and results A and B, poiList is
                    // placeholder, A, B, and A at index 1 becomes selected.
                    if (showNoAddressItem) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.location = new LatLng(0, 0);
                        poiInfo.name = "不显示地址";
                        poiInfo.address = "";
                        poiList.add(poiInfo);
                    }
                    if (keepSelected) {
                        poiList.add(selectedPoi);
                    }
                    for (PoiInfo poi : reverseGeoCodeResult.getPoiList()) {
                        // When a selection is kept, any result with the same name is skipped so it
                        // does not appear twice.
                        if (poi != null && !TextUtils.isEmpty(poi.name) && keepSelected && selectedPoi != null && poi.name.equals(selectedPoi.name)) {
                            continue;
                        }

                        poiList.add(poi);
                    }
                    district = reverseGeoCodeResult.getAddressDetail().district;
                    selectedPoi = poiList.get(showNoAddressItem ? 1 : 0);
                    poiAdapter.setSelectedPosition(showNoAddressItem ? 1 : 0);
                    // Returns to the top before handing the adapter the rebuilt list.
                    poiRecyclerView.scrollToPosition(0);
                    poiAdapter.updateData(poiList);
                    layoutManager.setScrollEnabled(true);
                    keepSelected = false;
                } else {
                    layoutManager.setScrollEnabled(true);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        centerMarker = (ImageView) findViewById(R.id.iv_center_marker);
        searchLayout = (RelativeLayout) findViewById(R.id.search);
        poiRecyclerView = (RecyclerView) findViewById(R.id.rv_poi_list);
        confirmButton = (Button) findViewById(R.id.locate);
        mapView = (TextureMapView) findViewById(R.id.map);

        // Optional extras btn_txt and title override the default right-button text and page title.
        String btnTxt = getIntent().getStringExtra("btn_txt");

        if (TextUtils.isEmpty(btnTxt)) {
            getRightBtn().setText("确定");
        } else {
            getRightBtn().setText(btnTxt);
        }

        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleText("位置");
        } else {
            setTitleText(title);
        }

        // A malformed number is logged and leaves the coordinate at 0.
        String initLat = getIntent().getStringExtra("init_lat");
        if (!TextUtils.isEmpty(initLat)) {
            try {
                initLatitude = Double.parseDouble(initLat);
            } catch (NumberFormatException e) {
                LocalLog.log(e,"com/ymt360/app/mass/tools/activity/SelectMapLocationActivity");
                e.printStackTrace();
            }
        }

        String initLng = getIntent().getStringExtra("init_lng");
        if (!TextUtils.isEmpty(initLng)) {
            try {
                initLongitude = Double.parseDouble(initLng);
            } catch (NumberFormatException e) {
                LocalLog.log(e,"com/ymt360/app/mass/tools/activity/SelectMapLocationActivity");
                e.printStackTrace();
            }
        }

        // The right title-bar button confirms the choice, while the view held in confirmButton
        // recenters on the device position.
        getRightBtn().setOnClickListener(v -> onConfirmClick(v));
        searchLayout.setOnClickListener(v -> onSearchClick(v));
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        confirmButton.setOnClickListener(v -> onLocateClick(v));

        layoutManager = new NoBugLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        poiRecyclerView.setLayoutManager(layoutManager);
        poiAdapter = new ChatLocationPoiAdapter(this);
        poiRecyclerView.setAdapter(poiAdapter);
        poiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }
        });

    }

    // Invoked through the event binder with a row position in poiList. A tap on the placeholder
    // selects it without moving the map and clears poiSelected, so the next camera stop still
    // refreshes the list. Any other tap drops a marker and animates there with poiSelected set, so
    // that camera stop skips the refresh.
    @Receive(tag = "selected_poi_position")
    public void onPoiSelected(Integer position) {
        poiSelected = true;
        selectedPoi = poiList.get(position);
        if (showNoAddressItem && position == 0) {
            poiSelected = false;
            return;
        }
        LocationShareUtil.addMarker(baiduMap, selectedPoi.location, R.drawable.chat_location_selected_marker);
        LocationShareUtil.animateToLocation(baiduMap, selectedPoi.location, false);

    }

    // A search result replaces the selection and finishes at once. Missing coordinates default to
    // 0, and an empty name keeps the page open with the failure toast.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);

            String name = data.getStringExtra("name");
            String address = data.getStringExtra("address");
            LatLng latLng = new LatLng(latitude, longitude);

            district = data.getStringExtra("district");

            if (selectedPoi == null) {
                selectedPoi = new PoiInfo();
            }

            selectedPoi.location = latLng;
            selectedPoi.address = address;
            selectedPoi.name = name;
            finishWithSelection();
        }
    }

    // Order matters: initViews creates baiduMap and layoutManager, which initMapListeners uses.
    // Both initLocation and initMapListeners must finish before onStart sends requests.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map_location);
        showNoAddressItem = getIntent().getBooleanExtra(SHOW_NO_ADDRESS_KEY, false);
        // The event subscription is released in onDestroy through unBinder.
        unBinder = RxEvents.getInstance().binding(this);
        initPoiList();
        initViews();
        initLocation();
        initMapListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        geoCoder.destroy();
        unBinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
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

    // Makes the location startup in onStart run only on the first start of this instance.
    private boolean hasStarted;

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        boolean hasInitLocation = false;
        if (hasStarted) {
            NBSAppInstrumentation.activityStartEndIns();
            return;
        }
        hasStarted = true;
        // Any positive latitude or longitude counts as an initial location. For example, init_lat
        // 30.5 with no init_lng gives 30.5, 0, which still takes the first branch.
        if (initLatitude > 0 || initLongitude > 0) {
            hasInitLocation = true;

        }


        if (hasInitLocation && !keepSelected) {//有初始地址
            autoLocate = false;
            // The given point stands in as the device position and as a nameless selection until
            // the reverse-geocode reply replaces selectedPoi.
            currentLatLng = new LatLng(initLatitude, initLongitude);
            if (selectedPoi == null) {
                selectedPoi = new PoiInfo();
            }

            selectedPoi.location = currentLatLng;
            selectedPoi.name = "";
            selectedPoi.address = "";

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(initLatitude)
                    .longitude(initLongitude)
                    .direction(0).build();
            baiduMap.setMyLocationData(locData);
            LocationShareUtil.animateToLocation(baiduMap, currentLatLng, true);
            layoutManager.setScrollEnabled(false);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
            //重新定位，获取当前所在城市
            startInitLocation();
        } else if (!keepSelected) {
            // Without initial coordinates, the device fix drives both the map and the list.
            startLocation();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        // While keepSelected is set, location updates keep running across stops.
        if (!keepSelected) {

            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            baiduMap.setMyLocationEnabled(false);

            // The init listener is unregistered only under the same condition in which onStart
            // registered it.
            if (initLatitude > 0 || initLongitude > 0) {//有初始地址
                locationClient.unRegisterLocationListener(initLocationListener);
            }

        }
        super.onStop();
    }
}
