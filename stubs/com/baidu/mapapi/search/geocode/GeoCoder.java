// Stand-in for the Baidu map and search SDK (not served by any registry): map views draw nothing; searches answer with empty results.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers every search with a result that found nothing, on the main thread.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (listener == null || option == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location));
            }
        });
        return true;
    }

    public boolean geocode(Object option) {
        if (listener == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetGeoCodeResult(new GeoCodeResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
