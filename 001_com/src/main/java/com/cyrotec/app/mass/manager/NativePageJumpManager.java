package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.router.ymtinternal.entity.YmtPageEntity;
import com.cyrotec.app.mass.pluginConnector.interfaces.IJumpCommand;
import com.cyrotec.app.mass.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 跳转命令解析器 工具类
 */
public class NativePageJumpManager implements IJumpCommand {
    public static final String START_GPS_LOCATION_NOTIFICATION = "start_gps_location_notification";
    public static final String STOP_GPS_LOCATION_NOTIFICATION = "stop_gps_location_notification";
    /**
     * Base package of the host app: paths containing it are treated as local pages, fillEntity
     * prefixes stored page configs with it, and buildIntent builds plain explicit intents for it
     * instead of plugin intents.
     */
    public static final String MASS_PACKAGE_NAME = "com.cyrotec.app.mass";

    /**
     * Each guarded method first passes its arguments and this field to PatchProxy.proxy; when the
     * returned result reports isSupported, that result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page id that makes parsePageEntity open the decoded httpUrl parameter in a browser when the
     * page store has no entry for that id.
     */
    private static final String OUTER_BROWSER = "outer_browser";
    private static final String HTTP_URL_KEY = "httpUrl";
    private static NativePageJumpManager instance;
    /**
     * Application context saved by jumpToPage and getIntent; buildIntent's local branch and
     * canResolveActivity read it, so one of those two calls must have run first.
     */
    private Context context;

    private NativePageJumpManager() {
    }

    /**
     * Lazily creates the single instance on first call and returns it afterwards, so the context
     * field is shared by every caller.
     */
    public static NativePageJumpManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1913, new Class[0], NativePageJumpManager.class);
        if (result.isSupported) {
            return (NativePageJumpManager) result.result;
        }
        if (instance == null) {
            instance = new NativePageJumpManager();
        }
        return instance;
    }

    public void jumpToPage(Context context, final String jumpUrl, final int requestCode) throws NullReturnException {
        if (PatchProxy.proxy(new Object[]{context, jumpUrl, new Integer(requestCode)}, this, changeQuickRedirect, false, 1914, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.context = context.getApplicationContext();
        // The empty-url check sits outside the try, so this NullReturnException reaches the caller
        // unwrapped.
        if (TextUtils.isEmpty(jumpUrl)) {
            throw new NullReturnException("url is empty");
        }

        try {
            // The intent is started from the app's current activity, not from the context
            // argument, which only supplies the application context.
            Activity activity = YMTApp.getApp().getCurrentActivity();
            final YmtPageEntity entity = parsePageEntity(jumpUrl);
            // A ready intent from parsePageEntity (external component or outer browser) is started
            // as is, without any plugin check.
            if (entity.intent != null) {
                activity.startActivityForResult(entity.intent, requestCode);
                return;
            }
            String packageName = entity.packageName;
            // The target counts as loaded when PluginHolder already holds its package or it is the
            // host base package; only then is buildIntent run synchronously.
            boolean isPackageLoaded = PluginHolder.getInstance().pluginPackages
                    .get(packageName) != null || MASS_PACKAGE_NAME.equals(packageName);
            if (!isPackageLoaded) {
                // The blocking dialog is shown only on the main thread; off it, the background
                // build still runs and the dismiss call still happens.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    DialogHelper.showNoCancelDialog(activity, "");
                }

                // 插件未加载时在后台线程构建Intent
                Observable.just(entity)
                        .subscribeOn(Schedulers.io())
                        .map(ymtPageEntity -> buildIntent(ymtPageEntity))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                intent -> {
                                    // Runs on the main thread after buildIntent finishes on an io
                                    // thread; a null intent just closes the dialog, so unlike the
                                    // synchronous branch no exception reaches the caller.
                                    DialogHelper.dismissCurrentDialog();
                                    if (intent != null)
                                        activity.startActivityForResult(intent, requestCode);
                                }, throwable -> {
                                    // Failures in the background build are only logged, since
                                    // jumpToPage has already returned by then.
                                    LocalLog.log(throwable);
                                    DialogHelper.dismissCurrentDialog();
                                });


            } else {
                Intent intent = buildIntent(entity);
                if (intent == null) {
                    // This exception is caught by the catch below and rethrown wrapped, so callers
                    // see it as the cause of a new NullReturnException.
                    throw new NullReturnException("intent is null,pageId:" + entity.page_id);
                }
                activity.startActivityForResult(intent, requestCode);
            }

        } catch (Exception e) {
            // Any failure, including a missing current activity or a path with too few segments,
            // ends here and is rethrown as NullReturnException.
            LocalLog.log(e);
            throw new NullReturnException(e);
        }
    }

    /**
     * Same resolution as jumpToPage without starting anything or checking whether a plugin is
     * loaded; buildIntent always runs on the calling thread.
     */
    public Intent getIntent(Context context, String jumpUrl) throws NullReturnException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, jumpUrl}, this, changeQuickRedirect, false, 1915, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(jumpUrl)) {
            throw new NullReturnException("url is empty");
        }

        Intent intent;
        try {
            final YmtPageEntity entity = parsePageEntity(jumpUrl);
            if (entity.intent != null) {
                intent = entity.intent;
            } else {
                intent = buildIntent(entity);
                if (intent == null) {
                    throw new NullReturnException("intent is null,pageId:" + entity.page_id);
                }
                // The stag mapping is logged only for intents built from the page store, not for
                // ready intents from parsePageEntity.
                LogUtil.logMapping("stag", jumpUrl);
                if (intent.hasExtra("stag")) {
                    LogUtil.logMapping("stag", intent.getStringExtra("stag"));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
            throw new NullReturnException(e);
        }
        return intent;
    }

    private YmtPageEntity parsePageEntity(String jumpUrl) throws NullReturnException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, 1916, new Class[]{String.class}, YmtPageEntity.class);
        if (result.isSupported) {
            return (YmtPageEntity) result.result;
        }
        YmtPageEntity entity = new YmtPageEntity();
        HashMap<String, String> paraMap = new HashMap<String, String>();
        // Takes everything after the scheme and splits on "?"; if the scheme is absent, indexOf
        // gives -1 and the first nine characters are dropped instead.
        String strArr[] = jumpUrl.substring(jumpUrl.indexOf("ymtpage://") + "ymtpage://".length()).split("\\?");
        String pathStr = strArr[0];
        String[] paths = pathStr.split("/");
        // Two or three pieces keep the query, rejoining a single extra "?" inside it; with four or
        // more pieces the parameters are ignored.
        if (strArr.length == 2) {
            paraMap = parseParams(strArr[1]);
        } else if (strArr.length == 3) {
            paraMap = parseParams(strArr[1] + "?" + strArr[2]);
        }

        // A path naming neither host package is read as "package/activity", so it needs at least
        // two segments; otherwise paths[1] throws and the callers wrap the exception.
        if (!pathStr.contains(MASS_PACKAGE_NAME) && !pathStr.contains(YMTApp.getApp().getPackageName())) {
            Intent intent = buildComponentIntent(paths[0], paths[1], paraMap);
            if (intent == null)
                throw new NullReturnException("intent is null when getOuterActivityIntent");
            entity.intent = intent;
        }

        // For an external path page_id is still set, but the store lookup below is skipped because
        // entity.intent is already set.
        entity.page_id = paths[paths.length - 1];
        entity.paraMap = paraMap;
        entity.page_id = entity.page_id.split("\\:")[0];
        // The store lookup runs only for local pages and only when the app and its page store
        // exist; otherwise the entity leaves with no activity name and buildIntent returns null.
        if (entity.intent == null && YMTApp.getApp() != null && YMTApp.getApp().getPage_mmkv() != null) {
            // Both home ids are mapped to the one matching the current user type, so either id in
            // a url leads to the same home page for that user.
            if ("main_page".equals(entity.page_id) || "sub_ymt_main".equals(entity.page_id)) {
                if (!UserInfoManager.getInstance().isSubYmtUser()) {
                    entity.page_id = "main_page";
                } else {
                    entity.page_id = "sub_ymt_main";
                }
            }

            String pageConfig = YMTApp.getApp().getPage_mmkv().decodeString(entity.page_id, null);
            // With no stored config the only fallback is the outer browser page; for any other id
            // the intent stays null and the failure is traced with the stored keys and the stack.
            if (TextUtils.isEmpty(pageConfig)) {
                Intent intent = buildOuterBrowserIntent(entity.page_id, paraMap);
                if (intent == null) {
                    String packageName = entity.packageName;
                    String pageId = entity.page_id;
                    try {
                        Trace.logErrorPair("Intent is null cause by pageConfig empty", "jumpUrl:" + jumpUrl + "packageName:" + (packageName == null ? "" : packageName) + "pageId:" + (pageId == null ? "" : pageId) + "pageConfig:" + Arrays.toString(YMTApp.getApp().getPage_mmkv().allKeys()) + "localVersion:" + YMTApp.getApp().getConfigProvider().getExtraData() + Arrays.toString(Thread.currentThread().getStackTrace()));
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }
                entity.intent = intent;
            } else {
                fillEntity(entity, pageConfig);
            }
        }
        return entity;
    }

    /**
     * Two config forms: "shop/ShopActivity?a=1" yields package "com.cyrotec.app.mass.shop",
     * activity "com.cyrotec.app.mass.shop.ShopActivity" and defaults {a=1};
     * "detail.DetailActivity:1" yields activity "com.cyrotec.app.mass.detail.DetailActivity:1" in
     * the host package, leaving the ":1" tab suffix for buildIntent.
     */
    private void fillEntity(YmtPageEntity entity, String pageConfig) {
        if (PatchProxy.proxy(new Object[]{entity, pageConfig}, this, changeQuickRedirect, false, 1917, new Class[]{YmtPageEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pageConfig.contains("/")) {
            String arr[] = pageConfig.split("/");
            String packageName = MASS_PACKAGE_NAME + "." + arr[0];
            String acstr = arr[1];
            HashMap<String, String> localKeyCast = null;
            if (acstr.contains("?")) {
                String[] acInfo = acstr.split("\\?");
                if (acInfo.length > 1 && !TextUtils.isEmpty(acInfo[1])) {
                    localKeyCast = parseParams(acInfo[1]);
                }
            }
            // Only the part before "?" names the activity; a ":" tab suffix stays attached here
            // and is split off in buildIntent.
            entity.act_name = packageName + "." + acstr.split("\\?")[0];
            entity.packageName = packageName;
            entity.localKeyCast = localKeyCast;
        } else {
            entity.act_name = MASS_PACKAGE_NAME + "." + pageConfig.split("\\?")[0];
            entity.packageName = YMTApp.getApp().getPackageName();
            HashMap<String, String> paraMap = null;
            if (pageConfig.contains("?")) {
                String arr[] = pageConfig.split("\\?");
                if (arr.length > 1 && !TextUtils.isEmpty(arr[1])) {
                    paraMap = parseParams(arr[1]);
                }
            }
            entity.localKeyCast = paraMap;
        }
    }

    /**
     * @param packageNameStr 包名
     * @param actName        类名
     */
    private Intent buildComponentIntent(String packageNameStr, String actName, HashMap<String, String> paraMap) {
        // Explicit intent for another app's activity; parameters go in as raw string extras,
        // without the URL decoding and boolean conversion buildIntent applies.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageNameStr, actName, paraMap}, this, changeQuickRedirect, false, 1918, new Class[]{String.class, String.class, HashMap.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        ComponentName componentName = new ComponentName(packageNameStr, actName);
        Intent i = new Intent();
        i.setComponent(componentName);
        if (paraMap != null) {
            for (String key : paraMap.keySet()) {
                i.putExtra(key, paraMap.get(key));
            }
        }
        return i;
    }

    /**
     * Example: "a=1&b=x=y&c&k=" gives {a=1, b=x=y}; "c" and "k=" are dropped because split yields
     * one piece, a repeated key keeps its last value, and split drops trailing empty pieces so
     * "b=x=" becomes b=x.
     */
    public HashMap<String, String> parseParams(String paraString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paraString}, this, changeQuickRedirect, false, 1919, new Class[]{String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }

        HashMap<String, String> paraMap = new HashMap<String, String>();
        String[] params = paraString.split("\\&");
        if (params.length > 0) {
            for (int j = 0; j < params.length; j++) {
                if (params[j] != null) {
                    String[] p = params[j].split("\\=");
                    if (p.length == 2) {
                        paraMap.put(p[0], p[1]);
                    } else if (p.length >= 3) {//值中含有"="的情况
                        String value = "";
                        for (int i = 1; i < p.length - 1; i++) {
                            value += p[i] + "=";
                        }
                        value += p[p.length - 1];
                        paraMap.put(p[0], value);
                    }
                }
            }

        }
        return paraMap;
    }

    /**
     * Returns null when the entity has no activity name or a local activity does not resolve;
     * callers treat null as failure.
     */
    public Intent buildIntent(final YmtPageEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1920, new Class[]{YmtPageEntity.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(entity.act_name)) {//优先使用本地的跳转信息
            // An activity name ending ":1:2" sets tabOneId 1 and tabTwoId 2, and one suffix sets
            // only tabOneId; act_name is overwritten with the bare class name, and a non-numeric
            // suffix throws NumberFormatException.
            final String [] strArr = entity.act_name.split("\\:");
            entity.act_name = strArr[0];
            int oneTabIndex = 0;
            int twoTabIndex = 0;
            if(strArr.length == 3){
                oneTabIndex = Integer.parseInt(strArr[1]);
                twoTabIndex = Integer.parseInt(strArr[2]);
            }else if(strArr.length == 2){
                oneTabIndex = Integer.parseInt(strArr[1]);
            }

            // Packages other than the two host packages get their intent from PluginManager; local
            // ones are checked against the package manager first.
            if (!TextUtils.isEmpty(entity.packageName) && !entity.packageName.equals(MASS_PACKAGE_NAME) && !entity.packageName.equals(YMTApp.getApp().getPackageName())) {
                intent = PluginManager.getInstance().getPluginIntent(entity.packageName, entity.act_name);
            } else {
                intent = new Intent();
                intent.setClassName(entity.packageName, entity.act_name);
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo == null) {
                    String packageNameStr = entity.packageName;
                    String actNameStr = entity.act_name;
                    Trace.logErrorPair("Intent is null cause by packageName", "packageName:" + (packageNameStr == null ? "" : packageNameStr) + "pageId:" + (entity.page_id == null ? "" : entity.page_id) + "actName:" + (actNameStr == null ? "" : actNameStr));
                    return null;
                }
            }
            // Stored defaults are added only for keys the url did not supply, so url parameters
            // override the page store.
            if (entity.localKeyCast != null && entity.localKeyCast.size() > 0) {//优先使用本地参数转换
                for (String key : entity.localKeyCast.keySet()) {
                    if (entity.paraMap == null) {
                        entity.paraMap = new HashMap<>();
                    }
                    if (!entity.paraMap.containsKey(key)) {
                        entity.paraMap.put(key, entity.localKeyCast.get(key));
                    }
                }
            }

            Iterator<String> iterator = entity.paraMap.keySet().iterator();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    // "true" or "false" in any case become boolean extras, empty keys or values
                    // are skipped, and a malformed escape only skips that entry.
                    String value = URLDecoder.decode(entity.paraMap.get(key), "utf-8");
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (value.equalsIgnoreCase("true")) {
                            intent.putExtra(key, true);
                        } else if (value.equalsIgnoreCase("false")) {
                            intent.putExtra(key, false);
                        } else {
                            intent.putExtra(key, value);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            // Tab extras are always added, defaulting to 0 when the activity name had no suffix.
            intent.putExtra("tabOneId", oneTabIndex);
            intent.putExtra("tabTwoId", twoTabIndex);
        }
        return intent;
    }

    @Nullable
    private Intent buildOuterBrowserIntent(String activityKey, Map<String, String> lp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activityKey, lp}, this, changeQuickRedirect, false, 1921, new Class[]{String.class, Map.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        if (!activityKey.contentEquals(OUTER_BROWSER)) {
            return null;
        }

        if (!lp.containsKey(HTTP_URL_KEY) || TextUtils.isEmpty(lp.get(HTTP_URL_KEY)))
            return null;


        try {
            return buildBrowserIntent(URLDecoder.decode(lp.get(HTTP_URL_KEY), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Renames parameters by a template query: rawUrl "x?id=goodsId" with lp {id=7} yields
     * {goodsId=7}; keys missing from lp are left out, and a null lp or a rawUrl without exactly
     * one "?" yields an empty map.
     */
    private Map<String, String> remapParams(String rawUrl, Map<String, String> lp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawUrl, lp}, this, changeQuickRedirect, false, 1922, new Class[]{String.class, Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (lp == null) {
            return new HashMap<>();
        }
        String[] urlSplit = rawUrl.split("\\?");

        if (urlSplit.length == 2) {
            Map<String, String> vl = new HashMap<>();

            // 将地址参数解析成键值对
            Map<String, String> params = parseParams(urlSplit[1]);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String newkey = entry.getValue();
                String value = lp.get(key);

                if (newkey != null && value != null) {
                    vl.put(newkey, value);
                }
            }
            return vl;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Matches on the page type alone; the url argument is not consulted.
     */
    public boolean accepts(int type, String url) {
        return type == 13 || type == 12;
    }

    public Intent buildBrowserIntent(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1923, new Class[]{String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Tries four fixed browser packages; HashMap iteration order decides which is tried first,
        // so with several installed the choice does not follow insertion order.
        Map<String, String> browserMap = new HashMap<>();
        browserMap.put("com.android.browser", "com.android.browser.BrowserActivity");
        browserMap.put("com.uc.browser", "com.uc.browser.ActivityUpdate");
        browserMap.put("com.opera.mini.android", "com.opera.mini.android.Browser");
        browserMap.put("com.tencent.mtt", "com.tencent.mtt.MainActivity");


        for (final String packageName : browserMap.keySet()) {
            try {
                if (canResolveActivity(packageName,
                        browserMap.get(packageName))) {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setClassName(packageName,
                            browserMap.get(packageName));
                    it.setData(Uri.parse(url));
                    return it;
                }
            } catch (Throwable e) {
                // A failure on one candidate is logged and the next one is tried.
                LocalLog.log(e);
            }
        }
        // With no listed browser resolvable, an implicit ACTION_VIEW intent lets the system choose
        // the handler.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * True only when the package is installed and the named class answers a MAIN/LAUNCHER query,
     * so a non-launcher activity counts as unresolved; reads the context field set by jumpToPage
     * or getIntent.
     */
    public boolean canResolveActivity(String packageNameStr, String actName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageNameStr, actName}, this, changeQuickRedirect, false, 1924, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        boolean result = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageNameStr, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and leaves packageInfo null, giving false.
            LocalLog.log(e);
            e.printStackTrace();
        }
        if (packageInfo != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);
            resolveIntent.setClassName(packageInfo.packageName, actName);
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            if (!resolveInfoList.isEmpty()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Thrown by this class's jump and intent methods, carrying either a message or the wrapped
     * cause.
     */
    public static class NullReturnException extends IJumpCommand.NullReturnException {

        public NullReturnException(Throwable throwable) {
            super(throwable);
        }

        public NullReturnException(String message) {
            super(message);
        }
    }

    /**
     * IJumpCommand hook delegating to accepts, so app_action is ignored as well.
     */
    @Override
    public boolean matchNativePageAction(int app_page, String app_action) {
        return accepts(app_page, app_action);
    }

    /**
     * IJumpCommand hook returning getIntent's result, with the same exceptions.
     */
    @Override
    public Intent getTargetIntent(Context ctx, String jumpCommand) throws NullReturnException {
        return getIntent(ctx, jumpCommand);
    }

    /**
     * Opens the page a url names: a web page with the title for http(s) urls, else the app page.
     */
    public static void jumpNativePageOrWebview(Context context, String url, String title) {
        // Only url and title reach PluginWorkHelper; the context argument is not passed on.
        PluginWorkHelper.jump(url, title);
    }

    /**
     * Alias for jumpNativePageOrWebview with the same arguments.
     */
    public static void jump(Context context, String url, String title) {
        jumpNativePageOrWebview(context, url, title);
    }
}
