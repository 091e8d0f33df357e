/*
 * Helpers for a Baidu map. One animates the view to a point, optionally resetting the zoom. The
 * other clears the map and places a single marker made from a drawable resource. The marker icon
 * is built by calling BitmapDescriptor's Bitmap constructor through reflection. If that fails, the
 * error is logged and no marker is added, although the map has already been cleared by then.
 */
package com.cyrotec.app.mass.tools.util;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@NBSInstrumented
public class LocationShareUtil {

    public static void animateToLocation(BaiduMap baiduMap, LatLng latLng, boolean resetZoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        // The zoom level is set to 16 only on request; otherwise the builder receives only the
        // target.
        if (resetZoom) {
            builder.zoom(16);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public static void addMarker(BaiduMap baiduMap, LatLng latLng, int resID) {
        // Clearing first means that after each call the map shows only the marker placed by that
        // call.
        baiduMap.clear();
        // Decodes the resource into a Bitmap, which is then passed to the reflective constructor.
        Bitmap drawableMBitmap = NBSBitmapFactoryInstrumentation.decodeResource(BaseYMTApp.getInstance().getResources(),
                resID);

        // BitmapDescriptor's Bitmap constructor is not public, so it is created by reflection
        BitmapDescriptor m = null;
        try {
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets
            // newInstance call this one.
            Constructor constructor = BitmapDescriptor.class.getDeclaredConstructor(Bitmap.class);
            constructor.setAccessible(true);
            m = (BitmapDescriptor) constructor.newInstance(drawableMBitmap);
        } catch (NoSuchMethodException e) {
            // Each catch logs with the same fixed tag and leaves m null, so the null check below
            // skips the marker.
            LocalLog.log(e, "com/ymt360/app/mass/tools/util/LocationShareUtil");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/util/LocationShareUtil");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/util/LocationShareUtil");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/util/LocationShareUtil");
            e.printStackTrace();
        }
        if (m != null) {
            MarkerOptions ooA = new MarkerOptions()
                    .position(latLng)
                    .anchor(.5f, .5f)
                    .icon(m);
            baiduMap.addOverlay(ooA);
        }
    }
}
