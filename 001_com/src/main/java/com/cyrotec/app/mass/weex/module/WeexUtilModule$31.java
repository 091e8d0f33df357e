/*
 * Reverse-geocoding listener for the Baidu map search library. It refills a list supplied by the
 * caller with the POIs of the result that have both a name and an address, then sends that list to
 * the Weex script. Forward-geocoding results are ignored.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class WeexUtilModule$31 implements OnGetGeoCoderResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;
    /**
     * poiList is shared with the code that created this listener, and it is cleared and filled in
     * place, never replaced.
     */
    final List poiList;
    final JSCallback callback;

    WeexUtilModule$31(WeexUtilModule module, List poiList, JSCallback callback) {
        this.module = module;
        this.poiList = poiList;
        this.callback = callback;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (PatchProxy.proxy(new Object[]{reverseGeoCodeResult}, this, changeQuickRedirect, false, 12201, new Class[]{ReverseGeoCodeResult.class}, Void.TYPE).isSupported)
            return;
        // A missing or empty POI list leaves poiList untouched and sends nothing to the script.
        if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() != 0) {
            poiList.clear();
            for (PoiInfo poiInfo : reverseGeoCodeResult.getPoiList()) {
                // For example, among three POIs where one is null and one has a blank address,
                // only the third is kept and the script gets a one-element list. If every POI
                // fails this filter, the script still receives the emptied list.
                if (poiInfo != null && !TextUtils.isEmpty(poiInfo.name) && !TextUtils.isEmpty(poiInfo.address)) {
                    poiList.add(poiInfo);
                }
            }
            if (callback != null) {
                callback.invoke(poiList);
            }
        }
    }
}
