/*
 * Turns FlutterBoost route requests coming from Flutter into Android activity launches. route
 * picks a branch by page name and reshapes the arguments. buildRouteIntent builds each intent: it
 * first rewrites the name by user role through resolveRouteName, then looks up the target class
 * through InternalInfo. putAllExtras and putExtraByType copy arguments into extras by runtime
 * type. The user role in UserInfoManager is shared state that routing both reads and changes.
 * Every launch is started from FlutterBoost's current activity with the options' request code, so
 * results return there.
 */
package com.cyrotec.app.mass.flutter.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.cyrotec.app.component.ymtinternel.InternalHolder;
import com.cyrotec.app.component.ymtinternel.InternalInfo;
import com.cyrotec.app.mass.manager.ABSwitchManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.KrakenHostManager;
import com.cyrotec.app.plugin.common.util.KrakenDebugUtil;
import com.cyrotec.app.plugin.common.util.KrakenPageRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.PackageUtil;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FlutterRouter {

    /**
     * Returns an explicit intent for the app's own package, or null when the name is empty or the
     * router lookup gives nothing. "tabOneId" is always set, to 0 when the target has no tab
     * suffix.
     */
    private static Intent buildRouteIntent(String name, FlutterBoostRouteOptions options) {
        if (!TextUtils.isEmpty(name)) {
            name = InternalInfo.getRouter(resolveRouteName(name, options));
            if (!TextUtils.isEmpty(name)) {
                // target may be "className:tabId"
                int index = 0;
                String className = name;
                // For example "com.x.MainActivity:2" gives class com.x.MainActivity and tabOneId
                // 2. A target with no colon, or with more than one, is used whole as the class
                // name.
                String[] tabIdArr = name.split(":");
                if (tabIdArr.length == 2) {
                    className = tabIdArr[0];
                    index = Integer.parseInt(tabIdArr[1]);
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(InternalHolder.getInstance().getApplication().getPackageName(), className)).putExtra("tabOneId", index);
                return intent;
            }
        }
        return null;
    }

    public static void route(FlutterBoostRouteOptions options) {
        // Built once up front, so resolveRouteName's role changes already apply here. Some
        // branches below replace this intent with one for another name.
        Intent intent = buildRouteIntent(options.pageName(), options);
        if ("flutter".equals(options.pageName())) {
            Map<String, Object> paramMap = options.arguments();
            if (paramMap != null) {
                // Removing url and stag takes them out of the map that later becomes url_param.
                // Note that this changes the caller's argument map in place.
                String url = (String) paramMap.remove("url");
                String encStagStr = (String) paramMap.remove("stag");
                // Nothing is launched when no url was given or the name has no route.
                if (!TextUtils.isEmpty(url) && intent != null) {
                    intent.putExtra("url", url);
                    if (!TextUtils.isEmpty(encStagStr)) {
                        try {
                            String decStagStr = Uri.decode(encStagStr);
                            intent.putExtra("stag", decStagStr);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/FlutterRouter");
                            e.printStackTrace();
                        }
                    }
                    // For kraken pages, httpUrl is percent-decoded and its host is swapped
                    // according to the debug settings before it goes back into the map.
                    if ("kraken".equals(url)) {
                        String httpUrlStr = (String) paramMap.remove("httpUrl");
                        if (!TextUtils.isEmpty(httpUrlStr)) {
                            httpUrlStr = Uri.decode(httpUrlStr);
                            Uri httpUrl = Uri.parse(httpUrlStr);
                            // With local debugging on, the URL is pointed at the configured
                            // host:port over http, and the "/app/" prefix is stripped from its
                            // path.
                            if (KrakenDebugUtil.isKrakenLocalEnable()) {
                                String krakenHost = KrakenDebugUtil.getKrakenHost();
                                String krakenPort = KrakenDebugUtil.getKrakenPort();
                                if (!TextUtils.isEmpty(krakenHost) && !TextUtils.isEmpty(krakenPort)) {
                                    String krakenHttpUrl = httpUrl.getPath();
                                    if (krakenHttpUrl != null) {
                                        krakenHttpUrl = krakenHttpUrl.replace("/app/", "");
                                        Uri.Builder krakenHttpUrlBuilder = httpUrl.buildUpon();
                                        Uri kkraken = krakenHttpUrlBuilder.scheme("http").authority(krakenHost + ":" + krakenPort).path(krakenHttpUrl).build();
                                        paramMap.put("httpUrl", kkraken.toString());
                                    }
                                }
                            } else {
                                // Environments 1, 2 and 3 each force a fixed host. Any other value
                                // falls back to the package type. If the package type matches
                                // neither check, the URL keeps its own host.
                                switch (KrakenDebugUtil.getKrakenEnv()) {
                                    case 2:
                                        httpUrl = httpUrl.buildUpon().scheme("http").authority("test-pages.example").build();
                                        break;
                                    case 1:
                                        httpUrl = httpUrl.buildUpon().scheme("http").authority("joint-pages.example").build();
                                        break;
                                    case 3:
                                        httpUrl = httpUrl.buildUpon().scheme("https").authority("pages.example").build();
                                        break;
                                    default:
                                        if (PackageUtil.isTypeZeroOrOne()) {
                                            String krakenEnvHost = KrakenHostManager.getInstance().getKrakenHost();
                                            httpUrl = httpUrl.buildUpon().scheme("http").authority(krakenEnvHost).build();
                                        } else if (PackageUtil.isTypeTwo()) {
                                            httpUrl = httpUrl.buildUpon().scheme("https").authority("pages.example").build();
                                        }
                                        break;
                                }
                                // The decoded URL is stored back, even when its host was not
                                // changed.
                                paramMap.put("httpUrl", httpUrl.toString());
                            }
                        }
                    }
                    // Whatever arguments are left, minus url, stag and httpUrl if they were
                    // removed, reach the page as one serializable map.
                    intent.putExtra("url_param", (Serializable) paramMap);
                    FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
                }
            }
        } else if ("common_search".equals(options.pageName()) && options.arguments() != null && options.arguments().keySet().contains("search_type")
                && options.arguments().get("search_type").toString().equals("search_type_go_supply")) {
            // Supply searches are sent to the Flutter search page instead. All remaining arguments
            // are packed into a single JSON string under "urlParam".
            intent = buildRouteIntent("common_flutter_search", options);
            Map<String, Object> paramMap = options.arguments();
            Map<String, Object> extraMap = new HashMap<>();
            // stag is removed before the JSON is built, so it goes only as its own extra.
            if (paramMap.keySet().contains("stag")) {
                Object stag = paramMap.get("stag");
                paramMap.remove("stag");
                extraMap.put("urlParam", new JSONObject(paramMap).toString());
                extraMap.put("stag", stag);
            } else {
                extraMap.put("urlParam", new JSONObject(paramMap).toString());
            }
            // Because these go through putExtraByType, the JSON string is URL-decoded once before
            // it is stored.
            putAllExtras(intent, extraMap);
            FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
        } else if ("supply_details".equals(options.pageName())) {
            // Supply details open the page registered as "weex", with page_name set to
            // "supply_detail".
            intent = buildRouteIntent("weex", options);
            Map<String, Object> paramMap = options.arguments();
            if (paramMap != null) {
                // page_name is added to the caller's own argument map, and that same map is then
                // copied into extras.
                paramMap.put("page_name", "supply_detail");
                if (intent != null) {
                    putAllExtras(intent, options.arguments());
                    FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
                }
            }
        } else if ("weex".equals(options.pageName()) && options.arguments() != null && options.arguments().keySet().contains("page_name") &&
                options.arguments().get("page_name").toString().equals("user_card") &&
                !TextUtils.isEmpty(ABSwitchManager.chatSchema) && "0".equals(ABSwitchManager.chatSchema)) {
            // This branch is taken only for a weex user_card page while ABSwitchManager.chatSchema
            // is "0".
            Map<String, Object> paramMap = options.arguments();
            long customerId = UserInfoManager.getInstance().getCustomerId();
            // A customer_id of 0 falls back to the signed-in user, and so does a missing or empty
            // one.
            if (paramMap.keySet().contains("customer_id") && !TextUtils.isEmpty(paramMap.get("customer_id").toString())) {
                customerId = Long.parseLong(paramMap.get("customer_id").toString());
                if (customerId == 0) {
                    customerId = UserInfoManager.getInstance().getCustomerId();
                }
            }
            String isScan = "";
            long userId = UserInfoManager.getInstance().getCustomerId();
            if (paramMap.keySet().contains("is_scan")) {
                isScan = paramMap.get("is_scan").toString();
            }
            // Another user's card, or any card reached by scan ("is_scan" parsing to true), keeps
            // the weex route. Only the user's own card switches to the kraken Flutter page.
            if (userId != customerId || (!TextUtils.isEmpty(isScan) && Boolean.parseBoolean(isScan))) {
                //看别人的，或者扫码进去的
                putAllExtras(intent, options.arguments());
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            } else {//看自己的
                String urlParam = "https%3A%2F%2Fpages.example%2Fapp%2Fuser_card.kbc1%3Fcustomer_id%3D" + customerId;
                Map<String, Object> krakenpParamMap = new HashMap<>();
                krakenpParamMap.put("url", "kraken");
                krakenpParamMap.put("httpUrl", urlParam);
                if (paramMap.containsKey("stag")) {
                    krakenpParamMap.put("stag", paramMap.get("stag"));
                }

                // The decoded URL and the original arguments are passed to
                // KrakenPageRouter.generateKrakenLink before those arguments become url_param.
                Uri uri = Uri.parse(Uri.decode(urlParam));
                KrakenPageRouter.generateKrakenLink(uri,paramMap);

                // "flutter" passes through resolveRouteName unchanged, so this reaches the same
                // activity as the flutter branch above. It does not go through that branch's host
                // rewriting.
                Intent flutterIntent = buildRouteIntent("flutter", options);
                flutterIntent.putExtra("url_param", (Serializable) paramMap);
                // Here httpUrl is a string, so putExtraByType URL-decodes it, and the extra
                // carries the plain https URL.
                putAllExtras(flutterIntent, krakenpParamMap);
                FlutterBoost.instance().currentActivity().startActivityForResult(flutterIntent, options.requestCode());
            }

        } else {
            // For any other page, a seller's chat, home and main page are redirected to seller
            // versions, and some names switch the stored role.
            String role = UserInfoManager.getInstance().getUserRole();
            if ("tab_chat".equals(options.pageName()) && role.equals("seller")) {
                intent = buildRouteIntent("tab_seller_chat", options);
            } else if ("my_home_page".equals(options.pageName()) && role.equals("seller")) {
                intent = buildRouteIntent("tab_seller_home", options);
            } else if ("main_page".equals(options.pageName()) && role.equals("seller")) {
                intent = buildRouteIntent("seller_main_page", options);
                // The role is set after the intent is built, so this build still sees the earlier
                // role.
                UserInfoManager.getInstance().setUserRoleAndNotify("seller");
            } else if ("seller_main_page".equals(options.pageName())) {
                UserInfoManager.getInstance().setUserRoleAndNotify("seller");
            } else if ("buyer_main_page".equals(options.pageName())) {
                UserInfoManager.getInstance().setUserRoleAndNotify("buyer");
                // Setting the buyer role first means the lookup of "main_page" below runs after
                // the switch.
                intent = buildRouteIntent("main_page", options);
            } else if ("tab_purchase_order".equals(options.pageName())) {
                UserInfoManager.getInstance().setUserRoleAndNotify("buyer");
            }
            // Names with no route, or with an empty lookup, open nothing.
            if (intent != null) {
                putAllExtras(intent, options.arguments());
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, options.requestCode());
            }
        }
    }

    private static void putAllExtras(Intent intent, Map<String, Object> params) {
        // A null or empty map adds nothing. Entries with null values are skipped, because a null
        // has no type to dispatch on.
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                Object value = entry.getValue();
                if (value != null) {
                    putExtraByType(intent, entry.getKey(), value);
                }
            }
        }
    }

    private static void putExtraByType(Intent intent, String key, Object value) {
        // Order matters. String is tested before Parcelable and Serializable, so every string gets
        // URL-decoded; for example "a%20b" becomes "a b". A value that is both Parcelable and
        // Serializable goes as Parcelable. A value of any other type is dropped silently.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Byte) {
            intent.putExtra(key, (Byte) value);
        } else if (value instanceof Short) {
            intent.putExtra(key, (Short) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Character) {
            intent.putExtra(key, (Character) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof String) {
            try {
                // If decoding fails, the error is logged and this key gets no extra at all.
                String decValStr = URLDecoder.decode((String) value, "utf-8");
                intent.putExtra(key, decValStr);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/utils/FlutterRouter");
                e.printStackTrace();
            }
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * Maps generic names to seller variants when the stored role is seller. It also sets the role
     * for the explicit buyer and seller main pages, so calling it has side effects.
     */
    private static String resolveRouteName(String name, FlutterBoostRouteOptions options) {
        if ("tab_chat".equals(name) && UserInfoManager.getInstance().getUserRole().equals("seller")) {
            name = name.replace("tab_chat", "tab_seller_chat");
        } else if ("my_home_page".equals(name) && UserInfoManager.getInstance().getUserRole().equals("seller")) {
            name = name.replace("my_home_page", "tab_seller_home");
        } else if ("main_page".equals(name)) {
            // An argument "0" equal to "0" forces the buyer role and keeps "main_page", even for a
            // seller.
            if (options.arguments() != null && "0".equals(options.arguments().get("0"))) {
                UserInfoManager.getInstance().setUserRoleAndNotify("buyer");
            } else if (UserInfoManager.getInstance().getUserRole().equals("seller")) {
                name = name.replace("main_page", "seller_main_page");
            }
        } else if ("seller_main_page".equals(name)) {
            UserInfoManager.getInstance().setUserRoleAndNotify("seller");
        } else if ("buyer_main_page".equals(name)) {
            UserInfoManager.getInstance().setUserRoleAndNotify("buyer");
        }

        return name;
    }
}
