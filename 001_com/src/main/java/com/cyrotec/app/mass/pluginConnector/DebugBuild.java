/*
 * Boots a fresh YMTApp inside a PluginApp for debug runs and reads build metadata. buildDebug
 * installs a proxy IHostSupport in HostSupportManager and PluginApp, attaches the app through
 * PluginRuntime and runs its onCreate. It then loads six API descriptor assets, injects
 * AppPreferences by reflection and calls appInit, then refreshes user info and requests new push
 * messages. Each step after the proxy setup sits in its own try, so a failure in one does not stop
 * the next.
 */
package com.cyrotec.app.mass.pluginConnector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.cyrotec.app.dynamicload.core.PluginRuntime;
import com.cyrotec.app.util.StreamUtils;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.mass.manager.SupportPlugin;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.interfaces.IHostSupport;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DebugBuild {
    private static boolean showUrls=false;
    public DebugBuild() {
    }

    public static void buildDebug(final PluginApp app) {
        try {
            final YMTApp ymtApp = new YMTApp();
                SupportPlugin supportPlugin = new SupportPlugin(ymtApp);
                // The proxy implements every interface of SupportPlugin; getHostApp is answered
                // with the PluginApp singleton, and each other call is forwarded to supportPlugin
                // with the same arguments.
                IHostSupport iHostSupport = (IHostSupport) Proxy.newProxyInstance(PluginApp.getInstance().getClassLoader(), SupportPlugin.class.getInterfaces(), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("getHostApp")) {
                            return PluginApp.getInstance();
                        } else
                            return method.invoke(supportPlugin, args);

                    }
                });
                HostSupportManager.setHostSupport(iHostSupport);
                PluginApp.mHost = iHostSupport;

            // ymtApp is attached to the PluginApp singleton and its base context before onCreate
            // and the later steps run.
            PluginRuntime.attachApplication(ymtApp, PluginApp.getInstance(), PluginApp.getInstance().getBaseContext());

            try {
                ymtApp.onCreate();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                loadDebugApiConfig(app, ymtApp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Sets the private appPrefes field directly; any failure, such as a missing field,
                // is ignored without a log.
                Field setAppPreferes = YMTApp.class.getDeclaredField("appPrefes");
                setAppPreferes.setAccessible(true);
                setAppPreferes.set(ymtApp, AppPreferences.getInstance());
            } catch (Throwable ignored) {
            }

            try{
                ymtApp.appInit();
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

            UserInfoManager.getInstance().refreshUserInfo();
            PushManager.getInstance().requestNewMessages("open", false);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the "package_type" integer from the app's manifest meta-data, or 0 when the package
     * is not found or the key is absent.
     */
    public static int initReleaseType(final Context context) {
        int releaseType = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo applicationinfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS
                            | PackageManager.GET_META_DATA);
            if (applicationinfo != null) {
                releaseType = applicationinfo.applicationInfo.metaData
                        .getInt("package_type");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return releaseType;
    }


    /**
     * Feeds six JSON assets, in a fixed order, to loadPluginApi with the app's class loader. They
     * share one try, so the first IOException skips the remaining files without any log.
     */
    private static void loadDebugApiConfig(final PluginApp app, final YMTApp ymtApp) {
        AssetManager assetMgr = app.getAssets();
        try {
            InputStream is = assetMgr.open("ymt_api.json");
            String jsonStr = StreamUtils.streamToString(is);
            app.loadPluginApi(jsonStr, app.getClassLoader());

            is = assetMgr.open("ymt_business_opp_api.json");
            jsonStr = StreamUtils.streamToString(is);
            app.loadPluginApi(jsonStr, app.getClassLoader());

            is = assetMgr.open("ymt_hlg_api.json");
            jsonStr = StreamUtils.streamToString(is);
            app.loadPluginApi(jsonStr, app.getClassLoader());

            is = assetMgr.open("ymt_pay_api.json");
            jsonStr = StreamUtils.streamToString(is);
            app.loadPluginApi(jsonStr, app.getClassLoader());

            is = assetMgr.open("ymt_transaction_api.json");
            jsonStr = StreamUtils.streamToString(is);
            app.loadPluginApi(jsonStr, app.getClassLoader());

            is = assetMgr.open("ymt_uc_api.json");
            jsonStr = StreamUtils.streamToString(is);
            app.loadPluginApi(jsonStr, app.getClassLoader());

        } catch (IOException e) {

        }
    }

    private static boolean isDebug=false;
}
