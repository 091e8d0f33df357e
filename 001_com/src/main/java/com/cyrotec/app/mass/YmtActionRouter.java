/*
 * Routes plugin actions to the router of a loaded plugin. routeActionUri turns an action URI
 * string into a plugin name, a path and a query map, using parseActionParams for the query, and
 * passes them to routeAction. routeIntentAction does the same lookup for an Intent. Both routing
 * methods fetch the PluginPackage from the PluginManager singleton and return an ActionReturn with
 * status -2 when the plugin or its router is absent. Every method first offers the call to
 * PatchProxy and returns the patched result when that result is supported.
 */
package com.cyrotec.app.mass;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.dynamicload.interfaces.PluginRouter;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class YmtActionRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ActionReturn routeAction(String pluginName, String path, Map<String, String> params) {
        ActionReturn ret;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, path, params}, null, changeQuickRedirect, true, 1382, new Class[]{String.class, String.class, Map.class}, ActionReturn.class);
        if (proxyResult.isSupported) {
            return (ActionReturn) proxyResult.result;
        }
        PluginRouter mRouter;
        ret = new ActionReturn();
        // A missing plugin and a plugin without a router both end in status -2, so the returned
        // value does not tell the two cases apart.
        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(pluginName);
        LogUtil.logMapping("handlePluginAction", "pluginPackage:" + pluginPackage);
        if (pluginPackage == null) {
            ret.status = -2;
            return ret;
        }

        mRouter = pluginPackage.getPluginRouter();
        if (mRouter != null) {
            LogUtil.logMapping("handlePluginAction", "handlerAction packageName:" + pluginName);
            // The plugin router's own result is returned as is, and the local ret is dropped on
            // this path.
            return mRouter.handleAction(path, params);
        }
        ret.status = -2;
        return ret;
    }

    public static ActionReturn routeIntentAction(String pluginName, Intent intent) {
        ActionReturn ret;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, intent}, null, changeQuickRedirect, true, 1383, new Class[]{String.class, Intent.class}, ActionReturn.class);
        if (proxyResult.isSupported) {
            return (ActionReturn) proxyResult.result;
        }
        PluginRouter routerAgent;
        ret = new ActionReturn();
        PluginPackage pluginPackage = PluginManager.getInstance().getPluginPackage(pluginName);
        LogUtil.logMapping("handlePluginAction", "pluginPackage:" + pluginPackage);
        if (pluginPackage == null) {
            ret.status = -2;
            return ret;
        }

        routerAgent = pluginPackage.getPluginRouter();
        if (routerAgent != null) {
            LogUtil.logMapping("handlePluginAction", "handlerAction packageName:" + pluginName);
            // This is the same lookup as routeAction, but the whole Intent goes to handleIntent
            // instead of a path and a parameter map.
            return routerAgent.handleIntent(intent);
        }
        ret.status = -2;
        return ret;
    }

    public static ActionReturn routeActionUri(String actionStr) {
        ActionReturn ret;
        String action;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{actionStr}, null, changeQuickRedirect, true, 1384, new Class[]{String.class}, ActionReturn.class);
        if (proxyResult.isSupported) {
            return (ActionReturn) proxyResult.result;
        }
        LogUtil.logMapping("handlePluginAction", "actionStr:" + actionStr);
        final HashMap<String, String> params = new HashMap<String, String>();

        action = actionStr.replace("ymtaction://", "").replace("com.cyrotec.app.mass.face_ocr", "com.cyrotec.app.mass.user");
        String pluginName;
        ret = new ActionReturn();
        // A blank action returns a fresh ActionReturn whose status was never set, and no plugin is
        // looked up.
        if (action == null || action.trim().length() <= 0)
            return ret;
        pluginName = "";
        // Only the first slash splits. "com.cyrotec.app.mass.user/a/b?x=1" gives plugin
        // "com.cyrotec.app.mass.user" and action "a/b?x=1".
        if (action.startsWith("com.cyrotec.app.mass.") && action.contains("/")) {
            String[] actionParts = action.split("/", 2);
            pluginName = actionParts[0];
            action = actionParts[1];
        }
        // The query is stripped from the action and its pairs go into params. Continuing the
        // example, action "scan?id=7" becomes "scan" with params {id=7}.
        action = parseActionParams(params, action);
        if (!TextUtils.isEmpty(pluginName)) {
            return routeAction(pluginName, action, params);
        } else {
            return routeAction("com.cyrotec.app.mass.preload", action, params);
        }
    }

    /**
     * Fills params from the query of url and returns the part before the '?'. params is changed in
     * place, and an existing entry with the same key is overwritten.
     */
    public static String parseActionParams(Map<String, String> params, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params, url}, null, changeQuickRedirect, true, 1385, new Class[]{Map.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String action = url;
        // String.split drops trailing empty strings, so "a?" gives one part (action "a", no
        // params) and "?" gives zero parts. The length check guards that case, and url is then
        // returned unchanged.
        String[] actionStr = url.split("\\?");
        if (actionStr.length > 0) {
            action = actionStr[0];
            // A query is read only when the url contains exactly one '?'. "a?x=1?y=2" splits into
            // three parts, so only "a" is returned and no parameter is added.
            if (actionStr.length == 2) {
                String[] paramJsonObjects = actionStr[1].split("\\&"); //key1=value1&key2=value2...
                if (paramJsonObjects.length > 0) {
                    for (int i = 0; i < paramJsonObjects.length; i++) {
                        if (paramJsonObjects[i] != null) {
                            // Only pairs that split into exactly two pieces are kept. "flag", "k="
                            // (its trailing empty piece is dropped) and "k=a=b" are all skipped,
                            // and keys are stored without decoding.
                            String[] keyValueStr = paramJsonObjects[i].split("\\=");
                            if (keyValueStr.length == 2) {
                                try {
                                    // A value with malformed percent escapes is logged and skipped.
                                    // UTF-8 is always supported, so the encoding catch below does
                                    // not run in practice.
                                    String value = URLDecoder.decode(keyValueStr[1],"utf-8");
                                    params.put(keyValueStr[0], value);
                                } catch (UnsupportedEncodingException e) {
                                    LocalLog.log(e);
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    LocalLog.log(e);
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }
        }
        return action;
    }
}
