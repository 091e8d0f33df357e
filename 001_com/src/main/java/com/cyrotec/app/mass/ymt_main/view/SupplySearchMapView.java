/*
 * Wraps a Baidu TextureMapView in a FrameLayout for a map search screen. It builds text-bubble
 * markers that carry a location id and centers on the device location once a fix arrives. After
 * each finished camera move it sends the zoom, center and a corner to Flutter through
 * FlutterBoost. recordLocationId is shared state: marker taps and setRecordLocationId set it,
 * clearOverlays resets it to 0, and every finished move reports it. onDestroy must be the last
 * call, since it sets mapView to null.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.common.collect.ImmutableMap;
import com.idlefish.flutterboost.FlutterBoost;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class SupplySearchMapView extends FrameLayout implements BaiduMap.OnMapStatusChangeListener  {
    private TextureMapView mapView;
    private LatLng mySelfLatLng;
    /**
     * Location id of the last selected marker or requested center; 0 means none.
     */
    private long recordLocationId;

    /**
     * Field initializers run after the super constructor, so getContext is already available; both
     * values are shared by every marker built here.
     */
    private final int markerTextColor = getContext().getResources().getColor(R.color.white);
    private final Drawable markerBackground = getContext().getDrawable(R.drawable.home_map_marker);
    public static final float MIN_ZOOM_LEVEL = 6f;
    public static final float MAX_ZOOM_LEVEL = 16f;

    public SupplySearchMapView(@NonNull Context context) {
        this(context, null);
    }

    public SupplySearchMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The map fills this layout, since -1 is MATCH_PARENT for both width and height. initMap runs
     * after the map is added.
     */
    public SupplySearchMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapView = new TextureMapView(context);
        addView(mapView, -1, -1);
        initMap();

    }

    private void initMap() {
        mapView.showZoomControls(false);
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        // The bottom padding of px_188 keeps the logo and the map's visual center above that
        // strip.
        mapView.setPadding(0, 0, 0, SizeUtil.px(R.dimen.px_188));
        BaiduMap map = mapView.getMap();
        map.setMyLocationEnabled(true);
        map.setMaxAndMinZoomLevel(MAX_ZOOM_LEVEL, MIN_ZOOM_LEVEL);
        // The map opens at the widest allowed view, zoom level 6.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(MIN_ZOOM_LEVEL));
        map.setOnMapStatusChangeListener(this);
        // The lambda keeps this map instance and routes taps to onMarkerClick.
        map.setOnMarkerClickListener(marker -> onMarkerClick(map, marker));
    }

    /**
     * If the map is gone, the call returns silently. Exceptions from the map SDK are logged, not
     * thrown.
     */
    public void addOverlays(List<OverlayOptions> overlay) {
        try {
            if (getRealMap() == null || getRealMap().getMap() == null) {
                return;
            }
            getRealMap().getMap().addOverlays(overlay);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySearchMapView");
        }
    }

    private MarkerOptions buildDefaultMarkerOptions() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(
                R.drawable.map_tip_dark));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromView(imageView);
        return new MarkerOptions().icon(bitmap);
    }

    /**
     * Builds a two-line bubble with the name and the count, each cut to 5 characters; "ABCDEFG"
     * becomes "ABCDE..". The bubble is px_128 by px_140 and becomes a bitmap icon. The location id
     * travels in the marker's extra Bundle for onMarkerClick.
     */
    public OverlayOptions buildOverlay(String name, String supplyCount, double latitude, double longitude, long locationId) {
        TextView v = new TextView(getContext());
        v.setBackground(markerBackground);
        v.setTextColor(markerTextColor);
        v.setGravity(Gravity.CENTER);
        v.setText(String.format("%s\n%s", truncate(name, 5), truncate(supplyCount, 5)));
        v.setLayoutParams(new ViewGroup.LayoutParams(SizeUtil.px(R.dimen.px_128), SizeUtil.px(R.dimen.px_140)));
        Bundle ex = new Bundle(1);
        ex.putLong("locationId", locationId);
        return new MarkerOptions().extraInfo(ex)
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromView(v));

    }

    /**
     * Removes every overlay on the map and drops the current selection, so later status reports
     * carry id 0.
     */
    public void clearOverlays() {
        recordLocationId = 0;
        mapView.getMap().clear();
    }

    /**
     * Null until a location fix has been received.
     */
    public LatLng getMySelfLcaLng() {
        return mySelfLatLng;
    }

    public TextureMapView getRealMap() {
        return mapView;
    }

    public void moveToLatLng(LatLng position, float level) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(position, level));
    }

    /**
     * Afterwards getRealMap returns null; the callers check for this before using the map.
     */
    public void onDestroy() {
        getRealMap().getMap().setMyLocationEnabled(false);
        getRealMap().onDestroy();
        mapView = null;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Only a finished move is reported; the start and in-progress callbacks do nothing.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        notifyMapStatusChanged(mapStatus, recordLocationId);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @RequiresPermission(allOf = {"android.permission.ACCESS_FINE_LOCATION"})
    public void requestLocation() {
        // Each call makes a new provider; onLocationReceived stops it at the first result.
        LocationProvider provider = new LocationProvider();
        provider.startLocation(getContext(), bdLocation -> onLocationReceived(provider, bdLocation));
    }

    public void setRecordLocationId(long recordLocationId) {
        this.recordLocationId = recordLocationId;
    }

    private boolean onMarkerClick(BaiduMap map, Marker marker) {
        Bundle b = marker.getExtraInfo();
        // The assignment in the condition overwrites recordLocationId, with 0 when the Bundle
        // lacks the key. A missing Bundle or a zero id returns false and leaves the tap to the
        // map's default handling.
        if (b == null || ((recordLocationId = b.getLong("locationId", 0)) == 0)) {
            return false;
        }
        MapStatus current = map.getMapStatus();
        // The map recenters on the marker at a zoom from clampZoomLevel. Example: 9.3 becomes 10
        // and 12 becomes 11, so a deep zoom moves back out.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), clampZoomLevel(current.zoom)));
        StatServiceUtil.trackEventWithValidation("地图找货", "select", "地标气泡点击：" + recordLocationId);
        return true;
    }

    private void onLocationReceived(LocationProvider provider, @NonNull BDLocation location) {
        provider.stopLocation();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Double.MIN_VALUE in either coordinate is treated as a failed fix: a toast is shown and
        // any earlier mySelfLatLng is kept.
        if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) {
            ToastUtil.show("定位失败，请检查定位是否开启");
            return;
        }
        mySelfLatLng = new LatLng(latitude, longitude);
        TextureMapView map = getRealMap();
        if (map != null) {
            BaiduMap baiduMap = map.getMap();
            if (baiduMap != null) {
                MyLocationData myLocationData = new MyLocationData.Builder().direction(0f)
                        .latitude(latitude).longitude(longitude).build();
                baiduMap.setMyLocationData(myLocationData);
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(mySelfLatLng);
                // Only the center changes; the zoom level stays as it is.
                baiduMap.setMapStatus(statusUpdate);
            }
        }
    }

    /**
     * Sends the current zoom, center and south-west corner of the map to Flutter.
     */
    private static void notifyMapStatusChanged(MapStatus mapStatus, long recordLocationId) {
        // Incomplete status data sends nothing.
        if (mapStatus.zoom < 0 || mapStatus.target == null || mapStatus.bound == null || mapStatus.bound.southwest == null) {
            return;
        }
        // Each point is sent longitude first, then latitude.
        ImmutableMap<String, Object> data = ImmutableMap.of(
                "location_id", recordLocationId,
                "zoom_level", mapStatus.zoom,
                "center_point", new double[]{mapStatus.target.longitude, mapStatus.target.latitude},
                "top_left_point", new double[]{mapStatus.bound.southwest.longitude, mapStatus.bound.southwest.latitude}
        );
        // The payload is wrapped under the key "data" of the "map_did_change" event.
        FlutterBoost.instance().sendEventToFlutter("map_did_change", ImmutableMap.of("data", data));
    }

    private String truncate(String text, int limit) {
        // Keeps the first limit characters and appends ".."; a null text throws
        // NullPointerException.
        return text.length() > limit ? text.substring(0, limit).concat("..") : text;
    }

    // zoom level used when a marker is tapped: at least 8, then 10, otherwise 11
    private float clampZoomLevel(float current) {
        // Examples: 7.5 gives 8, 8 gives 10, 10 gives 11.
        if (current < 8) {
            return 8;
        } else if (current < 10) {
            return 10;
        }
        return 11;
    }
}
