/*
 * Routes actions to plugins. A raw action string loses its scheme and is split into an optional
 * plugin package and a path with query parameters. routeAction then looks up that plugin package
 * and hands the uri and parameters to the package's router. routeIntent does the same lookup but
 * forwards an Intent. Each method first offers the call to the hot-patch proxy and returns the
 * patch's result when the patch supports the call.
 */
package com.cyrotec.app.router.ymtinternal;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class YmtActionRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 外层入口
     */
    public static ActionReturn routeAction(String packageName, String uri, Map<String, String> paramMap) {
        // If a patch supports this call, its result replaces the whole body; otherwise control
        // falls through.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, uri, paramMap}, null, changeQuickRedirect, true, 2464, new Class[]{String.class, String.class, Map.class}, ActionReturn.class);
        if (result.isSupported) {
            return (ActionReturn) result.result;
        }
        // Returned with status -2 both when the package is unknown and when it has no router; a
        // successful route returns the router's own result instead.
        ActionReturn errorRes = new ActionReturn();
        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(packageName);
        LogUtil.logTransition("handlePluginAction", "pluginPackage:" + pluginPackage);
        if (pluginPackage == null) {
            errorRes.status = -2;
            return errorRes;
        }
        PluginRouter pluginCenter = pluginPackage.getPluginRouter();
        if (pluginCenter != null) {
            LogUtil.logTransition("handlePluginAction", "handlerAction packageName:" + packageName);
            return pluginCenter.handleAction(uri, paramMap);
        }
        errorRes.status = -2;
        return errorRes;
    }


    /**
     * Same lookup and -2 failures as routeAction, but the router receives the Intent through
     * handleIntent instead of a uri and parameter map.
     */
    public static ActionReturn routeIntent(String packageName, Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, intent}, null, changeQuickRedirect, true, 2465, new Class[]{String.class, Intent.class}, ActionReturn.class);
        if (result.isSupported) {
            return (ActionReturn) result.result;
        }
        ActionReturn errorRes = new ActionReturn();
        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(packageName);
        LogUtil.logTransition("handlePluginAction", "pluginPackage:" + pluginPackage);
        if (pluginPackage == null) {
            errorRes.status = -2;
            return errorRes;
        }
        PluginRouter pluginCenter = pluginPackage.getPluginRouter();
        if (pluginCenter != null) {
            LogUtil.logTransition("handlePluginAction", "handlerAction packageName:" + packageName);
            return pluginCenter.handleIntent(intent);
        }
        errorRes.status = -2;
        return errorRes;
    }

    /**
     * 路由交换场景
     */
    public static ActionReturn routeActionUrl(String actionStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{actionStr}, null, changeQuickRedirect, true, 2466, new Class[]{String.class}, ActionReturn.class);
        if (result.isSupported) {
            return (ActionReturn) result.result;
        }
        LogUtil.logTransition("handlePluginAction", "actionStr:" + actionStr);
        Map<String, String> paraMap = new HashMap<>();
        String packageName = "";
        // Every occurrence of the scheme is removed, not only a leading one, and face_ocr package
        // references are rewritten to the user package before any parsing.
        String uri = actionStr.replace("ymtaction://", "").replace("com.cyrotec.app.mass.face_ocr", "com.cyrotec.app.mass.user");
        ActionReturn res = new ActionReturn();
        // An empty or blank remainder returns a fresh ActionReturn with its default status,
        // without consulting any plugin.
        if (uri == null || uri.trim().length() <= 0) {
            return res;
        }
        // Split at the first slash only, so later slashes stay in the path:
        // com.cyrotec.app.mass.user/a/b?x=1 gives package com.cyrotec.app.mass.user and uri
        // a/b?x=1.
        if (uri.startsWith("com.cyrotec.app.mass.") && uri.contains("/")) {
            //带有包名信息
            String[] temps = uri.split("/", 2);
            packageName = temps[0];
            uri = temps[1];
        }
        // Moves the query into paraMap; for a/b?x=1 the uri becomes a/b and paraMap holds x=1.
        uri = extractParams(paraMap, uri);
        if (!TextUtils.isEmpty(packageName)) {
            res = routeAction(packageName, uri, paraMap);
        } else {
            // Without a package prefix the action goes to the preload plugin.
            res = routeAction("com.cyrotec.app.mass.preload", uri, paraMap);
        }
        return res;
    }

    /**
     * Fills the caller's map in place and returns the uri with its query removed; a repeated key
     * keeps its last value.
     */
    public static String extractParams(Map<String, String> paraMap, String uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paraMap, uri}, null, changeQuickRedirect, true, 2467, new Class[]{Map.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String[] actionSplit = uri.split("\\?");
        if (actionSplit.length > 0) {
            //获取actionName;
            uri = actionSplit[0];
            // Parameters are read only when the uri has exactly one question mark; with two or
            // more the query is dropped, though the part before the first mark is still returned.
            if (actionSplit.length == 2) {
                String[] params = actionSplit[1].split("\\&");
                //获取参数集合
                if (params.length > 0) {
                    String[] pair;
                    String value;
                    for (int i = 0; i < params.length; i++) {
                        if (params[i] == null) {
                            continue;
                        }
                        pair = params[i].split("\\=");
                        // Only pairs with exactly one equals sign survive: flag, a=b=c and a=
                        // (split drops the trailing empty part) are all skipped.
                        if (pair.length == 2) {
                            try {
                                // UTF-8 is always supported, so the encoding catch only logs. A
                                // malformed percent escape is logged and the pair skipped.
                                // Decoding also turns "+" into a space.
                                value = URLDecoder.decode(pair[1],"utf-8");
                                paraMap.put(pair[0], value);
                            } catch (UnsupportedEncodingException e) {
                                LocalLog.log(e,"com/ymt360/app/router/ymtinternal/YmtActionRouter");
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                LocalLog.log(e,"com/ymt360/app/router/ymtinternal/YmtActionRouter");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return uri;
    }
}
