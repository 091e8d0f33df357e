/*
 * Recognises page requests whose URL contains name=APP_ALIPAY and unpacks their params query
 * value: URL-safe Base64, decoded into JSON from which userId and moxieKey are read. It never asks
 * for a redirect, and intercept returns true whether or not params was present or parsed.
 */
package com.quabevik.libmarsview.intercept;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>支付宝认证拦截器</p>
 *
 */

public class AlipayAuthIntercept implements IUrlIntercept {
    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=APP_ALIPAY");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    @Override
    public boolean intercept(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String params = uri.getQueryParameter("params");
        // An absent or empty params value skips decoding; text that is not valid JSON, or that
        // lacks either key, throws JSONException, which is only printed.
        if(!TextUtils.isEmpty(params)) {
            byte[] paramsBytes = Base64.decode(params, Base64.URL_SAFE);
            String paramsKey = new String(paramsBytes);
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(paramsKey);
                object.getString("userId");
                object.getString("moxieKey");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
