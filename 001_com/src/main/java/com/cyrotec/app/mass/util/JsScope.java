/*
 * Static helpers that a WebView page calls into. They return the user's stored coordinates, reload
 * the page, or open a native screen built from a data string by NativePageJumpManager. Each helper
 * checks PatchProxy first and returns early when the proxy reports isSupported.
 */
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 将native能力封装为JS能力
 */

public class JsScope {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 获取位置信息
     */
    public static Location getLocation(WebView webView) {
        // A supported proxy result is returned as it is.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView}, null, patchRedirect, true, 2685, new Class[]{WebView.class}, Location.class);
        if (proxyResult.isSupported) {
            return (Location) proxyResult.result;
        }
        UserInfoManager mUserInfoManager = UserInfoManager.getInstance();
        // A new Location is made on each call, filled from the UserInfoManager singleton at that
        // moment.
        Location result = new Location();
        result.longitude = mUserInfoManager.getLongitude();
        result.latitude = mUserInfoManager.getLatitude();
        return result;
    }

    /**
     * 刷新页面
     */
    public static void reload(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, null, patchRedirect, true, 2686, new Class[]{WebView.class}, Void.TYPE).isSupported) {
            return;
        }
        webView.reload();
    }

    /**
     * 打开原生页面
     */
    public static void openNativePage(WebView webView, String data) {
        if (PatchProxy.proxy(new Object[]{webView, data}, null, patchRedirect, true, 2687, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = webView.getContext();
        try {
            Intent intent = NativePageJumpManager.getInstance().getIntent(context, data);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // setFlags replaces any flags that getIntent already put on the intent.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (NativePageJumpManager.NullReturnException e) {
            LocalLog.log(e);
            e.printStackTrace();

        }
    }

    public static class Location {
        public double latitude;
        public double longitude;
    }
}
