/*
 * Receives Baidu geocoder results and uses only the reverse-geocode case. When the first POI
 * carries a usable coordinate, it stores that latitude and longitude in the app-wide location info
 * and broadcasts the POI on the RxEvents bus under the key "user_lat_lng_update". Forward geocode
 * results are ignored.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.rxbus.RxEvents;

public class NewMainPageFragmentV3$5 implements OnGetGeoCoderResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3 fragment;

    NewMainPageFragmentV3$5(NewMainPageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult param1GeoCodeResult) {}

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult param1ReverseGeoCodeResult) {
        if (PatchProxy.proxy(new Object[]{param1ReverseGeoCodeResult}, this, changeQuickRedirect, false, 14651, new Class[]{ReverseGeoCodeResult.class}, void.class).isSupported)
            return;
        // Every guard must pass: the list exists and is non-empty, and the first POI has a
        // location with non-zero latitude and longitude. For example, a POI at latitude 0.0 and
        // longitude 116.4 is rejected, so the stored location is left unchanged.
        if (param1ReverseGeoCodeResult.getPoiList() != null && param1ReverseGeoCodeResult.getPoiList().size() != 0 && ((PoiInfo)param1ReverseGeoCodeResult.getPoiList().get(0)).location != null && ((PoiInfo)param1ReverseGeoCodeResult.getPoiList().get(0)).location.latitude != 0.0D && ((PoiInfo)param1ReverseGeoCodeResult.getPoiList().get(0)).location.longitude != 0.0D) {
            // Only the first POI is used. Its coordinates overwrite the app's shared location for
            // every reader of getLocationInfo.
            BaseYMTApp.getApp().getLocationInfo().setLatLng(((PoiInfo)param1ReverseGeoCodeResult.getPoiList().get(0)).location.latitude, ((PoiInfo)param1ReverseGeoCodeResult.getPoiList().get(0)).location.longitude);
            // Posted after the location is stored, so subscribers that read the app location on
            // this event see the new value.
            RxEvents.getInstance().post("user_lat_lng_update", param1ReverseGeoCodeResult.getPoiList().get(0));
        }
    }
}
