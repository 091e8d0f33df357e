/*
 * Supplies SupplySearchMapView to Flutter as a native view and runs the JSON commands Flutter
 * passes through setType. When the context is a LifecycleOwner, it forwards resume, pause and
 * destroy to the map and asks for location permission on create. A "data" command replaces all
 * markers: they are parsed on an io thread with RxJava and added on the main thread as one batch.
 * The other commands recenter the map. createView must run before setType or any lifecycle
 * callback, since these use mapView.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

public class SupplySearchMapViewProvider implements INativeViewProvider, DefaultLifecycleObserver {
    private final String TAG = SupplySearchMapViewProvider.class.getSimpleName();
    /**
     * Collects the markers of the current batch; each new batch replaces the list.
     */
    private List<OverlayOptions> pendingOverlays;
    /**
     * The running parse of the current batch; a new batch cancels it.
     */
    private Subscription overlaySubscription;
    private SupplySearchMapView mapView;

    @Override
    public void setType(String arg) {
        // A null or empty command is ignored.
        if (TextUtils.isEmpty(arg)) {
            return;
        }
        handleCase(arg);
    }

    @Override
    public View createView(Context context) {
        this.mapView = new SupplySearchMapView(context);
        // A context that is not a LifecycleOwner gets no lifecycle forwarding and no permission
        // request on create.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        LogUtil.logVerbose(TAG, "getNativeView");
        return mapView;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        requestLocationPermission();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // After the first destroy getRealMap returns null, so a second destroy is skipped.
        if (mapView.getRealMap() != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (mapView.getRealMap() != null) {
            mapView.getRealMap().onResume();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (mapView.getRealMap() != null) {
            mapView.getRealMap().onPause();
        }
    }

    private void handleCase(String case1) {
        try {
            // A command looks like {"case": name, "data": payload}. An unknown case is ignored,
            // and malformed JSON is logged.
            JSONObject json = new JSONObject(case1);
            String caseName = json.optString("case");
            switch (caseName) {
                case "data":
                    JSONArray array = json.optJSONArray("data");
                    // The map is cleared before the empty check, so an empty or missing array
                    // leaves it with no markers.
                    mapView.clearOverlays();
                    if (array == null || array.length() == 0) {
                        return;
                    }
                    Observable
                            .just(array)
                            .debounce(1000, TimeUnit.MILLISECONDS)
                            .subscribe(this::parseOverlays);
                    break;
                case "reset":
                    // Without a known position, this asks for permission, and a grant leads to a
                    // location fix that centers the map. Otherwise it recenters at zoom 6; the
                    // "location" case below keeps the current zoom.
                    if (mapView == null || mapView.getMySelfLcaLng() == null) {
                        requestLocationPermission();
                    } else {
                        mapView.moveToLatLng(mapView.getMySelfLcaLng(), SupplySearchMapView.MIN_ZOOM_LEVEL);
                    }
                    break;
                case "location":
                    if (mapView == null || mapView.getMySelfLcaLng() == null) {
                        requestLocationPermission();
                    } else {
                        mapView.moveToLatLng(mapView.getMySelfLcaLng(), mapView.getRealMap().getMap().getMapStatus().zoom);
                    }
                    break;
                case "map_center_need_change":
                    // getJSONObject throws when "data" is missing, and the catch logs it. A
                    // missing location_id reads as 0.
                    JSONObject data = json.getJSONObject("data");
                    int level = data.optInt("level");
                    double lat = data.optDouble("lat");
                    double lng = data.optDouble("lng");
                    long locationId = data.optInt("location_id");
                    // map the requested level to a zoom level of the map
                    float zoomLevel = SupplySearchMapView.MAX_ZOOM_LEVEL;
                    // Examples: level 0 or 1 gives 6, 2 gives 8, 3 gives 10, and 4 or more stays
                    // at 16.
                    if (level <= 1) {
                        zoomLevel = SupplySearchMapView.MIN_ZOOM_LEVEL;
                    } else if (level == 2) {
                        zoomLevel = 8;
                    } else if (level == 3) {
                        zoomLevel = 10;
                    }
                    // The id is set before the move, so the status report that follows the move
                    // carries it.
                    mapView.setRecordLocationId(locationId);
                    mapView.moveToLatLng(new LatLng(lat, lng), zoomLevel);
                    break;
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySearchMapViewProvider");
            e.printStackTrace();
        }
    }

    @NonNull
    private static Observable<JSONObject> toJsonObjectObservable(JSONArray array, Integer integer) {
        try {
            // A JSONException is logged and rethrown as OnErrorThrowable, so the stream ends at
            // logError.
            return Observable.just(array.getJSONObject(integer));
        } catch (JSONException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySearchMapViewProvider");
            throw OnErrorThrowable.from(e);
        }
    }

    private void requestLocationPermission() {
        // Nothing is asked once the map is destroyed.
        if (mapView.getRealMap() == null) {
            return;
        }
        // Shows the permission prompt; a grant starts location lookup, and the cancel and settings
        // callbacks do nothing.
        YMTPeimissionDialog.startRequestPermissiononChick("授权青禾App位置权限，助您获得当地商机。", "请在“权限”设置中开启定位权限。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            @SuppressLint("MissingPermission")
            public void ymtGanted() {
                mapView.requestLocation();
            }

            @Override
            public void ymtCancel() {
            }

            @Override
            public void ymt2Menu() {

            }
        }, "为保证您更好地体验地图找货功能，我们需要获取您的地址位置", "android.permission.ACCESS_FINE_LOCATION");
    }

    private static Observable<JSONObject> toJsonObjectObservableItem(JSONArray arg, Integer index) {
        return toJsonObjectObservable(arg, index);
    }

    /**
     * Only the message is logged. On error onCompleted never runs, so addPendingOverlays adds none
     * of that batch.
     */
    private void logError(Throwable e) {
        Log.e(TAG, e.getMessage());
    }

    private void addPendingOverlays() {
        // The batch is added in one call only after the stream completes.
        mapView.addOverlays(pendingOverlays);

    }

    private void parseOverlays(JSONArray array) {
        // The previous batch is cancelled and each batch gets its own list, so a new batch never
        // re-adds overlays of the previous one.
        if (overlaySubscription != null) {
            overlaySubscription.unsubscribe();
        }
        pendingOverlays = new ArrayList<>();

        // Indices 0 to n-1 become JSON objects. Items without the needed fields are dropped and
        // the rest become markers. This work, including building the marker views, runs on the io
        // scheduler, and each result is delivered to the main thread.
        overlaySubscription = Observable
                .range(0, array.length())
                .flatMap(integer -> toJsonObjectObservableItem(array, integer))
                .filter(this::isValidOverlayData)
                .map(this::parseOverlay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pendingOverlays::add, this::logError, this::addPendingOverlays);
    }

    private OverlayOptions parseOverlay(JSONObject o) {
        try {
            long locationId = o.optLong("location_id");
            JSONArray points = o.getJSONArray("point");
            String supplyCount = o.optString("supplies_num");
            String usuallyName = o.optString("location_name");
            // The point array holds longitude at index 0 and latitude at index 1, so index 1 is
            // passed as latitude.
            return mapView.buildOverlay(usuallyName, supplyCount, points.optDouble(1), points.optDouble(0), locationId);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySearchMapViewProvider");
            throw OnErrorThrowable.from(e);
        }

    }

    private boolean isValidOverlayData(JSONObject o) {
        try {
            // All four keys and at least two point values are required; a "point" that is not an
            // array throws, is logged and yields false.
            return o.has("point") &&
                    o.has("location_name") &&
                    o.has("location_id") &&
                    o.has("supplies_num") &&
                    o.getJSONArray("point").length() >= 2;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplySearchMapViewProvider");
            return false;
        }
    }
}
