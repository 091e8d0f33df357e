/*
 * Holds the process-wide registries that action and page routing read from, all filled once in the
 * static initializer: components by annotated name, routes from the generated creators, and fixed
 * per-page status-channel JSON. register records each component's full process name but keeps the
 * component itself only when that name equals the current process, so getComponent answers only
 * for components living in this process. Because the static block calls register, which reads
 * InternalHolder's application, the class must first be used after InternalHolder.init has set an
 * application.
 */
package com.cyrotec.app.component.ymtinternel;

import android.app.Application;
import android.text.TextUtils;

import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.mass.ad.router.Ymt_Route_Creator_pluginadvert;
import com.cyrotec.app.mass.farming.router.Ymt_Route_Creator_pluginfarming;
import com.cyrotec.app.mass.market.router.Ymt_Route_Creator_pluginmarket;
import com.cyrotec.app.mass.order.router.Ymt_Route_Creator_pluginorder;
import com.cyrotec.app.mass.phone_book.router.Ymt_Route_Creator_pluginphonebook;
import com.cyrotec.app.mass.promotion.router.Ymt_Route_Creator_pluginpromotion;
import com.cyrotec.app.mass.quality_match.router.Ymt_Route_Creator_pluginqualitymatch;
import com.cyrotec.app.mass.flutter.router.Ymt_Route_Creator_pluginflutter;
import com.cyrotec.app.mass.live.router.Ymt_Route_Creator_pluginlive;
import com.cyrotec.app.mass.pay.router.Ymt_Route_Creator_pluginpay;
import com.cyrotec.app.mass.purchase.router.Ymt_Route_Creator_pluginpurchase;
import com.cyrotec.app.mass.search.router.Ymt_Route_Creator_pluginsearch;
import com.cyrotec.app.mass.supply.router.Ymt_Route_Creator_pluginsupply;
import com.cyrotec.app.mass.tools.PluginActionRouter;
import com.cyrotec.app.mass.tools.router.Ymt_Route_Creator_libbusinesstools;
import com.cyrotec.app.mass.user.router.Ymt_Route_Creator_pluginuser;
import com.cyrotec.app.mass.user_auth.router.Ymt_Route_Creator_plugincontent;
import com.cyrotec.app.mass.weex.router.Ymt_Route_Creator_libbusinessweex;
import com.cyrotec.app.mass.ymt_main.router.Ymt_Route_Creator_pluginymtmain;
import com.cyrotec.app.plugin.common.router.Ymt_Route_Creator_libbaseplugin;
import com.cyrotec.app.sdk.chat.main.router.Ymt_Route_Creator_libimymtmain;
import com.cyrotec.app.sdk.chat.user.router.Ymt_Route_Creator_libimuser;
import com.cyrotec.app.sdk.media.tool.router.Ymt_Route_Creator_libbusinessmedia;
import com.cyrotec.app.sdk.pay.router.Ymt_Route_Creator_libymtpay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InternalInfo {
    /**
     * Annotation name to component, holding only components whose process matches the running one.
     */
    private static final Map<String, IComponent> components;
    static final Map<String, String> routers;
    static final List<String> preloadPackages;
    static final Map<String, String> statusChannels;
    /**
     * Annotation name to full process name, recorded for every registered component whatever its
     * process; hasProcessName searches these values.
     */
    private static final Map<String, String> processNames;

    static {
        components = new ConcurrentHashMap<>();
        routers = new ConcurrentHashMap<>();
        preloadPackages = new ArrayList<>();
        statusChannels = new ConcurrentHashMap<>();
        processNames = new ConcurrentHashMap<>();

        // Each register call checks the class's Component annotation and throws on a missing
        // annotation or empty name, which would make initialization of this class fail.
        register(new PluginActionRouter());
        register(new com.cyrotec.app.mass.ymt_main.PluginActionRouter());
        register(new com.cyrotec.app.mass.user.PluginActionRouter());
        register(new com.cyrotec.app.mass.supply.PluginActionRouter());
        register(new com.cyrotec.app.mass.flutter.PluginActionRouter());
        register(new com.cyrotec.app.mass.preload.PluginActionRouter());
        register(new com.cyrotec.app.mass.pay.PluginActionRouter());


        // Every creator writes into the same routers map in this order; getRouter then looks
        // actions up there.
        new Ymt_Route_Creator_libymtpay().loadRouter(routers);
        new Ymt_Route_Creator_libbusinesstools().loadRouter(routers);
        new Ymt_Route_Creator_plugincontent().loadRouter(routers);
        new Ymt_Route_Creator_pluginymtmain().loadRouter(routers);
        new Ymt_Route_Creator_libbusinessweex().loadRouter(routers);
        new Ymt_Route_Creator_pluginuser().loadRouter(routers);
        new Ymt_Route_Creator_libimuser().loadRouter(routers);
        new Ymt_Route_Creator_pluginsearch().loadRouter(routers);
        new Ymt_Route_Creator_pluginsupply().loadRouter(routers);
        new Ymt_Route_Creator_pluginflutter().loadRouter(routers);
        new Ymt_Route_Creator_libbusinessmedia().loadRouter(routers);
        new Ymt_Route_Creator_libimymtmain().loadRouter(routers);
        new Ymt_Route_Creator_pluginpay().loadRouter(routers);
        new Ymt_Route_Creator_pluginpurchase().loadRouter(routers);
        new Ymt_Route_Creator_pluginlive().loadRouter(routers);
        new Ymt_Route_Creator_libbaseplugin().loadRouter(routers);
        // The feature parts' routes (their callers open them by these keys).
        new Ymt_Route_Creator_pluginadvert().loadRouter(routers);
        new Ymt_Route_Creator_pluginfarming().loadRouter(routers);
        new Ymt_Route_Creator_pluginmarket().loadRouter(routers);
        new Ymt_Route_Creator_pluginorder().loadRouter(routers);
        new Ymt_Route_Creator_pluginphonebook().loadRouter(routers);
        new Ymt_Route_Creator_pluginpromotion().loadRouter(routers);
        new Ymt_Route_Creator_pluginqualitymatch().loadRouter(routers);

        // Each page key maps to a JSON object string with a single st_channel field;
        // getStatusChannels exposes this map directly.
        statusChannels.put("NewMainPageFragmentV3", "{\"st_channel\":\"首页\"}");
        statusChannels.put("visite_scene", "{\"st_channel\":\"逛现场\"}");
        statusChannels.put("supplier_management_list_page", "{\"st_channel\":\"供应商管理\"}");
        statusChannels.put("MessageDialogsFragment", "{\"st_channel\":\"会话列表\"}");
        statusChannels.put("my_home_page", "{\"st_channel\":\"我的\"}");
        statusChannels.put("flutter_seller_main_page", "{\"st_channel\":\"卖家首页\"}");
        statusChannels.put("publish_find_purchase", "{\"st_channel\":\"找采购商\"}");
        statusChannels.put("publish_find_purchase_enterprise", "{\"st_channel\":\"企业找采购商\"}");
        statusChannels.put("customer_management_main", "{\"st_channel\":\"客户管理\"}");
        statusChannels.put("my_seller_home", "{\"st_channel\":\"卖家我的\"}");
        statusChannels.put("MessageDialogsV2Fragment", "{\"st_channel\":\"会话列表V2\"}");

    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean isEqual(Object one, Object other) {
        return one == other || one != null && one.equals(other);
    }

    public static IComponent getComponent(String name) {
        return components.get(name);
    }

    /**
     * Builds the full process name from the annotation: empty gives the package name itself,
     * ":push" gives "pkg:push", and "push" also gives "pkg:push", so both spellings name the same
     * process.
     */
    private static String getProcessName(Component component, Class<? extends IComponent> IComponent) {
        Application application = InternalHolder.getInstance().getApplication();
        String packageName = application.getPackageName();
        String processName = component.process();
        if (TextUtils.isEmpty(processName)) {
            return packageName;
        }
        if (processName.startsWith(":")) {
            return packageName + processName;
        }
        return packageName + ":" + processName;
    }

    public static boolean hasProcessName(String name) {
        return processNames.containsValue(name);
    }

    public static String getRouter(String action) {
        return routers.get(action);
    }

    /**
     * Returns the live map, not a copy, so a change made by one caller is seen by every other
     * reader.
     */
    public static Map<String, String> getStatusChannels() {
        return statusChannels;
    }

    public static boolean isPreloadPackage(String packageName) {
        return preloadPackages.contains(packageName);
    }

    /**
     * Rejects a class without a Component annotation with a RuntimeException and an empty name
     * with IllegalArgumentException; null is ignored. Registering the same name again replaces its
     * process entry and, when it belongs to this process, its component.
     */
    public static void register(IComponent IComponent) {
        if (IComponent != null) {
            Component componentAnnotation = IComponent.getClass().getAnnotation(Component.class);
            if (componentAnnotation == null) {
                throw new RuntimeException("IComponent必须注册Component注解");
            }
            String name = componentAnnotation.name();
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("必须为Component注解增加name");
            }
            String processName = getProcessName(componentAnnotation, IComponent.getClass());
            processNames.put(name, processName);
            // Components for other processes stop here after their process name is recorded, so
            // getComponent returns null for them in this process.
            if (!isEqual(processName, InternalProcessInfo.getInstance().getProcessName())) {
                return;
            }
            components.put(name, IComponent);
        }
    }
}
