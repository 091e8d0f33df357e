/*
 * Routes URL-like strings to in-app pages, to registered components or to an external browser, and
 * hands the real work to the InternalPage, InternalAction and InternalUtils helpers. init stores
 * the Config in InternalHolder, starts IPC and only then sets the initialized flag that isInit
 * reports. Direct component calls can also be assembled through a pooled Builder, which fills a
 * router's name, action and params before execute() dispatches them. Several overloads and aliases
 * lead into the same few dispatch methods, mainly openRoute, openPage and getIntent.
 */
package com.cyrotec.app.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrotec.app.component.ipc.IPC;
import com.cyrotec.app.component.pools.ObjectPool;
import com.cyrotec.app.component.ymtinternel.InternalAction;
import com.cyrotec.app.component.ymtinternel.InternalHolder;
import com.cyrotec.app.component.ymtinternel.InternalInfo;
import com.cyrotec.app.component.ymtinternel.InternalPage;
import com.cyrotec.app.component.ymtinternel.InternalUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 路由
 */
public class YmtRouter {
    /**
     * 匹配带scheme的url
     */
    private static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-zA-Z0-9+.-]+://.*");
    /**
     * 组件名
     */
    private String name;
    /**
     * action, 可以为空
     */
    private String action;

    /**
     * 参数
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * 构建器池子
     */
    private static final ObjectPool<Builder, String> BUILDER_POOL = new ObjectPool<Builder, String>() {
        // The key is ignored here; a new Builder gets its router only when Builder.init(String) is
        // called with the name.
        @Override protected Builder create(String key) {
            return new Builder();
        }
    };

    public YmtRouter(String name) {
        this.name = name;
    }


    /**
     * 获取构建器, name必填
     * @param name 名字
     * @return Builder
     */
    public static Builder obtainBuilder(String name) {
        // The name is only checked later, in build(), where an empty one throws; addParam and
        // setAction need the router that init(String) creates, otherwise they fail with a
        // NullPointerException.
        return BUILDER_POOL.acquire(name);
    }





    public static String getParam(Map<String, String> params, String key){
        return InternalUtils.stripQueryInto(params, key);
    }


    public static Intent buildBrowserIntent(String url) {
        // HashMap iteration order is unspecified, so when several of these browsers are installed,
        // which one is picked is not fixed.
        Map<String, String> packages = new HashMap<String, String>();
        packages.put("com.android.browser", "com.android.browser.BrowserActivity");
        packages.put("com.uc.browser", "com.uc.browser.ActivityUpdate");
        packages.put("com.opera.mini.android", "com.opera.mini.android.Browser");
        packages.put("com.tencent.mtt", "com.tencent.mtt.MainActivity");
        for (String packageName : packages.keySet()) {
            try {
                // Any throwable from the check or the intent setup is logged and the loop moves on
                // to the next package.
                if (isLaunchable(packageName, packages.get(packageName))) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setClassName(packageName, packages.get(packageName));
                    intent.setData(Uri.parse(url));
                    return intent;
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/component/YmtRouter");
            }
        }
        // No listed browser resolved, so this falls back to an implicit VIEW intent and the system
        // picks the handler.
        return new Intent("android.intent.action.VIEW", Uri.parse(url));
    }

    public static boolean isLaunchable(String packageName, String mainActivityName) {
        PackageInfo packageInfo = null;
        try {
            // Throws NameNotFoundException when the package is not installed; that is logged and
            // leaves packageInfo null, which returns false below.
            packageInfo = InternalHolder.getInstance().getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/component/YmtRouter");
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        // Asks the package manager whether the given class resolves as a MAIN/LAUNCHER activity of
        // that package; setClassName makes the intent explicit, so only that activity can match.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageInfo.packageName);
        intent.setClassName(packageInfo.packageName, mainActivityName);
        ResolveInfo resolveInfo =
                InternalHolder.getInstance().getApplication().getPackageManager().queryIntentActivities(intent, 0).iterator().next();
        if (resolveInfo != null) {
            return true;
        }
        return false;
    }


    public static Map<String, String> getRouteMap() {
        return InternalInfo.getStatusChannels();
    }

    /**
     * A null map makes get throw NullPointerException, which is caught so the caller gets null; a
     * missing key also yields null, so the two cases look the same.
     */
    public static String safeGet(Map<String, String> params, String key) {
        try {
            return params.get(key);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/component/YmtRouter");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建intent
     *
     * @param context
     * @param url     url
     * @return intent
     */
    public static Intent buildIntent(Context context, String url) {
        // Rejects both null and empty strings before any resolution work.
        if (TextUtils.isEmpty(url)) throw new IllegalArgumentException("url is not null");
        return InternalPage.buildIntent(context, url);
    }

    /**
     * @param url url
     * @return
     */
    public static Intent getIntent(String url){
        // Uses the Application held by InternalHolder as the context; an empty url throws just as
        // in buildIntent.
        return buildIntent(InternalHolder.getInstance().getApplication(), url);
    }

    public static YmtResult executeAction(String url) {
        return InternalAction.runAction(url);
    }

    /**
     * 执行组件
     */
    public static YmtResult executeActionWithParams(String componentId, String action,
                                                                Map<String, String> params) {
        return InternalAction.callComponent(componentId, action, params);
    }

    public static YmtResult executeActionWithIntent(final String componentId,
            final Intent intent) {
        return InternalAction.callComponentWithIntent(componentId, intent);
    }

    private static void openPage(Activity activity, String url, int requestCode) {
        InternalPage.openPage(activity, url, requestCode);
    }

    /**
     * 用外部浏览器打开
     * @param url
     */
    public static Map<String,String> openInBrowser(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The Application is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when
        // starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.app.Application application = InternalHolder.getInstance().getApplication();
        application.startActivity(intent);
        // After launching, returns the URL's query parameters as parsed by InternalUtils.
        return InternalUtils.parseParams(url);
    }

    /**
     * 初始化
     * @param config 配置信息
     */
    public synchronized static void init(Config config) {
        // Synchronized so concurrent init calls run one at a time; the flag is set last, so isInit
        // reports true only after both the holder and IPC setup returned without throwing.
        InternalHolder.getInstance().init(config);
        IPC.init();
        initialized = true;
    }

    /**
     * Volatile so a thread calling isInit sees the write made inside init without taking the lock.
     */
    private static volatile boolean initialized;


    /**
     * 是否初始化
     *
     * @return 是否初始化
     */
    public static boolean isInit() {
        return initialized;
    }


    /**
     * 打开固定地址
     *
     * @param activity 打开页面的Activity
     * @param page  参数
     */
    public static void open(Activity activity, String page) {
        openWithActivity(activity, page, -1);
    }



    /**
     * 以路由的方式打开URL
     *
     * @param path url/route/action
     */
    public static void open(String path) {
        // Same routing as openRoute with requestCode -1; no Activity is supplied, so internal
        // pages open with a null activity.
        openRoute(path, -1);
    }
    /**
     * 以路由的方式打开URL
     *
     * @param path url/route/action
     */
    public static void open(String path, String title) {
        // Unlike open(String), URLs starting with http go to the web page opener together with the
        // title.
        openUrl(path, title, -1);
    }

    public static void openWithActivity(Activity activity, String url, int requestCode) {
        // Action URLs run without the Activity; every other non-empty URL, including ones with
        // external schemes, goes to InternalPage.openPage with this activity.
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("ymtaction://")) {
            executeAction(url);
            return;
        }
        openPage(activity, url, requestCode);
    }

    /**
     * 打开指定路由的url：ymtaction://、ymtpopup://、ymtmp://、ymtpage:// 由内部处理, 其他带scheme的用浏览器打开
     *
     */
    public static void openRoute(String url, int requestCode) {
        // The prefix checks run before SCHEME_PATTERN because every ymt...:// URL also matches
        // that pattern and would otherwise be sent to the browser.
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("ymtaction://")) {
            executeAction(url);
            return;
        }
        if (url.startsWith("ymtpopup://")) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("content", url.substring("ymtpopup://".length()));
            InternalAction.callComponent("com.cyrotec.app.mass.preload", "YMTPOPUP",dataMap);
            return;
        }
        if (url.startsWith("ymtmp://")) {
            Map<String, String> dataMap = new HashMap<>();
            // replace removes every occurrence of the prefix, not only the leading one; an id that
            // is blank after trimming leads to no call at all.
            String webId = url.replace("ymtmp://", "");
            if (webId.trim().length() > 0) {
                dataMap.put("mp_id", getParam(dataMap, webId));
                InternalAction.callComponent("com.cyrotec.app.mass.preload", "YMTMP", dataMap);
            }
            return;
        }
        if (url.startsWith("ymtpage://")) {
            // Internal page URLs go to InternalPage with a null activity.
            openPage(null, url, requestCode);
            return;
        }
        if(SCHEME_PATTERN.matcher(url).matches()){
            openInBrowser(url);
            return;
        }
        openPage(null, url, requestCode);

    }








    /**
     * @param url url/route/action
     * @param title 标题
     * @param requestCode code
     */
    public static void openUrl(String url, String title, int requestCode) {
        if (TextUtils.isEmpty(url)) return;
        // startsWith("http") matches both http and https; the title reaches only this branch, and
        // other URLs go through open(String), which routes with -1.
        if (url.startsWith("http")) {
            openPageWithTitle(url, title);
        }else{
            open(url);
        }

    }



    /**
     * 打开动态页面
     *
     * @param url url路径
     */
    public static void openPageByUrl(String url) {
        openPageWithTitle(url, "");
    }


    public static void openPageWithTitle(String url, String title) {
        InternalPage.openWebPage(url, title);
    }

    /**
     * 从url中获取参数
     *
     * @param url url路径
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        return InternalUtils.parseParams(url);
    }

    /**
     * 执行action
     */
    public YmtResult execute() {
        // action stays null if setAction was never called; params holds whatever addParam put in,
        // with later values replacing earlier ones for the same key.
        return executeActionWithParams(name, action, params);
    }



    /**
     * 构建器
     */
    public static class Builder implements ObjectPool.Resetable, ObjectPool.Initable<String> {
        /**
         * Set by init(String) and cleared by reset(); every other Builder method assumes it is
         * non-null.
         */
        private YmtRouter router;

        public Builder addParam(String key, String value) {
            router.params.put(key, value);
            return this;
        }

        /**
         * 构建YmtRouter
         */
        public YmtRouter build() {
            // The router is copied to a local before release, since reset() clears the field; the
            // builder goes back to the pool before the name check, so it is released even when
            // build throws.
            YmtRouter rt = router;
            BUILDER_POOL.release(this);
            if (TextUtils.isEmpty(rt.name)) throw new RuntimeException("name must be not null");
            return rt;
        }

        /**
         * 初始化
         *
         * @param key 参数
         */
        @Override
        public void init(String key) {
            // Each init gives the builder a brand-new router, so params and action from an earlier
            // use do not carry over.
            router = new YmtRouter(key);
        }

        /**
         * 设置action
         *
         * @param action action
         * @return Builder
         */
        public Builder setAction(String action) {
            router.action = action;
            return this;
        }

        /**
         * 重置
         */
        @Override
        public void reset() {
            router = null;
        }
    }

    // The same lookups under the names the callers use.

    public static Intent buildIntent(String url) {
        return getIntent(url);
    }

    public static Intent resolveIntent(String url) {
        return getIntent(url);
    }

    public static YmtResult invokeMethod(String componentId, String action, Map<String, String> params) {
        return executeActionWithParams(componentId, action, params);
    }
}
