/*
 * Rewrites page-routing requests before navigation. onInterceptor looks at a PageInfo's page name
 * and parameters and, for four page names, edits its pageName, pageUrl and params in place so a
 * different screen opens. Each redirect to the "flutter" page sets url to "kraken" and passes a
 * parsed address plus the params map to KrakenPageRouter.generateKrakenLink. The decisions read
 * shared state from KrakenHostManager, ABSwitchManager and UserInfoManager. The single instance
 * has no fields, so concurrent calls share only those managers.
 */
package com.cyrotec.app.plugin.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cyrotec.app.component.router.PageInfo;
import com.cyrotec.app.mass.manager.ABSwitchManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.KrakenHostManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YmtPageInterceptor {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see the
     * reference before construction has finished.
     */
    private volatile static YmtPageInterceptor instance;

    private YmtPageInterceptor() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static YmtPageInterceptor getInstance() {
        if (null == instance) {
            synchronized (YmtPageInterceptor.class) {
                if (null == instance) {
                    instance = new YmtPageInterceptor();
                }
            }
        }
        return instance;
    }


    /**
     * 页面跳转拦截处理
     *
     * @return null:不处理
     */
    public PageInfo onInterceptor(PageInfo pageInfo) {
        // Changes land on the passed PageInfo itself, and every branch falls through to return
        // null. A "flutter" page that already points at "kraken" keeps its name; only its httpUrl
        // is decoded and parsed for link generation.
        if ("flutter".equals(pageInfo.pageName) && "kraken".equals(pageInfo.params.get("url"))) {
            String krakenUrl = pageInfo.params.get("httpUrl");
            if (!TextUtils.isEmpty(krakenUrl)) { // 强制重定向
                krakenUrl = Uri.decode(krakenUrl);
                Uri uri = Uri.parse(krakenUrl);
                KrakenPageRouter.generateKrakenLink(uri, pageInfo.params);
            }

        } else if ("common_webview".equals(pageInfo.pageName)) {
            // A web page whose host is listed by KrakenHostManager is moved to
            // FlutterPageActivity. httpUrl must be non-empty and must yield a host, or the page is
            // left unchanged. A missing params map is replaced by a new one.
            String httpUrl = pageInfo.params.get("httpUrl");
            if (!TextUtils.isEmpty(httpUrl)) {
                Uri uri = Uri.parse(Uri.decode(httpUrl));
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (KrakenHostManager.getInstance().getKrakenHosts().contains(host)) {
                        pageInfo.pageName = "flutter";
                        pageInfo.pageUrl = "com.cyrotec.app.mass.flutter.FlutterPageActivity";
                        Map<String, String> params = pageInfo.params;
                        if (params == null) {
                            params = new HashMap<>();
                        }
                        params.put("url", "kraken");
                        KrakenPageRouter.generateKrakenLink(uri, params);
                        pageInfo.params = params;
                    }
                }
            }
        } else if ("common_search".equals(pageInfo.pageName)) {
            // Only search_type "search_type_go_supply" is redirected. All params except stag are
            // serialized as one JSON string under urlParam, and stag travels beside it as its own
            // key. Example: {search_type, stag=s1, kw=apple} becomes {urlParam = JSON of
            // search_type and kw, stag = s1}.
            Map<String, String> params = pageInfo.params;
            if (params.keySet().contains("search_type")) {
                if ("search_type_go_supply".equals(params.get("search_type"))) {
                    Map<String, String> routerParam = new HashMap<>();
                    if (params.keySet().contains("stag")) {
                        String stag = params.get("stag");
                        // Removed from the caller's own map before serialization, so the JSON does
                        // not carry stag as well.
                        params.remove("stag");
                        routerParam.put("urlParam", new JSONObject(params).toString());
                        routerParam.put("stag", stag);
                    } else {
                        routerParam.put("urlParam", new JSONObject(params).toString());
                    }

                    pageInfo.params = routerParam;
                    pageInfo.pageName = "common_flutter_search";
                    pageInfo.pageUrl = "com.cyrotec.app.mass.search.activity.CommonFlutterSearchActivity";
                }
            }
        } else if ("weex".equals(pageInfo.pageName)) {
            // Weex pages are matched by their page_name parameter.
            Map<String, String> params = pageInfo.params;
            if (params.keySet().contains("page_name")) {
                if ("supply_purchase_city".equals(params.get("page_name"))) {
                    // 供应城市的选择入口，重定向到新的城市选择页面
                    pageInfo.pageName = "flutter";
                    pageInfo.pageUrl = "com.cyrotec.app.mass.flutter.FlutterPageActivity";
                    // The stored httpUrl stays percent-encoded, while the link is generated from
                    // its decoded and parsed form.
                    params.put("url", "kraken");
                    params.put("httpUrl", "https%3A%2F%2Fmisc.example%2Fapp%2Fsupply_purchase_city.kbc1");
                    KrakenPageRouter.generateKrakenLink(Uri.parse(Uri.decode("https%3A%2F%2Fmisc.example%2Fapp%2Fsupply_purchase_city.kbc1")), params);
                } else if ("user_card".equals(params.get("page_name"))
                        && !TextUtils.isEmpty(ABSwitchManager.chatSchema)
                        && "0".equals(ABSwitchManager.chatSchema)) { // AB分组实验
                    // unionId starts as the signed-in user's id. A non-empty customer_id overrides
                    // it, and a value of 0 falls back to the user's own id. A non-numeric
                    // customer_id makes Long.parseLong throw NumberFormatException out of this
                    // method.
                    String isScan = "";
                    long unionId = UserInfoManager.getInstance().getCustomerId();
                    if (params.keySet().contains("is_scan")) {
                        isScan = params.get("is_scan");
                    }
                    if (params.keySet().contains("customer_id") && !TextUtils.isEmpty(params.get("customer_id"))) {
                        unionId = Long.parseLong(params.get("customer_id"));
                        if (unionId == 0) {
                            unionId = UserInfoManager.getInstance().getCustomerId();
                        }
                    }
                    // Redirects only the user's own card when it was not opened by scan: an
                    // is_scan that is empty or anything other than "true" (case-insensitive)
                    // passes. Example: own id 42, customer_id "42" and no is_scan redirects;
                    // customer_id "7" leaves the page unchanged.
                    if ((UserInfoManager.getInstance().getCustomerId() == unionId) && (TextUtils.isEmpty(isScan) || !Boolean.parseBoolean(isScan))) { // 拦截用户名片页面
                        pageInfo.pageName = "flutter";
                        pageInfo.pageUrl = "com.cyrotec.app.mass.flutter.FlutterPageActivity";
                        // unionId is appended as the last value of the encoded query.
                        String krakenUrl = "https%3A%2F%2Fmisc.example%2Fapp%2Fuser_card.kbc1%3Fcustomer_id%3D" + unionId;
                        params.put("url", "kraken");
                        params.put("httpUrl", krakenUrl);
                        KrakenPageRouter.generateKrakenLink(Uri.parse(Uri.decode(krakenUrl)), params);
                    }
                }
            }
        }
        return null;
    }
}
