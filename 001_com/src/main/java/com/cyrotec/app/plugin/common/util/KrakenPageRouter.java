/*
 * Turns a page URI into the HTTP address the page should load from and stores it, percent-decoded,
 * under "httpUrl" in the caller's map. With local mode on, the app-name prefix is stripped and the
 * URI is pointed at the developer's host and port; otherwise the path gets the app-name prefix,
 * and the scheme and host come from the selected environment. Each rewrite starts from
 * buildUpon(), so the incoming query and fragment are kept.
 */
package com.cyrotec.app.plugin.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.KrakenHostManager;
import com.cyrotec.app.util.PackageUtil;

import java.util.Map;

public class KrakenPageRouter {
    public static void generateKrakenLink(Uri uri, Map temp_param) {

        if (KrakenDebugUtil.isKrakenLocalEnable()) {
            String host = KrakenDebugUtil.getKrakenHost();
            String port = KrakenDebugUtil.getKrakenPort();
            // Without both a host and a port no link can be formed, so the map is left untouched
            // and the caller gets no "httpUrl" entry.
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
                return;
            }

            String path = uri.getPath();
            if (path != null) {
                String replace_path = "/app/";
                if (path.contains(BaseYMTApp.getInstance().getConfigProvider().getAppName())) {
                    replace_path = "/app/" + BaseYMTApp.getInstance().getConfigProvider().getAppName() + "/";
                }
                // Example with app name "shop": "/app/shop/home.html" has "/app/shop/" removed,
                // leaving "home.html" as the path under host:port.
                path = path.replace(replace_path, "");
                uri = uri.buildUpon().scheme("http").authority(host + ":" + port).path(path).build();
                temp_param.put("httpUrl", Uri.decode(uri.toString()));
            }
        } else {
            String path = uri.getPath();
            if (path != null && !path.contains(BaseYMTApp.getInstance().getConfigProvider().getAppName())) {
                String replace_path = "/app/";
                // Example with app name "shop": "/app/home.html" becomes "/app/shop/home.html";
                // paths that already contain the app name are left as they are.
                path = path.replace(replace_path, "/app/" + BaseYMTApp.getInstance().getConfigProvider().getAppName() + "/");
            }

            switch (KrakenDebugUtil.getKrakenEnv()) {
                case KrakenDebugUtil.KEY_DEV_ENV:
                    uri = uri.buildUpon().scheme("http").path(path).authority("dev-static.example").build();
                    break;
                case KrakenDebugUtil.KEY_QA_ENV:
                    uri = uri.buildUpon().scheme("http").path(path).authority("qa-static.example").build();
                    break;
                case KrakenDebugUtil.KEY_RELEASE_ENV:
                    uri = uri.buildUpon().scheme("https").path(path).authority("static.example").build();
                    break;
                // Reached for -1 and any other unmatched environment; if the package is neither a
                // test nor a release build, the URI keeps its original scheme, host and path.
                default: {
                    if (PackageUtil.isTestPackage()) {//本地测试环境
                        uri = uri.buildUpon().scheme("http").path(path).authority(KrakenHostManager.getInstance().getKrakenHost()).build();

                    } else if (PackageUtil.isReleasePackage()) {//正式环境
                        uri = uri.buildUpon().scheme("https").path(path).authority("static.example").build();
                    }
                    break;
                }
            }
            temp_param.put("httpUrl", Uri.decode(uri.toString()));
        }
    }
}
