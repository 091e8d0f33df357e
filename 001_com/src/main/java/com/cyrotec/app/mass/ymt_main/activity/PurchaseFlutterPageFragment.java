/*
 * Builds a Flutter page fragment from a URL and an optional parameter map, kept in its arguments
 * under "url" and "url_param". The inherited merge_stag is set to the defaultParams JSON whenever
 * it is empty at creation, or whenever resetMergeStag is called.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.FlutterPageFragment;

import java.io.Serializable;
import java.util.Map;

public class PurchaseFlutterPageFragment extends FlutterPageFragment {
    public static String defaultParams = "{\"st_channel\":\"首页_每日财运\"}";

    public static PurchaseFlutterPageFragment newInstance(String url, @Nullable Map<String, Object> param) {
        PurchaseFlutterPageFragment fragment = new PurchaseFlutterPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The map is cast to Serializable, so a non-null map must be a serializable implementation
        // such as HashMap, or the cast throws.
        if (param != null) {
            bundle.putSerializable("url_param", (Serializable) param);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(merge_stag)) {
            merge_stag = defaultParams;
        }
    }

    public void resetMergeStag() {
        merge_stag = defaultParams;
    }
}
