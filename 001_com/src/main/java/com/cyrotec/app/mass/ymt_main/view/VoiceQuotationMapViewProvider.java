/*
 * Shows a map view that another layer creates through createView and drives with JSON messages
 * passed to setType. dispatchCase picks an action from the message's "case" field: it can replace
 * the markers, move the camera to the user's own location, reset the zoom, or centre on a given
 * point. Marker data is parsed off the main thread into OverlayOptions, and the finished batch is
 * added to the map on the main thread. The provider registers itself as a lifecycle observer so it
 * can ask for location permission on create and pass resume, pause and destroy on to the map.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.Manifest;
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

public class VoiceQuotationMapViewProvider implements INativeViewProvider, DefaultLifecycleObserver {
    private final String logTag = VoiceQuotationMapViewProvider.class.getSimpleName();
    private VoiceQuotationMapView mapView;
    /**
     * The last fully parsed batch of markers. It is replaced as a whole when a load completes and
     * is never appended to.
     */
    private List<OverlayOptions> overlays;
    /**
     * The running marker load, kept so that a newer load can cancel it before it finishes.
     */
    private Subscription overlaysSubscription;

    /**
     * Expects an entry already accepted by isValidLocation. Any exception is logged and rethrown
     * as OnErrorThrowable, which ends the whole load through the subscriber's error callback.
     */
    private OverlayOptions parseOverlayOptions(JSONObject it) {
        try {
            final long optLong = it.optLong("location_id");
            JSONArray point = it.getJSONArray("point");
            String num = it.optString("supplies_num");
            String location = it.optString("location_name");
            // The second element of "point" is passed before the first, so the array's order is
            // the reverse of buildOverlay's coordinate arguments.
            return mapView.buildOverlay(location, num, point.optDouble(1), point.optDouble(0), optLong);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoiceQuotationMapViewProvider");
            throw OnErrorThrowable.from(e);
        }
    }

    /* dispatches the message by its "case" field */
    private void dispatchCase(String type) {
        try {
            JSONObject json = new JSONObject(type);
            // A message whose "case" matches no branch does nothing. Malformed JSON, or a
            // "map_center_need_change" message without a "data" object, is logged and dropped.
            switch (json.optString("case")) {
                case "data": {
                    JSONArray data = json.optJSONArray("data");
                    // The map is cleared before the empty check, so a missing or empty "data"
                    // array removes every marker.
                    mapView.clearOverlays();
                    if (data == null || data.length() == 0) {
                        return;
                    }
                    Observable.just(data)
                            .debounce(1, TimeUnit.SECONDS)
                            .subscribe(array -> loadOverlays(array));
                    break;
                }
                case "location": {
                    // With no known own location, this call moves nothing. It only asks for
                    // permission, and a grant triggers requestLocation.
                    if (mapView == null || mapView.getMySelfLcaLng() == null) {
                        requestLocationPermission();
                    } else {
                        // Moves to the user's own location and keeps the zoom the map currently
                        // has.
                        mapView.moveToLatLng(mapView.getMySelfLcaLng(), mapView.getRealMap().getMap().getMapStatus().zoom);
                    }
                    break;
                }
                case "reset": {
                    if (mapView == null || mapView.getMySelfLcaLng() == null) {
                        requestLocationPermission();
                    } else {
                        // Unlike "location", this resets the zoom to 6.
                        mapView.moveToLatLng(mapView.getMySelfLcaLng(), 6);
                    }
                    break;
                }
                case "map_center_need_change":
                    JSONObject data = json.getJSONObject("data");
                    int lavel = data.optInt("level");
                    double lat = data.optDouble("lat");
                    double lng = data.optDouble("lng");
                    int location_id = data.optInt("location_id");
                    int levels;
                    // Maps the level to a zoom, for example 0 or a missing level to 6, 2 to 8, 3
                    // to 10, and 4 or higher to 16.
                    if (lavel <= 1) {
                        levels = 6;
                    } else if (lavel == 2) {
                        levels = 8;
                    } else if (lavel == 3) {
                        levels = 10;
                    } else {
                        levels = 16;
                    }
                    // The location id is recorded on the view before the camera moves.
                    mapView.setRecordLocationId(location_id);
                    mapView.moveToLatLng(new LatLng(lat, lng), levels);
                    break;
            }
        } catch (JSONException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoiceQuotationMapViewProvider");
            e.printStackTrace();
        }
    }

    /**
     * Wraps a JSONException in OnErrorThrowable so that, inside flatMap, a bad entry reaches the
     * subscriber's error callback instead of escaping.
     */
    @NonNull
    private static Observable<JSONObject> observeJsonObjectAt(JSONArray array, Integer i) {
        try {
            return Observable.just(array.getJSONObject(i));
        } catch (JSONException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoiceQuotationMapViewProvider");
            throw OnErrorThrowable.from(e);
        }
    }

    /**
     * Does nothing until the map view has a real map. On a grant, the map view requests the
     * location. The menu and cancel callbacks do nothing.
     */
    private void requestLocationPermission() {
        if (mapView.getRealMap() == null) return;
        YMTPeimissionDialog.startRequestPermissiononChick("授权示例App位置权限，助您获得当地商机。", "请在“权限”设置中开启定位权限。", new PermissionPluglnUtil.PermissionCallback() {
            @Override
            public void ymt2Menu() {

            }

            @Override
            @SuppressLint("MissingPermission")
            public void ymtGanted() {
                mapView.requestLocation();
            }

            @Override
            public void ymtCancel() {

            }
        }, "为保证您更好地体验地图找货功能，我们需要获取您的地址位置", Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Observable<JSONObject> observeJsonObjectAtIndex(JSONArray data, Integer index) {
        return observeJsonObjectAt(data, index);
    }

    private void logError(Throwable e) {
        Log.e(logTag, e.getMessage());
    }

    private void addOverlaysToMap() {
        mapView.addOverlays(overlays);
    }

    /**
     * Turns each index of the array into its object, drops entries that fail isValidLocation, and
     * parses the rest into overlay options.
     */
    private void loadOverlays(JSONArray data) {
        JSONArray dataSafe = data;
        // Each load fills its own list and a newer load cancels the previous one, so markers
        // from an earlier payload are not added again.
        List<OverlayOptions> batch = new ArrayList<>();
        if (overlaysSubscription != null) {
            overlaysSubscription.unsubscribe();
        }
        overlaysSubscription = Observable.range(0, dataSafe.length())
                .flatMap(index -> observeJsonObjectAtIndex(dataSafe, index))
                .filter(item -> isValidLocation(item))
                .map(item -> parseOverlayOptions(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        it -> batch.add(it),
                        error -> logError(error),
                        () -> {
                            // The batch is published and drawn only once every entry has been
                            // processed.
                            overlays = batch;
                            addOverlaysToMap();
                        }
                );
    }

    /**
     * An entry is usable only if it has all four keys and a "point" array of at least two values.
     * If "point" is not an array, the exception is caught and the entry counts as invalid.
     */
    private boolean isValidLocation(JSONObject jsonObject) {
        try {
            boolean hasPoint = jsonObject.has("point");
            boolean hasLocationName = jsonObject.has("location_name");
            boolean hasLocationId = jsonObject.has("location_id");
            boolean hasNum = jsonObject.has("supplies_num");
            return hasPoint && hasLocationName && hasLocationId && hasNum
                    && jsonObject.getJSONArray("point").length() >= 2;
        } catch (Exception ex) {
            LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/view/VoiceQuotationMapViewProvider");
            return false;
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Asks for location permission as soon as the owner is created.
        requestLocationPermission();
    }

    @Override
    public void setType(String type) {
        // Null or empty messages are ignored before any JSON parsing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        dispatchCase(type);
    }

    @Override
    public View createView(Context context) {

        mapView = new VoiceQuotationMapView(context);

        // If the context is not a LifecycleOwner, resume, pause and destroy are never forwarded to
        // the map.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }

        LogUtil.logVerbose(VoiceQuotationMapViewProvider.class.getSimpleName(), "getNativeView");
        return mapView;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // These lifecycle forwards assume createView has already set mapView.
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

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Destroys the map view only while it still holds a real map.
        if (mapView.getRealMap() != null) {
            mapView.onDestroy();
        }
    }
}
