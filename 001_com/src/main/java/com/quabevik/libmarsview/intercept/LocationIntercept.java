/*
 * Answers a name=GET_LOCATION page request by calling the page's nativeGetLocation function with
 * the device location, formatted by LocationUtil and Base64-encoded. When no location is
 * available, or formatting yields empty text, the function is still called, with an empty string.
 * The call is posted to the view's queue: through evaluateJavascript from KITKAT on, and through a
 * javascript: URL before that.
 */
package com.quabevik.libmarsview.intercept;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.LocationUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <p>获取定位请求拦截器</p>
 *
 */

public class LocationIntercept implements IUrlIntercept {

    private boolean enabled = true;

    /**
     * WebView容器
     */
    private WebView webView;

    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=GET_LOCATION");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    @Override
    public boolean intercept(WebView view, String url) {
        // Only the most recent view passed in is kept, replacing any earlier one.
        webView = view;
        // 获取定位
        Location location = LocationUtil.getLocation();
        String locationString = "";
        if (location != null) {
            String formatted = LocationUtil.formatLocation(location);
            if (!TextUtils.isEmpty(formatted)) {
                // URL_SAFE without NO_WRAP lets Android wrap the text and end it with a newline.
                // Only the KITKAT branch URL-encodes the text, turning that newline into %0A.
                locationString = Base64.encodeToString(formatted.getBytes(), Base64.URL_SAFE);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final String finalUrl = String.format("javascript:nativeGetLocation(\"%1$s\")", URLEncoder.encode(locationString, "UTF-8"));
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.evaluateJavascript(finalUrl, null);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            String interfaceJs = String.format("javascript:nativeGetLocation(\"%1$s\")", locationString);
            final String finalUrl = interfaceJs;
            view.post(new Runnable() {
                @Override
                public void run() {
                    SensorsDataAutoTrackHelper.loadUrl(view, finalUrl);
                }
            });
        }
        return true;
    }
}
