package com.cyrotec.app.router.ymtinternal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.ymtinternal.entity.YmtPageEntity;
import com.cyrotec.app.router.ymtinternal.interfaces.IJumpCommand;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton router behind IJumpCommand. Every failure reaches callers as the nested
 * NullReturnException.
 */
public class NativePageJumpManager implements IJumpCommand {

    /**
     * Read by the PatchProxy.proxy call at the top of each method below. When that call reports
     * isSupported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PAGE_CONFIG_ID = "page_config";
    public static final String MASS_PACKAGE = "com.cyrotec.app.mass";
    /**
     * Created lazily by getInstance on its first call.
     */
    private static NativePageJumpManager instance;
    private static final String OUTER_BROWSER = "outer_browser";
    private static final String HTTP_URL_KEY = "httpUrl";
    /**
     * Application context, overwritten on each jump or getIntent call. buildIntent and
     * isPackageInstalled read it, so they need one of those calls to have run first.
     */
    private Context context;
    /**
     * 页面跳转的映射配置
     */
    private MMKV pageConfig;

    private NativePageJumpManager() {
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static NativePageJumpManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2447, new Class[0], NativePageJumpManager.class);
        if (result.isSupported) {
            return (NativePageJumpManager) result.result;
        }
        if (instance == null) {
            instance = new NativePageJumpManager();
        }
        return instance;
    }

    /**
     * Starts the page for a result, choosing one of three paths. A ready-made Intent from parseUrl
     * is started at once. A loaded plugin or MASS_PACKAGE page is built and started on the calling
     * thread. Any other page is built on an IO thread and started back on the main thread.
     */
    public void jump(final Context context, String pageId, final int requestCode) throws NullReturnException {
        if (PatchProxy.proxy(new Object[]{context, pageId, new Integer(requestCode)}, this, changeQuickRedirect, false, 2448, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before any parsing because buildIntent reads this field when it checks that a
        // local Activity resolves.
        this.context = context.getApplicationContext();
        // Placed before the try block, so this exception is thrown as-is and not wrapped again by
        // the catch below.
        if(TextUtils.isEmpty(pageId)) {
            throw new NullReturnException("url is empty");
        }
        try {
            // Without a foreground Activity, nothing can be started, so the call ends without an
            // error.
            final Activity currentActivity = BaseYMTApp.getApp().getCurrentActivity();
            if (currentActivity == null) {
                return;
            }
            // Any exception here, such as too few path segments, is wrapped by the catch at the
            // end of this method.
            final YmtPageEntity entity = parseUrl(pageId); // 解析URL
            // Set either for a foreign-package URL or for an outer_browser page. No further
            // building is needed in those cases.
            if(entity.intent != null) {
                currentActivity.startActivityForResult(entity.intent, requestCode);
                return;
            }

            // Both cases can be built on the caller's thread. Every other package goes through the
            // asynchronous path below, and only its code shows a loading tip.
            if (PluginManager.getInstance().isPluginLoaded(entity.packageName) ||
                    MASS_PACKAGE.equals(entity.packageName)) {
                Intent intent = buildIntent(entity);// 插件或者垂直都可以直接构建
                if (intent == null) {
                    throw new NullReturnException("intent is null,pageId:" + entity.page_id);
                }
                currentActivity.startActivityForResult(intent, requestCode);
            }else {// 添加加载动画
                // The tip is shown only on the main thread. The dismissDialog calls in the
                // callbacks still run in every case.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    BaseYMTApp.getApp().getCommonUIManager().showActivityTip(currentActivity, "");
                }
                // jump returns before this chain finishes. Its errors reach handleError and are
                // never thrown to the caller, and the requestCode is kept by the inner classes.
                Observable.just(entity)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<YmtPageEntity, Intent>() {
                            @Override
                            public Intent call(YmtPageEntity param) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 2463, new Class[]{YmtPageEntity.class}, Intent.class);
                                if (result.isSupported) {
                                    return (Intent) result.result;
                                }
                                // Runs on an IO thread. A NumberFormatException from a bad tab id
                                // ends up in handleError.
                                return buildIntent(param);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Intent>() {
                            @Override
                            public void call(Intent param) {
                                handleIntent(param);
                            }

                            // Runs on the main thread. The dialog is dismissed first, so a null
                            // Intent closes the tip without starting anything.
                            private void handleIntent(Intent intent) {
                                if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2461, new Class[]{Intent.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                BaseYMTApp.getApp().getCommonUIManager().dismissDialog();
                                if(intent != null) {
                                    currentActivity.startActivityForResult(intent, requestCode);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable param) {
                                handleError(param);
                            }

                            // Logs the error and closes the loading tip. The caller is not told
                            // about the failure.
                            private void handleError(Throwable e) {
                                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2462, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
                                BaseYMTApp.getApp().getCommonUIManager().dismissDialog();
                            }
                        });
            }

        } catch (Exception e) {
            // This catch also wraps the NullReturnException thrown above, so callers get it as the
            // cause of a new one.
            LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
            throw new NullReturnException(e);
        }
    }

    /**
     * Synchronous counterpart of jump. It parses and builds the Intent on the calling thread
     * whatever the package is, and returns it without starting anything.
     */
    @Override
    public Intent getIntent(Context context, String pageId) throws NullReturnException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pageId}, this, changeQuickRedirect, false, 2449, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Must come before buildIntent, which reads this field.
        this.context = context.getApplicationContext();
        if(TextUtils.isEmpty(pageId)) {
            throw new NullReturnException("url is empty");
        }
        try {
            final YmtPageEntity entity = parseUrl(pageId); // 解析URL
            if(entity.intent != null) {
                return entity.intent;
            }
            Intent intent = buildIntent(entity); // 插件或者垂直都可以直接构建
            if (intent == null) {
                throw new NullReturnException("intent is null,pageId:" + entity.page_id);
            }
            // Logs the raw page id, then the Intent's "stag" extra, if it has one, under the same
            // tag.
            LogUtil.logTransition("stag", pageId);
            if (intent.hasExtra("stag")) {
                LogUtil.logTransition("stag",intent.getStringExtra("stag"));
            }
            return intent;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
            throw new NullReturnException(e);
        }

    }

    /**
     * 解析pageid
     *
     * @param pageId
     */
    private YmtPageEntity parseUrl(String pageId) throws NullReturnException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 2450, new Class[]{String.class}, YmtPageEntity.class);
        if (result.isSupported) {
            return (YmtPageEntity) result.result;
        }
        YmtPageEntity pageEntity = new YmtPageEntity();
        HashMap<String, String> paraMap = new HashMap<>();
        int minusStub = pageId.indexOf("ymtpage://");
        String pageIdWithAttr = pageId.substring(minusStub + 10);
        String[] hostSplit = pageIdWithAttr.split("\\?");
        String[] arrays = hostSplit[0].split("/");// 分离出区域s，以进行定位 com.cyrotec.app.sale/common/com.cyrotec.app.common.SaleWebViewActivity
        // With two "?" the query is rejoined so that a value may contain "?". Four or more pieces
        // leave paraMap empty.
        if (hostSplit.length == 2) {
            paraMap = parseParams(hostSplit[1]);
        } else if (hostSplit.length == 3) {
            paraMap = parseParams(hostSplit[1] + "?" + hostSplit[2]);
        }

        // A path naming neither MASS_PACKAGE nor the app's own package is treated as
        // package/class. It needs at least two segments, or arrays[1] throws.
        if (!hostSplit[0].contains(MASS_PACKAGE) && !hostSplit[0].contains(BaseYMTApp.getApp().getPackageName())) {
            // 外部跳转，不依赖页面ID和PageConfig
            Intent intent = createComponentIntent(arrays[0], arrays[1], paraMap);
            if (intent == null) {
                throw new NullReturnException("intent is null when getOuterActivityIntent");
            }
            pageEntity.intent = intent;
        }

        // The last path segment is the page id. Any ":" suffix is dropped on the next lines, so
        // tab ids can only come from the config's act_name.
        pageEntity.page_id = arrays[arrays.length - 1]; // 最后一个是pageId
        pageEntity.paraMap = paraMap;
        pageEntity.page_id = pageEntity.page_id.split("\\:")[0];

        // Config lookup is skipped when an external Intent already exists or initPageConfig was
        // never called. In the second case the entity comes back with no Intent and no act_name.
        if (pageEntity.intent == null && BaseYMTApp.getApp() != null && getPageConfig() != null) {
            // These two ids may be swapped for the home page chosen by the app config. An empty
            // answer keeps the original id.
            if ("main_page".equals(pageEntity.page_id) || "sub_ymt_main".equals(pageEntity.page_id)) {
                String tempPageId = BaseYMTApp.getApp().getConfig().getHomePage(pageEntity.page_id);
                if (!TextUtils.isEmpty(tempPageId)) {
                    pageEntity.page_id = tempPageId;
                }
            }
            // The stored value has the form module/Activity?params or Activity?params, and
            // fillEntity parses it.
            String pageIdConfig = getPageConfig().decodeString(pageEntity.page_id, null); // 页面跳转配置
            if (TextUtils.isEmpty(pageIdConfig)) {
                Intent intent = getOuterBrowserIntent(pageEntity.page_id, paraMap); // 尝试从outer_browser中获取Intent
                // Reached when the id is neither in the config nor a usable outer_browser page.
                // The failure is only traced, and the entity goes on without an Intent.
                if (intent == null) {// 如果都拿不到，就表示真的为空了
                    try {
                        Trace.errorAt("Intent is null cause by pageConfig empty",
                                "jumpUrl:" + pageId + "packageName:" + "" + "pageId:" + ((pageEntity.page_id != null) ? pageEntity.page_id : "") + "pageConfig:" + Arrays.toString(getPageConfig().allKeys()) + Arrays.toString(Thread.currentThread().getStackTrace()), "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
                    } catch (Exception e1) {
                        LocalLog.log(e1, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
                        e1.printStackTrace();
                    }
                }
                // May stay null. jump then builds from an empty act_name and gets a null Intent,
                // while getIntent throws.
                pageEntity.intent = intent;
            } else {
                fillEntity(pageEntity, pageIdConfig);
            }
        }

        return pageEntity;
    }

    /**
     * 将URL中获取的pageId配置信息填入到PageEntity中
     *
     * @param entity
     * @param pageConfig player_mass/common/MobileActivity?componentId=XXXX
     */
    private void fillEntity(YmtPageEntity entity, String pageConfig) {
        if (PatchProxy.proxy(new Object[]{entity, pageConfig}, this, changeQuickRedirect, false, 2451, new Class[]{YmtPageEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: "shop/DetailActivity:1?from=cfg" gives packageName MASS_PACKAGE + ".shop",
        // act_name MASS_PACKAGE + ".shop.DetailActivity:1" and localKeyCast {from=cfg}. Only
        // temp[0] and temp[1] are read.
        if (pageConfig.contains("/")) {
            String[] temp = pageConfig.split("/");
            String parentPackageName = temp[0];
            // Module pages live in a sub-package of MASS_PACKAGE. That makes buildIntent send them
            // to the PluginManager, not to the system resolver.
            String packageName = MASS_PACKAGE + "." + parentPackageName;
            String tempActAndPara = temp[1];
            HashMap<String, String> localCastPara = null;

            //处理特有的参数
            if (tempActAndPara.contains("?")) {
                String[] timesTemp = tempActAndPara.split("\\?");
                if (timesTemp.length > 1 && !TextUtils.isEmpty(timesTemp[1])) {
                    localCastPara = parseParams(timesTemp[1]);
                }
            }

            // The ":tab" suffix is kept here. buildIntent strips it and turns it into tab ids.
            String actName = tempActAndPara.split("\\?")[0];
            // A name that already starts with "com" is used as a fully qualified class name.
            if (actName.startsWith("com")) {
                entity.act_name = actName;
            } else {
                entity.act_name = packageName + "." + actName;
            }
            entity.packageName = packageName; //包名默认在com.ymt360.app.mass下
            entity.localKeyCast = localCastPara;
        } else { // 无模块名，使用主包名
            // Without a module, the class sits under MASS_PACKAGE, but the Intent targets the
            // app's own package.
            entity.act_name = MASS_PACKAGE + "." + pageConfig.split("\\?")[0];
            entity.packageName = BaseYMTApp.getApp().getPackageName();

            // 处理特有的参数
            HashMap<String, String> localCastPara = null;
            if (pageConfig.contains("?")) {
                String[] timesTemp = pageConfig.split("\\?");
                if (timesTemp.length > 1 && !TextUtils.isEmpty(timesTemp[1])) {
                    localCastPara = parseParams(timesTemp[1]);
                }
            }

            entity.localKeyCast = localCastPara;
        }
    }

    /**
     * 构建跨模块访问Activity的intent
     *
     * @param packageName
     * @param actName
     * @return
     */
    private Intent createComponentIntent(String packageName, String actName, HashMap<String, String> paraMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, actName, paraMap}, this, changeQuickRedirect, false, 2452, new Class[]{String.class, String.class, HashMap.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Explicit Intent for an Activity in another package. Every URL parameter is added as a
        // raw string extra, with no URL decoding.
        ComponentName componentName = new ComponentName(packageName, actName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        //带上参数，方便解析
        if (paraMap != null) {
            for (String key : paraMap.keySet()) {
                intent.putExtra(key, paraMap.get(key));

            }
        }
        return intent;
    }

    /**
     * 获取URL中带的参数数组
     *
     * @return
     */
    public HashMap<String, String> parseParams(String URL) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{URL}, this, changeQuickRedirect, false, 2453, new Class[]{String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // Example: "a=1&url=x?y=1=2&flag" gives {a=1, url=x?y=1=2}. "flag" is dropped because a
        // piece without "=" splits to one element, and a repeated key keeps its last value.
        HashMap<String, String> map = new HashMap<>();
        String[] params = URL.split("\\&");
        int paramsLen = params.length;
        if (paramsLen > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null) {
                    String para = params[i];
                    String[] tempParams = para.split("\\=");
                    if (tempParams.length == 2) {
                        map.put(tempParams[0], tempParams[1]);

                    } else if (tempParams.length >= 3) { // 防止value里面也有"="
                        // Rejoins every piece after the first with "=", so only the first "="
                        // separates the key from the value.
                        String value = "";
                        for (int j = 1; j < tempParams.length - 1; j++) {
                            value += tempParams[j] + "=";
                        }
                        value += tempParams[tempParams.length - 1];
                        map.put(tempParams[0], value);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 构建Intent
     * act_name可带tab参数，如 xxx.Activity:1:2
     *
     * @param entity
     * @return
     */
    public Intent buildIntent(YmtPageEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 2454, new Class[]{YmtPageEntity.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Stays null, and null is returned, when act_name is empty.
        Intent intent = null;
        int tabOneId = 0;
        int tabTwoId = 0;
        if (!TextUtils.isEmpty(entity.act_name)) {
            // Example: "pkg.Act:3:1" gives act_name "pkg.Act", tabOneId 3 and tabTwoId 1. act_name
            // is overwritten, so building the same entity again gives 0 and 0. A non-numeric part
            // throws NumberFormatException.
            String[] tabsUnit = entity.act_name.split("\\:");
            entity.act_name = tabsUnit[0];
            if (tabsUnit.length == 3) {
                tabOneId = Integer.parseInt(tabsUnit[1]);
                tabTwoId = Integer.parseInt(tabsUnit[2]);
            } else if (tabsUnit.length == 2) {
                tabOneId = Integer.parseInt(tabsUnit[1]);
            }
            //非主包的页面，交给插件构建
            if (!TextUtils.isEmpty(entity.packageName) && !entity.packageName.equals(MASS_PACKAGE) && !entity.packageName.equals(BaseYMTApp.getApp().getPackageName())) {
                // Any package other than MASS_PACKAGE and the app's own package is handed to
                // PluginManager.
                intent = PluginManager.getInstance().createPluginIntent(entity.packageName, entity.act_name);
            } else { // 本地的Act，交给系统去加载
                intent = new Intent();
                intent.setClassName(entity.packageName, entity.act_name);
                // A local class the system cannot resolve gives null. jump and getIntent treat
                // that null as a failure.
                if(context.getPackageManager().resolveActivity(intent, 0) == null) {
                    return null;
                }
            }
            // 特有的参数合并
            if (entity.localKeyCast != null && entity.localKeyCast.size() > 0) {
                // Config parameters fill only keys that the URL did not supply.
                for (String localCastKey : entity.localKeyCast.keySet()) {
                    if (entity.paraMap == null) {
                        entity.paraMap = new HashMap<>();
                    }

                    if (entity.paraMap.containsKey(localCastKey)) {// URL中已有的参数优先
                        continue;
                    }

                    entity.paraMap.put(localCastKey, entity.localKeyCast.get(localCastKey));
                }
            }
            // paraMap is always set by parseUrl, but an entity built elsewhere must have paraMap
            // set before this call.
            Iterator iterator = entity.paraMap.keySet().iterator();
            while (iterator.hasNext()) {
                try {
                    String key = (String) iterator.next();
                    // Values are URL-decoded. A malformed escape throws IllegalArgumentException,
                    // so that one key is logged and skipped while the rest continue.
                    String value = URLDecoder.decode(entity.paraMap.get(key), "utf-8");
                    //为了吧参数传递类型还原,包括布尔与字符串的区分
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // "true" and "false", in any case, become boolean extras, so the target
                        // can read them with getBooleanExtra. Empty keys and values are never
                        // added.
                        if (value.equalsIgnoreCase("true")) {
                            intent.putExtra(key, true);
                        } else if (value.equalsIgnoreCase("false")) {
                            intent.putExtra(key, false);
                        } else {
                            intent.putExtra(key, value);
                        }
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
                    e.printStackTrace();
                }
            }

            // Always added, with 0 when act_name had no ":" suffix.
            intent.putExtra("tabOneId", tabOneId);
            intent.putExtra("tabTwoId", tabTwoId);
        }
        return intent;
    }

    /**
     * 特殊处理外部浏览器
     *
     * @param pageId
     * @param paraMap
     * @return
     */
    private Intent getOuterBrowserIntent(String pageId, Map<String, String> paraMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId, paraMap}, this, changeQuickRedirect, false, 2455, new Class[]{String.class, Map.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Applies only to the page id "outer_browser" with a non-empty httpUrl parameter, which is
        // URL-decoded first. Any other case returns null.
        if (pageId.contentEquals(OUTER_BROWSER) && paraMap.containsKey(HTTP_URL_KEY) && !TextUtils.isEmpty(paraMap.get(HTTP_URL_KEY))) {
            try {
                return buildBrowserIntent(URLDecoder.decode(paraMap.get(HTTP_URL_KEY), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 根据url参数的别名进行映射
     *
     * @param originUrl
     * @param paraMap
     */
    private Map<String, String> mapParams(String originUrl, Map<String, String> paraMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originUrl, paraMap}, this, changeQuickRedirect, false, 2456, new Class[]{String.class, Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (paraMap == null) {
            return new HashMap<>();
        }
        String[] params = originUrl.split("\\?");
        if (params.length == 2) {
            Map<String, String> resultMap = new HashMap<>();
            HashMap<String, String> _paraMap = parseParams(params[1]);
            for (Map.Entry<String, String> item : _paraMap.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                //通过参数名找出映射后的参数名，然后匹配参数值
                String mapKey = value != null ? value : null;
                String newValue = paraMap.get(key);
                if (mapKey != null && newValue != null)
                    resultMap.put(mapKey, newValue);
            }
            return resultMap;
        }

        return new HashMap<>();
    }

    /**
     * Returns null, after logging an error, until initPageConfig has been called.
     */
    public MMKV getPageConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], MMKV.class);
        if (result.isSupported) {
            return (MMKV) result.result;
        }
        if (pageConfig != null) {
            return pageConfig;
        } else {
            try {
                // Thrown and caught at once, only to log a stack trace showing who asked before
                // initialisation.
                throw new Exception("page_config error");
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
                e.printStackTrace();
            }
        }
        return null;
    }

    public void initPageConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opened in multi-process mode, so every process of the app reads the same page config
        // store.
        pageConfig = MMKV.mmkvWithID(PAGE_CONFIG_ID, MMKV.MULTI_PROCESS_MODE, null);
    }

    /**
     * 构造带URL的browser intent
     *
     * @param httpUrl
     * @return
     */
    public Intent buildBrowserIntent(String httpUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{httpUrl}, this, changeQuickRedirect, false, 2459, new Class[]{String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // Fixed candidates of package and launcher class. HashMap iteration order does not follow
        // insertion order, so the order in which installed browsers are tried is not fixed.
        Map<String, String> browserMap = new HashMap<>();
        browserMap.put("com.android.browser", "com.android.browser.BrowserActivity");
        browserMap.put("com.uc.browser", "com.uc.browser.ActivityUpdate");
        browserMap.put("com.opera.mini.android", "com.opera.mini.android.Browser");
        browserMap.put("com.tencent.mtt", "com.tencent.mtt.MainActivity");
        // An error while checking one candidate is logged, and the loop moves on to the next.
        Iterator keys = browserMap.keySet().iterator();
        while (keys.hasNext()) {
            try {
                String pkg = (String) keys.next();
                if (isPackageInstalled(pkg, browserMap.get(pkg))) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String act = browserMap.get(pkg);
                    intent.setClassName(pkg, act);
                    Uri data = Uri.parse(httpUrl);
                    intent.setData(data);
                    return intent;
                }
            } catch (Throwable tr) {
                LocalLog.log(tr, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
            }
        }
        // If no candidate is found, the system picks a handler for the plain VIEW Intent.
        return new Intent("android.intent.action.VIEW", Uri.parse(httpUrl));
    }

    /**
     * 判断第三方Act是否已经安装
     *
     * @param packageName
     * @param className
     * @return
     */
    public boolean isPackageInstalled(String packageName, String className) {
        // True only when the package exists and a MAIN/LAUNCHER Intent aimed at the given class
        // resolves to at least one Activity.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, className}, this, changeQuickRedirect, false, 2460, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PackageInfo packageInfo;
        try {
            // Uses the context field, so jump or getIntent must have run first.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/router/ymtinternal/NativePageJumpManager");
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
            resolveIntent.addCategory("android.intent.category.LAUNCHER");
            resolveIntent.setPackage(packageInfo.packageName);
            resolveIntent.setClassName(packageInfo.packageName, className);
            // Package and class are both set, so only that exact Activity counts, not any launcher
            // entry of the package.
            return !context.getPackageManager().queryIntentActivities(resolveIntent, 0).isEmpty();
        }
        return false;
    }

    /**
     * Subclass of the interface's exception, so callers catching IJumpCommand.NullReturnException
     * also catch every failure thrown here.
     */
    public static class NullReturnException extends IJumpCommand.NullReturnException {
        public NullReturnException(Throwable e) {
            super(e);
        }


        public NullReturnException(String msg) {
            super(msg);
        }
    }
}
