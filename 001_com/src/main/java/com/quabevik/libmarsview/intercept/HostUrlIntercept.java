/*
 * Rewrites navigations to hosts containing pay-portal.example by appending an sdkInfo query
 * parameter, which carries the SDK version as Base64-encoded JSON. It then loads the rewritten URL
 * in the same view. shouldIntercept always returns false, so this class acts only through
 * shouldRedirect. The sdkInfo check there keeps an already rewritten URL from matching again.
 */
package com.quabevik.libmarsview.intercept;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.quabevik.libmarsview.R;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>域名request 拦截跳转</p>
 *
 */

public class HostUrlIntercept implements IUrlIntercept {
    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean shouldRedirect(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return host != null && host.contains("pay-portal.example") && !url.contains("sdkInfo");
    }

    @Override
    public boolean intercept(WebView view, String url) {
        String params;
        Context context = view.getContext();
        StringBuilder sb = new StringBuilder(url);
        // Joins the parameter according to the URL's shape: "a?" becomes "a?sdkInfo=", "a?x=1"
        // becomes "a?x=1&sdkInfo=", and "a" becomes "a?sdkInfo=".
        if(sb.indexOf("?") != -1){
            if(sb.indexOf("?") == sb.length() - 1){
                sb.append("sdkInfo");
                sb.append("=");
            }else{
                sb.append("&");
                sb.append("sdkInfo");
                sb.append("=");
            }
        }else{
            sb.append("?");
            sb.append("sdkInfo");
            sb.append("=");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVersion", context.getResources().getString(R.string.version));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded value on one line so it can sit directly in the query string.
        params = Base64.encodeToString(NBSJSONObjectInstrumentation.toString(jsonObject).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        sb.append(params);
        SensorsDataAutoTrackHelper.loadUrl(view, sb.toString());
        return false;
    }
}
