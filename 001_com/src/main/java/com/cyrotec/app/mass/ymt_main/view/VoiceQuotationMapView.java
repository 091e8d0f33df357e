/*
 * Hosts a Baidu TextureMapView that fills this layout and reports the map's position to Flutter.
 * Callers build province/city bubble overlays with buildOverlay, each carrying a locationId in its
 * extra Bundle, and add them with addOverlays. Tapping such a bubble records its id in
 * recordLocationId and recentres on it at a clamped zoom. Each finished map move then sends that
 * id with zoom, centre and bounds as a voice_quote_map_did_change event through FlutterBoost.
 * requestLocation takes a single fix that centres the map on the user and keeps it for
 * getMySelfLcaLng.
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
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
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

/*
 * 地图视图
 * */
public class VoiceQuotationMapView extends FrameLayout implements BaiduMap.OnMapStatusChangeListener {

    /**
     * initMap enforces this zoom range, and the map opens at the minimum, 6.
     */
    public static final float MIN_ZOOM_LEVEL = 6;
    public static final float MAX_ZOOM_LEVEL = 16;

    private final int textColor = getContext().getResources().getColor(R.color.white);
    private final Drawable bubbleBackground = getContext().getDrawable(R.drawable.shape_solid_circle_75);
    private TextureMapView mapView;
    /**
     * Id of the selected bubble, 0 when none. clearOverlays resets it, marker taps or
     * setRecordLocationId set it, and it is sent with each finished map move.
     */
    private long recordLocationId;
    private LatLng mySelfLatLng;

    public VoiceQuotationMapView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceQuotationMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoiceQuotationMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapView = new TextureMapView(context);
        addView(mapView, -1, -1);
        initMap();
    }

    private void initMap() {
        mapView.showZoomControls(false);
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.setPadding(0, 0, 0, SizeUtil.px(R.dimen.px_188));
        BaiduMap map = mapView.getMap();
        map.setMyLocationEnabled(true);
        map.setMaxAndMinZoomLevel(MAX_ZOOM_LEVEL, MIN_ZOOM_LEVEL);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(MIN_ZOOM_LEVEL));
        map.setOnMapStatusChangeListener(this);
        // The lambda captures this map instance, so onMarkerClick moves the map it was registered
        // on.
        map.setOnMarkerClickListener(marker -> onMarkerClick(map, marker));
    }

    public void clearOverlays() {
        recordLocationId = 0L;
        mapView.getMap().clear();
    }

    public void addOverlays(List<OverlayOptions> overlayOptions) {
        try {
            // The null checks make calls after onDestroy, which nulls mapView, do nothing; SDK
            // exceptions are logged, not thrown.
            if (getRealMap() != null && getRealMap().getMap() != null) {
                getRealMap().getMap().addOverlays(overlayOptions);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoiceQuotationMapView");
        }
    }

    private MarkerOptions buildMarkerOptions(LatLng point) {
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(getResources().getDrawable(R.drawable.voice_bubble_location_red));
        return new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(icon));
    }

    public OverlayOptions buildOverlay(String province, String city, double lat, double lon, long id) {
        TextView icon = new TextView(getContext());
        icon.setBackground(bubbleBackground);
        icon.setTextColor(textColor);
        icon.setGravity(Gravity.CENTER);
        // Each part is cut to five characters plus .., so ABCDEFG becomes ABCDE.., and the two
        // lines stack inside a px_128 by px_140 bubble.
        icon.setText(String.format("%s\n%s", truncate(province, 5), truncate(city, 5)));
        icon.setLayoutParams(new ViewGroup.LayoutParams(SizeUtil.px(R.dimen.px_128), SizeUtil.px(R.dimen.px_140)));
        Bundle bundle = new Bundle(1);
        // onMarkerClick reads this key back, and an id of 0 makes the bubble ignore taps.
        bundle.putLong("locationId", id);
        return new MarkerOptions().extraInfo(bundle).position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.fromView(icon));
    }

    private boolean onMarkerClick(BaiduMap map, Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            recordLocationId = extraInfo.getLong("locationId", 0L);
            // Returning true consumes the tap. A bundle whose id is missing or 0 still overwrites
            // recordLocationId with 0 and returns false.
            if (recordLocationId != 0) {
                MapStatus mapStatus = map.getMapStatus();
                // Recentres on the marker at a zoom picked by clampZoom from the current level.
                map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), clampZoom(mapStatus.zoom)));
                StatServiceUtil.trackEventWithValidation("地图找货", "select", "地标气泡点击：" + recordLocationId);
                return true;
            }
        }
        return false;
    }

    @RequiresPermission(allOf = "android.permission.ACCESS_FINE_LOCATION")
    public void requestLocation() {
        LocationProvider provider = new LocationProvider();
        provider.startLocation(getContext(), location -> onLocationReceived(provider, location));
    }

    private void onLocationReceived(LocationProvider lp, BDLocation location) {
        // Stopped on the first callback, so each requestLocation yields one fix.
        lp.stopLocation();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Double.MIN_VALUE in either coordinate counts as a failed fix: the user is asked to turn
        // location on and nothing is stored.
        if (lng == Double.MIN_VALUE || lat == Double.MIN_VALUE) {
            ToastUtil.show("定位失败，请检查定位是否开启");
            return;
        }
        // Stored before the map checks, so getMySelfLcaLng still has the fix even if the map is
        // gone.
        mySelfLatLng = new LatLng(lat, lng);
        TextureMapView realMap = getRealMap();
        if (realMap == null) {
            return;
        }
        BaiduMap map = realMap.getMap();
        if (map == null) {
            return;
        }
        map.setMyLocationData(new MyLocationData.Builder()
                .direction(0).latitude(lat).longitude(lng).build());
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(mySelfLatLng));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Runs after every pan or zoom, including those this class starts itself.
        reportMapStatus(mapStatus, recordLocationId);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    public void setRecordLocationId(long id) {
        recordLocationId = id;
    }

    private static void reportMapStatus(MapStatus mapStatus, long locationId) {
        // Skips the event when the status has a negative zoom, no centre, or no southwest bound.
        if (mapStatus.zoom < 0.0f) {
            return;
        }
        if (mapStatus.target == null) {
            return;
        }
        if (mapStatus.bound == null || mapStatus.bound.southwest == null) {
            return;
        }
        // Coordinates are sent as [longitude, latitude], and top_left_point carries the bound's
        // southwest corner.
        ImmutableMap<Object, Object> data = ImmutableMap.of("location_id", locationId,
                "zoom_level", mapStatus.zoom,
                "center_point", new double[]{mapStatus.target.longitude, mapStatus.target.latitude},
                "top_left_point", new double[]{mapStatus.bound.southwest.longitude, mapStatus.bound.southwest.latitude});
        FlutterBoost.instance().sendEventToFlutter("voice_quote_map_did_change", ImmutableMap.of("data", data));
    }

    private String truncate(String place, int maxLen) {
        if (place.length() > maxLen) {
            return place.substring(0, maxLen).concat("..");
        }
        return place;
    }

    private float clampZoom(float zoom) {
        // Maps any zoom to one of three levels: 7 becomes 8, 9.5 becomes 10, and anything from 10
        // up, such as 14, becomes 11, which zooms out.
        if (zoom < 8) {
            return 8;
        }
        if (zoom < 10) {
            return 10;
        }
        return 11;
    }

    public LatLng getMySelfLcaLng() {
        return mySelfLatLng;
    }

    public TextureMapView getRealMap() {
        return mapView;
    }

    public void moveToLatLng(LatLng latLng, float zoom) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Turns off the location layer before destroying the map, then drops the reference. After
     * this, getRealMap returns null and addOverlays does nothing.
     */
    public void onDestroy(){
        getRealMap().getMap().setMyLocationEnabled(false);
        getRealMap().onDestroy();
        mapView = null;
    }
}
