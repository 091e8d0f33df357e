/*
 * A fragment created with the Flutter page url fl_gallery_page that recolors the status bar each
 * time it is unhidden.
 */
package com.cyrotec.app.mass.flutter.fragment;

import com.cyrotec.app.mass.flutter.R;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.io.Serializable;
import java.util.Map;

@PageInfo(business = "jishi", owner = "张三", pageName = "Flutter-相册页面", pageSubtitle = "")
@Keep
public class FlutterGalleryPageFragment extends FlutterPageFragment {

    /**
     * The url is fixed. When params is given, it is stored under url_param and must be a
     * Serializable map such as HashMap, or the cast throws ClassCastException. A null map leaves
     * url_param absent.
     */
    public static FlutterGalleryPageFragment newInstance(@Nullable Map<String, Object> params) {

        Bundle args = new Bundle();
        FlutterGalleryPageFragment fragment = new FlutterGalleryPageFragment();

        args.putString("url", "fl_gallery_page");
        if (params != null)
            args.putSerializable("url_param", (Serializable) params);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applied only when the fragment becomes visible. Here false is passed for the light
        // status bar flag, whereas the chat page passes true.
        if (!hidden) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.flutter_status_bar_background), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), false);
        }
    }
}
