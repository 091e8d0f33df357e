/*
 * Hosts one Weex page inside a fragment. onCreate resolves the page's WeexConfigEntity from the
 * page_name argument, trying the live config first and then the stored default, and copies the
 * remaining arguments into renderParams. onCreateView then calls recreateInstance, which builds a
 * fresh WXSDKInstance and loads the JS template on a worker thread, from the cache or, when that
 * is empty, over HTTP with an md5 check, before rendering it through renderTemplate. The
 * IWXRenderListener callbacks record success, hide the loading view, or send errors to the
 * fallback URL, the fail view and failure tracing. Lifecycle calls, activity and permission
 * results, and event-bus messages are forwarded to the current instance, mostly as global events,
 * and in debuggable builds a Handler drives hot refresh through handleMessage.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowToast;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.bridge.WXParams;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.ymtinternal.utils.Md5;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.weex.WXAnalyzerDelegate;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.entity.RefreshEntity;
import com.cyrotec.app.mass.weex.entity.WeexPayloadEntity;
import com.cyrotec.app.mass.weex.manager.HotRefreshManager;
import com.cyrotec.app.mass.weex.manager.WXCacheManager;
import com.cyrotec.app.mass.weex.manager.prefetch.WeexApiPrefetchManager;
import com.cyrotec.app.mass.weex.module.WeexUtilModule;
import com.cyrotec.app.mass.weex.util.MessagePopupUtil;
import com.cyrotec.app.mass.weex.util.ScreenUtil;
import com.cyrotec.app.mass.weex.util.WeexSaveState;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.fragment.BaseWeexFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.WeexMMKV;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscription;

/**
 * Analytics page id is sub_weex. The class is the render listener of every instance it creates and
 * also the Handler.Callback behind hotRefreshHandler, so both render events and hot-refresh
 * messages arrive on this object.
 */
@PageID("sub_weex")
@NBSInstrumented
public class WeexFragment extends BaseWeexFragment implements IWXRenderListener, Handler.Callback {
    private static final String DEFAULT_ERROR_CODE = "6666";
    /**
     * Reported through reportLoadFailure when the hex md5 of the downloaded bytes differs from
     * config.md5.
     */
    private static final String ERROR_CODE_MD5_MISMATCH = "-3";
    private static final String ERROR_CODE_UNKNOWN = "-4";
    /**
     * Reported through reportLoadFailure when onHttpFinish receives no response object at all.
     */
    private static final String ERROR_CODE_NULL_RESPONSE = "-1";
    private static final String TAG = "WeexFragment";
    /**
     * Explicit stag set by setStag. While it is non-null, setDefaultSeparateStag leaves the base
     * class default alone, and resetStag clears it before applying that default again.
     */
    protected String stag;
    @SuppressFieldNotInitialized
    public WeexConfigEntity config;
    /**
     * Current render instance. recreateInstance destroys the old one and replaces it, so the event
     * relays below check it for null and always reach the latest instance.
     */
    WXSDKInstance wxInstance;
    @Nullable
    public String template;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Options handed to every render. The shown code only adds entries, so values copied from the
     * arguments, restored state or a stored activity result stay in place across recreations. It
     * is concurrent because the main thread writes it while the worker thread may be rendering
     * with it.
     */
    private Map<String, Object> renderParams = new ConcurrentHashMap<>();
    @Nullable
    private WXAnalyzerDelegate analyzerDelegate;
    @Nullable
    private HotRefreshManager hotRefreshManager;
    @Nullable
    private Handler hotRefreshHandler;
    @Nullable
    private UnBinder rxUnBinder;

    /**
     * True when the hosting activity exists just for this page. Each call to finish() on the
     * activity in the shown failure paths is gated on it, so an embedded page never closes its
     * host.
     */
    private boolean standAlone = false;
    /**
     * Set in onCreate when the fragment comes back from saved state and the page keeps drafts;
     * onActivityResult then keeps the result for the re-rendered page.
     */
    private boolean recoverPage;
    /**
     * Set on the first successful render and not reset by recreateInstance, so onException only
     * tracks white pages before the first success in the fragment's life.
     */
    private boolean renderSuccess;//是否渲染成功
    /**
     * Time from the host's renderStart to the call of render. It is written on the loader thread
     * or in the HTTP callback and read on the main thread in getWeexRenderTime and onDestroy,
     * hence volatile.
     */
    private volatile long firstScreenTime = 0;
    private long weexRenderTime = 0;//首屏+对应首屏推送
    /**
     * Subscription of the latest chat-popup pipeline; each new batch replaces it, and onDestroy
     * unsubscribes whatever is still active.
     */
    private Subscription subscription;

    private int lastStateA = -1;
    private int lastStateB = -1;

    /**
     * Serializes cache reads, so the preload thread started in onCreate and the loader thread
     * started in recreateInstance never call getWeexPage at the same time.
     */
    private Object renderLock = new Object();

    /**
     * Registered in onCreate. It pushes the total from the callback together with the system,
     * interaction and discount counts read back from the manager as unread_msg_changed, and does
     * nothing while no instance exists.
     */
    private UnreadMessageManager.UnreadUpdate unreadListener = new UnreadMessageManager.UnreadUpdate() {
        @Override
        public void onUnreadUpdate(int unReadCnt) {
            if (wxInstance != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("allCnt", unReadCnt);
                map.put("sysCnt", UnreadMessageManager.getInstance().getSysUnread());
                map.put("interactionCnt", UnreadMessageManager.getInstance().getInteractionUnread());
                map.put("discountCnt", UnreadMessageManager.getInstance().getDiscountUnread());
                wxInstance.fireGlobalEventCallback("unread_msg_changed", map);
            }
        }
    };

    /**
     * Holds only bundleUrl. onCreate puts that value into renderParams only when page_name is also
     * present, and otherwise uses it just to build a stub config for the debug server.
     */
    public static Bundle createArguments(String bundleUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("bundleUrl", bundleUrl);
        return bundle;
    }

    private void connectDebugServer() {
        if (config == null || TextUtils.isEmpty(config.url) || hotRefreshHandler == null || !WeexDebguUtil.isWeexDevServerEnable()) {
            return;
        }
        try {
            URL url = new URL(config.url);
            String host = url.getHost();
            String query = url.getQuery();
            String port = "8080";
            if (TextUtils.isEmpty(query)) {
                port = "8080";
            } else {
                port = extractQueryParam("wsport", query);
            }
            String serverPath = "ws://" + host + ":" + (port.equals("") ? "8080" : port) + "/registerClient";
            // handleMessage receives message 273 and hands this path and config.url to
            // hotRefreshManager.refresh.
            hotRefreshHandler.obtainMessage(273, 0, 0, serverPath).sendToTarget();
        } catch (MalformedURLException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/fragment/WeexFragment");
            e.printStackTrace();
        }
    }

    /**
     * Returns the first value for key up to the next ampersand, or an empty string when nothing
     * matches; e.g. key wsport on a=1&wsport=9000&b=2 yields 9000.
     */
    private String extractQueryParam(String key, String query) {
        String regex = "[?|&]?" + key + "=([^&]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(query);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Renders with config.url as page name (empty without config), the current renderParams and
     * the async append strategy; wxInstance must already exist. When the params carry
     * weex_activity_result, which onActivityResult stores for a recovered page, it sets
     * activityResultReturned so that a later result is not saved again through WeexSaveState.
     */
    final void renderTemplate(String template) {
        Log.infoFormatted("weex_page", template + "startRender->开始渲染" + renderParams.toString(), "com/ymt360/app/mass/weex/fragment/WeexFragment");
        wxInstance.render(config == null ? "" : config.url, template, renderParams, null, WXRenderStrategy.APPEND_ASYNC);
        if (renderParams.containsKey("weex_activity_result")) {
            activityResultReturned = true;
        }
    }

    /**
     * 初始化热刷新
     */
    private void initHotRefresh() {
        // The handler exists only in debuggable APKs, while hotRefreshManager exists only when the
        // plugin DEBUG flag is on. The handler can therefore exist without a manager, and
        // handleMessage then skips the manager calls.
        if (WXEnvironment.isApkDebugable()) {
            hotRefreshHandler = new Handler(this);
            if (hotRefreshManager != null) {
                hotRefreshManager.setHandler(hotRefreshHandler);
            }
        }
    }

    /**
     * 注销接收广播
     */
    private void unregisterRefreshReceiver() {
        // refreshReceiver is assigned only by registerRefreshReceiver, so this does nothing unless
        // hot reload registered it in onCreate.
        if (refreshReceiver != null) {
            getAttachActivity().unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * 读取assets中打包的托底js模板
     */
    final String loadFallbackTemplate() {
        // Returns an empty string when there are no arguments, no stored default config for
        // page_name, or the asset cannot be read; read errors are logged and swallowed.
        String result = "";
        Bundle arguments = getArguments();
        if (arguments == null) {
            Log.infoFormatted("weex_page", "loadBottom getArguments is null,return", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            return "";
        }
        String pageName = arguments.getString("page_name");
        Trace.traceEvent("weex_fallback", "page_name:" + pageName, "com/ymt360/app/mass/weex/fragment/WeexFragment");
        AssetManager assets = BaseYMTApp.getInstance().getAssets();
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            WeexConfigEntity fallbackConfig = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(pageName);
            Log.infoFormatted("weex_page", "读取页面" + pageName + "的托底配置", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            if (fallbackConfig == null) {
                Log.infoFormatted("weex_page", "页面" + pageName + "的托底配置为空", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                return result;
            }
            Log.infoFormatted("weex_page", "页面" + pageName + "的托底配置不为空，" + JsonHelper.toJson3(fallbackConfig), "com/ymt360/app/mass/weex/fragment/WeexFragment");
            // The asset name is buildCacheKey of the stored default config, so the bundled file
            // must be named after the md5 of that exact name and version, under the weexPreload
            // folder.
            inputStream = assets.open("weexPreload" + File.separator + buildCacheKey(fallbackConfig));
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            result = outputStream.toString();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/fragment/WeexFragment");
            Log.infoFormatted("weex_page", "读取页面" + pageName + "的托底js异常:" + e.getMessage(), "com/ymt360/app/mass/weex/fragment/WeexFragment");
            if (BaseYMTApp.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public void onViewCreated(WXSDKInstance wxSDKInstance, @Nullable View view) {
        WXLogUtils.e("into--[onViewCreated]");
        if (view == null) {
            Log.infoFormatted("weex_page", "onViewCreated view is null,return", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            return;
        }
        if (analyzerDelegate != null) {
            View newView = analyzerDelegate.wrapView(wxInstance, view);
            if (newView != null) {
                view = newView;
            }
        }
        if (view.getParent() == null && mContainer != null) {
            mContainer.addView(view);
            mContainer.requestLayout();
        }
        Log.logFormatted("WARenderListener", "renderSuccess", "com/ymt360/app/mass/weex/fragment/WeexFragment");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
        Log.infoFormatted("weex_page", "页面渲染成功", "com/ymt360/app/mass/weex/fragment/WeexFragment");
        renderSuccess = true;
        if (analyzerDelegate != null) {
            analyzerDelegate.onRenderSuccess(wxSDKInstance);
        }

        if (getAttachActivity() instanceof WXPageActivity) {
            WXPageActivity pageEventActivity = (WXPageActivity) getAttachActivity();

            if (pageEventActivity != null && pageEventActivity.renderStart > 0) {
                pageEventActivity.renderTime = System.currentTimeMillis() - pageEventActivity.renderStart;
                Log.infoFormatted("weex_page", "首屏：" + pageEventActivity.renderTime, "com/ymt360/app/mass/weex/fragment/WeexFragment");
                pageEventActivity.renderStart = 0;
            }

        }

        if (mRenderFailView != null) {
            mRenderFailView.setVisibility(View.GONE);
        }
        dismissWeexLoading();
        String pageName = "";
        if (getArguments() != null) {
            pageName = getArguments().getString("page_name");
        }
        PopupViewManager.getInstance().checkPopConfig("weex_" + pageName);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
        dismissWeexLoading();
        if (mRenderFailView != null) {
            mRenderFailView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a failure before any successful render is tracked as a white page and sets
     * renderBroken. An error code without "|" goes straight to the fallback handling. A code
     * starting with "1|" is ignored, and any other code containing "|" also falls back; without a
     * fallback_url it also tries the bundled fallback template.
     */
    @Override
    public void onException(WXSDKInstance wxSDKInstance, final String s, final String s1) {
        Log.infoFormatted("weex exception", "errcode:" + s + ";err_msg:" + s1, "com/ymt360/app/mass/weex/fragment/WeexFragment");

        if (!renderSuccess && config != null) {
            renderBroken = true;
            Log.infoFormatted("weex_page", "页面渲染失败，" + s1, "com/ymt360/app/mass/weex/fragment/WeexFragment");
            String extraInfo = "";
            // For code -1001 the tracked message also gets a listing of the libweex files under
            // app_plugin_so beside the files directory, each as #soname : name,size : bytes#, e.g.
            // #soname : libweexcore.so,size : 1024#.
            if ("-1001".equals(s)) {
                String pluginPath = BaseYMTApp.getInstance().getFilesDir().getParentFile().getAbsolutePath() + File.separator + "app_plugin_so" + File.separator;
                File file = new File(pluginPath);
                if (!file.exists()) {
                    extraInfo = pluginPath + " path not exits!";
                } else {
                    File[] files = file.listFiles();
                    for (File temp : files) {
                        if (temp != null && temp.getName().startsWith("libweex")) {
                            extraInfo = extraInfo + "#" + "soname : " + temp.getName() + ",size : " + temp.length() + "#";
                        }
                    }
                }
            }
            WeexStatUtil.getInstance().trackWeexWhitePage(config, s, s1 + extraInfo);
        }
        if (analyzerDelegate != null) {
            analyzerDelegate.onException(wxSDKInstance, s, s1);
        }
        // The loading view is dismissed through the app's main handler, so dismissWeexLoading runs
        // on that handler's thread whichever thread reports the exception.
        BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                dismissWeexLoading();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

        // For a code without a bar: with no fallback_url the fail view appears only outside debug
        // mode; with one, a standalone page jumps there and closes, and an embedded page does
        // nothing more.
        if (TextUtils.isEmpty(s) || !s.contains("|")) {
            if (config == null || TextUtils.isEmpty(config.fallback_url)) {
                if (!BaseYMTApp.getInstance().isDebugMode()) {
                    showRenderFail();
                }
            } else if (standAlone) {
                PluginWorkHelper.jump(config.fallback_url);
                getAttachActivity().finish();
            }
            return;
        }

        String[] items = s.split("\\|");
        String errorCode = items[1];
        // The part before the first bar decides. For example, 1|2001 returns here, while 2|2001
        // continues with errorCode 2001.
        if (TextUtils.equals("1", s.substring(0, s.indexOf("|")))) {
            return;
        }
        // Unlike the branch above, the fail view is shown here in debug mode too, before the
        // bundled template is tried.
        if (config != null)
            if (TextUtils.isEmpty(config.fallback_url)) {
                showRenderFail();
                // The bundled fallback template is tried; if it is missing or fails its check,
                // the bare error code is reported again and ends in the branch above.
                new FallbackTemplateTask(this, errorCode, s1).execute();
            } else if (standAlone) {
                PluginWorkHelper.jump(config.fallback_url);
                getAttachActivity().finish();
            }

    }

    /**
     * Set by an exception before the first success and cleared by recreateInstance. While it is
     * set, onBackPressed lets the host handle back, and setUserVisibleHint(true) rebuilds the
     * instance.
     */
    private boolean renderBroken = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Only pages that keep drafts count as recovered. needsStateSave calls getPageId, which
        // can already assign config from WeexUpdater before the lookup below; that call happens
        // only when saved state exists.
        recoverPage = savedInstanceState != null && needsStateSave();
        WeexApiPrefetchManager.getInstance().prefetch(arguments);
        if (arguments != null) {
            standAlone = getArguments().getBoolean("isStandAlonePage");
            String bundleUrl = arguments.getString("bundleUrl");
            String page_name = arguments.getString("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                // Live config first, then the stored default under the same page_name; config may
                // still be null after both.
                config = WeexUpdater.getInstance().getConfig(page_name);
                if (config == null) {
                    Log.infoFormatted("weex_page", "页面配置不存在，读取托底配置", "com/ymt360/app/mass/weex/fragment/WeexFragment");

                    config = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(page_name);
                    if (config == null) {
                        Log.infoFormatted("weex_page", "托底页面配置不存在", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    } else {
                        Log.infoFormatted("weex_page", "托底页面配置存在", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    }
                }
                // Starts a cache read on a worker thread with whatever config was found; the read
                // in recreateInstance waits on renderLock if this one is still running.
                preloadCache(config);
                // An explicit bundleUrl wins and skips copying the other arguments. With no usable
                // URL at all, a config refresh is requested over the event bus and onConfigUpdate
                // can finish setup later.
                if (!TextUtils.isEmpty(bundleUrl)) {
                    renderParams.put("bundleUrl", bundleUrl);
                } else if (config == null || TextUtils.isEmpty(config.url)) {
                    Log.infoFormatted("weex_page", "所有本地配置找不到该页面，发起网络请求", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    RxEvents.getInstance().post("weex_config_update", new Object());
                } else {
                    // Every other argument becomes a render option, apart from page_name, the two
                    // tab ids and the plugin key. For example, arguments {page_name, id=5} yield
                    // renderParams {id=5, bundleUrl=config.url}.
                    for (String key : arguments.keySet()) {
                        if ("page_name".equals(key) || "tabOneId".equals(key)
                                || "tabTwoId".equals(key) || "com.cyrotec.app.ymtplugin".equals(key)) {
                            continue;
                        }
                        renderParams.put(key, arguments.get(key));
                    }
                    renderParams.put("bundleUrl", config.url);
                    Log.infoFormatted("weex_page", "mConfigMap prepared", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                }
            }

            long start = System.currentTimeMillis();

            Log.infoFormatted("initReleaseType time:", System.currentTimeMillis() - start + "", "com/ymt360/app/mass/weex/fragment/WeexFragment");

            // The hot-refresh manager and the analyzer exist only in plugin DEBUG builds; every
            // later use checks them for null.
            if (YmtPluginApp.DEBUG()) {
                hotRefreshManager = new HotRefreshManager();
                analyzerDelegate = new WXAnalyzerDelegate(getContext());
                analyzerDelegate.init();
            }
            initHotRefresh();
            // With a connectable debug server and no config, a stub config uses bundleUrl as both
            // name and URL, so recreateInstance has something to load and hot reload can rebuild
            // it.
            if (WXEnvironment.isApkDebugable() && WXEnvironment.sDebugServerConnectable) {
                if (config == null) {
                    config = new WeexConfigEntity();
                    config.name = bundleUrl;
                    config.url = bundleUrl;
                }
                //for hotReload
                registerRefreshReceiver();
            }


            if (wxInstance != null) {
                wxInstance.onActivityCreate();
            }
            // Unread counts reach the page through unreadListener from now on.
            UnreadMessageManager.getInstance().addUnreadListener(unreadListener);
        } else {
            ToastUtil.show("参数为空");
            if (standAlone) {
                getAttachActivity().finish();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        Log.infoFormatted("weex_page", "onCreateView", "com/ymt360/app/mass/weex/fragment/WeexFragment");
        super.onCreateView(inflater, container, savedInstanceState);
        Log.infoFormatted("weex_page", "onCreateView2", "com/ymt360/app/mass/weex/fragment/WeexFragment");
        recreateInstance();
        rxUnBinder = RxEvents.getInstance().binding(this);
        View view = mView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * 创建&&初始化weex SDK实例，传入渲染需要的参数
     */
    private void recreateInstance() {
        // The old instance is destroyed before the new one is created, so at most one instance of
        // this fragment is alive.
        if (wxInstance != null) {
            wxInstance.destroy();
        }
        RenderContainer renderContainer = new RenderContainer(getContext());
        wxInstance = new WXSDKInstance(getContext());
        wxInstance.setRenderContainer(renderContainer);
        wxInstance.registerRenderListener(this);
        wxInstance.setTrackComponent(true);
        if (wxInstance != null) {
            updateDeviceParams();
        }

        // Without a config the instance exists but nothing is loaded; onConfigUpdate calls this
        // again once a config is found.
        if (config == null) {
            return;
        }
        Log.infoFormatted("weex_page", "page_name is :" + config.name, "com/ymt360/app/mass/weex/fragment/WeexFragment");
        renderParams.put("bundleUrl", config.url);
        renderParams.put("bundleName", config.name);
        renderParams.put("bundleVersion", config.ver);
        renderParams.put("displayHeight", ScreenUtil.getDisplayHeight(getAttachActivity()));
        renderParams.put("displayWidth", ScreenUtil.getDisplayWidth(getAttachActivity()));
        renderParams.put("native_fcode", BaseYMTApp.getInstance().getAppInfoProvider().getFcode());
        renderParams.put("isStandAlonePage", standAlone);
        // stagPageId is the id of the instance just created, so every recreation sends a new
        // value.
        renderParams.put("stagPageId", getStagPageId());
        renderBroken = false;
        // The cache read and the render run on a named worker thread. If the SDK is not
        // initialized yet, the render is deferred to retryRenderWhenSdkInited instead of being
        // called directly.
        ShadowThread.setThreadName(new Thread("\u200bcom.ymt360.app.mass.weex.fragment.WeexFragment$4") {
            @Override
            public void run() {
                super.run();
                // Blocks until any preload started by preloadCache has finished its read.
                synchronized (renderLock) {
                    template = WXCacheManager.getInstance().getWeexPage(config);
                }

                if (!TextUtils.isEmpty(template)) {
                    if (!WXSDKEngine.isInitialized()) {
                        retryRenderWhenSdkInited(template);
                    } else {
                        Log.infoFormatted("weex_page", "md5校验成功，渲染页面", "com/cyrotec/app/mass/weex/fragment/WeexFragment$4");
                        renderTemplate(template);
                        Activity activity = getAttachActivity();
                        // The first-screen time measures from the host's renderStart to the render
                        // call, not to render success, which onRenderSuccess measures separately.
                        if (activity instanceof PageEventActivity) {
                            PageEventActivity pageEventActivity = (PageEventActivity) activity;
                            if (pageEventActivity != null && pageEventActivity.renderStart > 0) {
                                firstScreenTime = System.currentTimeMillis() - pageEventActivity.renderStart;
                            }
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(template)) {
                        Log.infoFormatted("weex_page", "缓存为空，走网络", "com/cyrotec/app/mass/weex/fragment/WeexFragment$4");
                    }

                    // An empty cache falls back to HTTP; httpListener validates the result, caches
                    // it and renders it.
                    loadFromNetwork(httpListener);
                }
            }
        }, "\u200bcom.ymt360.app.mass.weex.fragment.WeexFragment").start();
    }

    /**
     * Set when a request starts and set to -1 when it finishes. The five-second watchdog in
     * onHttpStart acts only while this value is still positive.
     */
    private long requestStartTime = 0;

    /**
     * 拉取js模板：非debug模式下校验md5，通过后缓存并渲染，失败时上报
     */
    private IWXHttpAdapter.OnHttpListener httpListener = new IWXHttpAdapter.OnHttpListener() {
        long startTime = 0;

        @Override
        public void onHttpStart() {
            //记录请求开始时间
            requestStartTime = System.currentTimeMillis();
            // The watchdog fires once after five seconds. If the request is still pending then, it
            // traces the failure and closes a standalone page, while an embedded page stays open.
            if (mContainer != null) {
                mContainer.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        //如果5s后仍然没有结果，关闭页面
                        if (requestStartTime > 0 && (System.currentTimeMillis() - requestStartTime) > 5000) {
                            Trace.traceEvent("weex_js_request_fail", "5 seconds no response,finish page. Js url is : " + config.url +
                                    ",pagename : " + config.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6$1");
                            if (standAlone) {
                                getAttachActivity().finish();
                            }
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 5000);
            }
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onHeadersReceived(int i, Map<String, List<String>> map) {

        }

        @Override
        public void onHttpUploadProgress(int i) {

        }

        @Override
        public void onHttpResponseProgress(int i) {

        }

        @Override
        public void onHttpFinish(WXResponse wxResponse) {
            // Marking completion first disarms the watchdog, even when the response is rejected
            // below.
            requestStartTime = -1;
            SystemClock.elapsedRealtime();
            // A null response or a non-numeric status throws inside the try and leaves
            // responseCode at 0, which the range check treats as failure. Only statuses from 200
            // to 299 pass, so a 304 fails as well.
            int responseCode = 0;
            try {
                responseCode = Integer.parseInt(wxResponse.statusCode);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                e.printStackTrace();
            }
            if (wxResponse == null || wxResponse.originalData == null ||
                    responseCode < 200 || responseCode >= 300) {
                Log.infoFormatted("weex_page", "网络请求失败，尝试托底", "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                if (wxResponse == null) {
                    Trace.traceEvent("weex_js_request_fail", "http response null. Js url is : " + config.url +
                            ",pagename : " + config.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                    reportLoadFailure(ERROR_CODE_NULL_RESPONSE, "response null");
                } else {
                    Trace.traceEvent("weex_js_request_fail", "response is:" + JsonHelper.toJson3(wxResponse) + " . Js url is : " + config.url +
                            ",pagename : " + config.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                    // Prefers the response's errorCode, else the HTTP status, and prefers
                    // errorMsg, else the whole response as JSON. A transport failure from
                    // ResultCallback arrives with code -1 and the exception message.
                    reportLoadFailure(TextUtils.isEmpty(wxResponse.errorCode) ? wxResponse.statusCode : wxResponse.errorCode,
                            TextUtils.isEmpty(wxResponse.errorMsg) ? JsonHelper.toJson3(wxResponse) : wxResponse.errorMsg);

                }
                return;
            }
            // Decoded with the platform default charset, while the md5 is computed over the raw
            // bytes.
            String responseTemplate = new String(wxResponse.originalData);
            // Debug mode accepts any bytes. Otherwise the hex md5 of the raw bytes must equal
            // config.md5 exactly, compared as strings.
            if (!BaseYMTApp.getInstance().isDebugMode() && !Md5.digestToHex(wxResponse.originalData).equals(config.md5)) {
                Log.infoFormatted("weex_page", "md5校验失败，尝试托底", "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                Trace.traceEvent("weex_js_request_fail", "md5 check fail. Js url is : " + config.url +
                        ",pagename : " + config.name, "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
                reportLoadFailure(ERROR_CODE_MD5_MISMATCH, "md5 check fail,required md5:" + config.md5 + ";actually is :" + Md5.digestToHex(wxResponse.originalData));
                return;
            }
            //md5校验通过，缓存js
            WXCacheManager.getInstance().saveWeexPage(config, responseTemplate);
            // template changes only after the check passes, so a rejected download leaves the
            // previous value untouched.
            template = responseTemplate;
            // With the SDK not ready, rendering moves to the retry loop and no first-screen time
            // is recorded on this path.
            if (!WXSDKEngine.isInitialized()) {
                retryRenderWhenSdkInited(responseTemplate);
                return;
            }
            Log.infoFormatted("weex_page", "md5校验成功，渲染页面", "com/cyrotec/app/mass/weex/fragment/WeexFragment$6");
            renderTemplate(responseTemplate);
            Activity activity = getAttachActivity();
            if (activity instanceof PageEventActivity) {
                PageEventActivity pageEventActivity = (PageEventActivity) activity;
                if (pageEventActivity != null && pageEventActivity.renderStart > 0) {
                    firstScreenTime = System.currentTimeMillis() - pageEventActivity.renderStart;
                }
            }
        }
    };

    /**
     * 后台线程预加载该页面的缓存
     */
    private void preloadCache(WeexConfigEntity currentWeexConfig) {
        // The page returned by the read is discarded; only the read itself matters here, and it
        // holds renderLock while it runs.
        if (currentWeexConfig != null) {
            ShadowThread.setThreadName(new Thread("\u200bcom.ymt360.app.mass.weex.fragment.WeexFragment$1") {
                @Override
                public void run() {
                    super.run();
                    com.tencent.mars.xlog.Log.i("weex_page", "start load weex cache");
                    synchronized (renderLock) {
                        WXCacheManager.getInstance().getWeexPage(currentWeexConfig);
                    }
                }

            }, "\u200bcom.ymt360.app.mass.weex.fragment.WeexFragment").start();
        }
    }

    /**
     * os 被重建后恢复页面状态
     */
    private void restoreState(Bundle savedInstanceState) {
        // Runs from onViewStateRestored and acts only for draft pages. The restored entries go
        // into renderParams, which renderTemplate passes to the next render.
        if (!needsStateSave()) {
            return;
        }
        if (savedInstanceState != null) {
            WeexSaveState.restoreWeexState(getPageId(), savedInstanceState, renderParams);
            WeexSaveState.restoreMediaList(savedInstanceState, renderParams);
        }
    }

    /**
     * Requests config.url with gzip and the request cache enabled and no extra headers.
     * onHttpStart runs before the request is queued, so the watchdog is armed first.
     */
    private void loadFromNetwork(@Nullable IWXHttpAdapter.OnHttpListener listener) {
        if (config == null) {
            return;
        }
        ApiEntity apiEntity = new ApiEntity();
        apiEntity.setGzip(true);
        NetworkRequest request = new NetworkRequest(1, new Param());
        request.apiEntity = apiEntity;
        request.useCache = true;
        request.url = config.url;
        request.headers = new HashMap<>();
        if (listener != null) {
            listener.onHttpStart();
        }

        // ResultCallback holds the listener only weakly; httpListener is a field of this fragment,
        // so it stays reachable as long as the fragment does.
        OkHttpClientManager.getInstance().enqueue(request, new ResultCallback(listener));
    }

    /**
     * 注册接收广播（刷新界面）
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        intentFilter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        getAttachActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Hex md5 of the name followed by the version, using the platform charset; e.g. name home and
     * ver 12 hash the string home12. A null config gives an empty key.
     */
    private String buildCacheKey(WeexConfigEntity config) {
        if (config != null) {
            return Md5.digestToHex((config.name + config.ver).getBytes());
        } else {
            return "";
        }
    }

    /**
     * Runs the trace on AsyncTask's shared thread pool rather than on the calling thread.
     */
    private void reportLoadFailure(String errorCode, String errorMsg) {
        new LoadFailureUploader(this, errorCode, errorMsg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 判定该页面是否需要保存半成品
     */
    private boolean needsStateSave() {
        return "new_publish_supply".equals(getPageId()) ||
                "publish_supply".equals(getPageId()) ||
                "sku_edit_list".equals(getPageId()) ||
                "publish_quotes_edit".equals(getPageId());
    }

    /**
     * Adapts OkHttp results to the Weex listener interface. Because the listener is held through a
     * WeakReference, a result is dropped without notice once the listener has been collected.
     */
    private static class ResultCallback extends OkHttpClientManager.ResultCallback {
        private WeakReference<IWXHttpAdapter.OnHttpListener> listenerRef;

        public ResultCallback(@Nullable IWXHttpAdapter.OnHttpListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // A failure becomes a response with status and error code -1 and no data, which
            // onHttpFinish rejects and reports.
            WXResponse wxResponse = new WXResponse();
            wxResponse.statusCode = "-1";
            wxResponse.errorCode = "-1";
            wxResponse.errorMsg = e.getMessage();
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onHttpFinish(wxResponse);
            }
        }

        @Override
        public void onResponse(Response response) {
            WXResponse wxResponse = new WXResponse();
            try {
                // A read failure leaves originalData null, which onHttpFinish treats as a failure
                // even when the status is in the 2xx range.
                wxResponse.originalData = response.body().bytes();
                wxResponse.data = new String(wxResponse.originalData, "utf-8");
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/weex/fragment/WeexFragment$ResultCallback");
                e.printStackTrace();
            }
            wxResponse.statusCode = "" + response.networkResponse().code();
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onHttpFinish(wxResponse);
            }
        }
    }

    /**
     * Traces one template-load failure off the calling thread. Without a fragment or config the
     * constructor returns early and leaves every field null, so doInBackground then traces null
     * values and no page_name.
     */
    private static class LoadFailureUploader extends AsyncTask<String, Integer, String> {

        String url;
        String code;
        String errorMsg;
        WeakReference<WeexFragment> weakReference;

        public LoadFailureUploader(WeexFragment fragment, String code, String errorMsg) {
            if (fragment == null || fragment.config == null) {
                return;
            }
            this.url = fragment.config.url;
            this.code = code;
            this.errorMsg = errorMsg;
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("url", url);
            param.put("code", code);
            param.put("errorMsg", errorMsg);
            // The fragment is held weakly, so a queued task does not keep it reachable; page_name
            // is added only if the fragment still exists and has arguments.
            if (weakReference != null && weakReference.get() != null) {
                WeexFragment fragment = weakReference.get();
                if (fragment.getArguments() != null) {
                    Bundle bundle = fragment.getArguments();
                    param.put("page_name", bundle.getString("page_name"));
                }
            }
            Trace.traceError("weex_js_request_fail", JsonHelper.toJson3(param), "com/cyrotec/app/mass/weex/fragment/WeexFragment$LoadFailureUploader");
            return null;
        }
    }

    @Receive(tag = "wechat_authorize")
    public void onWechatAuthorize(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("authorize_status", map);
        }
    }

    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccResult(Map<String, Object> params) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("pay_success", params);
        }
    }

    @Receive(tag = "sample_evaluate_success")
    public void onSampleCommentSuccResult(Map<String, Object> params) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("sample_evaluate_success", params);
        }
    }

    @Receive(tag = "notify_weex_order_list_update")
    public void onOrderListUpdate(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("notify_weex_order_list_update", map);
        }
    }

    @Receive(tag = "open_supply_by_type")
    public void onOpenSupplyByType(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("open_supply_by_type", map);
        }
    }

    @Receive(tag = "notify_weex_customer_source_page")
    public void onCustomerSourcePage(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("customer_source_page", map);
        }
    }

    @Receive(tag = "notify_weex_square")
    public void notifySquarePage(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("notify_square_page", map);
        }
    }

    @Receive(tag = "purchase_notify_weex")
    public void onPurchaseNotify(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("listener_purchase_tab", map);
        }
    }

    @Receive(tag = "notify_weex_video_update", thread = 1)
    public void onVideoUpdateNotify(Map<String, Object> map) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("notify_weex_video_update", map);
        }
    }

    @Receive(tag = "notify_upload_state", thread = 1)
    public void onUploadStateNotify(com.cyrotec.app.sdk.media.improve.uploader.entry.State state) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", state.getStatus());
        hashMap.put("progress", state.getProgress());
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("notify_video_update_progress", hashMap);
        }
    }

    @Receive(tag = "notify_ai_video", isSticky = true, thread = 1)
    public void onAiVideoNotify(Map<String, Object> hashMap) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("notify_ai_video", hashMap);
        }
    }

    @Receive(tag = "weex_config_updated", thread = 1)
    public void onConfigUpdate(ArrayList<WeexConfigEntity> configs) {
        Log.infoFormatted("weex_page", "onConfigUpdate", "com/ymt360/app/mass/weex/fragment/WeexFragment");
        if (config != null && !TextUtils.isEmpty(config.url)) {
            Trace.traceEvent("weex_config", "weex page notice configs was updated,but this page has an avalible config,so return:", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            return;
        }
        if (getArguments() == null) {
            return;
        }
        String page_name = getArguments().getString("page_name");
        WeexConfigEntity updatedConfig = WeexUpdater.getInstance().getConfig(page_name);
        if (updatedConfig != null) {
            Log.infoFormatted("weex_page", "网络更新配置后找到该页面", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            config = updatedConfig;
            for (String key : getArguments().keySet()) {
                if ("page_name".equals(key) || "tabOneId".equals(key)
                        || "tabTwoId".equals(key) || "com.cyrotec.app.ymtplugin".equals(key)) {
                    continue;
                }
                renderParams.put(key, getArguments().get(key));
            }
            renderParams.put("bundleUrl", config.url);
            recreateInstance();
        } else {
            Log.infoFormatted("weex_page", "网络更新配置后，仍然没有该页面，失败", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            Trace.traceError("weex_config_err", "can not found page_config:" + page_name, "com/ymt360/app/mass/weex/fragment/WeexFragment");
            ToastUtil.show("页面找不到配置，请检查程序的版本是否最新");
            // config may be a stored default without a URL here, so its desc, else the page name,
            // describes the missing page.
            WeexStatUtil.getInstance().trackWeexWhitePage(config, "10001", "not find " + (config != null ? config.desc : page_name) + " page");
            if (standAlone) {
                getAttachActivity().finish();
            }
        }
    }

    @Override
    protected String defaultStagKey() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getString("page_name");
        }
        return super.defaultStagKey();
    }

    @Override
    public String getBusiness() {
        if (!TextUtils.isEmpty(business)) {
            return business;
        }
        if (config == null && getArguments() != null) {
            String page_name = getArguments().getString("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                config = WeexUpdater.getInstance().getConfig(page_name);
            }
        }
        return config != null && !TextUtils.isEmpty(config.desc) ? config.business : "";
    }

    @Override
    public String getPageType() {
        return "weex_fragment";
    }

    @Override
    public String getAllPageId() {
        return super.getAllPageId();
    }

    @Override
    public String getPageId() {
        if (config == null && getArguments() != null) {
            String page_name = getArguments().getString("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                config = WeexUpdater.getInstance().getConfig(page_name);
            }
        }
        return config != null && !TextUtils.isEmpty(config.desc) ? config.name : "";
    }

    @Override
    public String getPageName() {
        if (config == null && getArguments() != null) {
            String page_name = getArguments().getString("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                config = WeexUpdater.getInstance().getConfig(page_name);
            }
        }
        // Without a described config a generic container label is returned.
        return config != null && !TextUtils.isEmpty(config.desc) ? config.desc : "weex容器页|展示weex内容";
    }

    @Override
    public String getStagPageId() {
        if (wxInstance != null) {
            return wxInstance.getInstanceId();
        }
        return "";
    }

    @Override
    public long getWeexVersion() {
        BaseBundle baseBundle = getArguments();
        if (config == null && baseBundle != null) {
            String page_name = baseBundle.getString("page_name");
            if (!TextUtils.isEmpty(page_name)) {
                config = WeexUpdater.getInstance().getConfig(page_name);
            }
        }

        // Returns the config version, or 0 under the same desc rule.
        return config != null && !TextUtils.isEmpty(config.desc) ? config.ver : 0L;
    }

    @Override
    public long getWeexRenderTime() {
        if (wxInstance.getWXPerformance() != null && wxInstance.getWXPerformance().interactionTime != 0) {
            weexRenderTime = firstScreenTime + wxInstance.getWXPerformance().interactionTime;
        }
        return weexRenderTime;
    }

    /**
     * Any matching broadcast rebuilds the instance, which reloads the template from the cache or
     * the network.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction()) ||
                    WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                Log.errorFormatted(TAG, "connect to debug server success", "com/cyrotec/app/mass/weex/fragment/WeexFragment$RefreshBroadcastReceiver");
                recreateInstance();
            }
        }
    }

    @Receive(tag = "native_to_weex_result")
    public void onNativeToWeexResult(Map<String, Object> param) {
        if (wxInstance != null) {
            String tag = (String) param.get("listener_tag");
            wxInstance.fireGlobalEventCallback(tag, param);
        }
    }

    @Receive(tag = "mini_program_cancel", thread = 1)
    public void onMiniProgramCancel(Object object) {
        if (wxInstance != null) {
            Map<String, Object> params = new HashMap<>();
            wxInstance.fireGlobalEventCallback("mini_program_cancel", params);
        }
    }

    @Receive(tag = "push_new_chat_msgs", thread = 1)
    public void onNewChatMsgs(ArrayList<YmtMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        String title = MessagePopupUtil.getInstance().getTitle();
        if (TextUtils.isEmpty(title) || !(title.equals("supply_detail"))) {
            return;
        }
        String subtitle = MessagePopupUtil.getInstance().getSubtitle();
        subscription = Observable.just(subtitle).map(s -> {
                    return Long.parseLong(s);
                })
                .map(aLong -> {
                    return filterMessagesByCustomer(messages, aLong);
                }).subscribe(messageList -> {
                    showMessagePopup(subtitle, messageList);
                },
                throwable -> {
                    logPopupError(throwable);
                });
    }

    /**
     * Keeps the input order and compares the unboxed id with each message's customer id.
     */
    private static List filterMessagesByCustomer(ArrayList<YmtMessage> messages, Long aLong) {
        List filterMessages = new ArrayList<>();
        for (YmtMessage ymtMessage : messages) {
            if (ymtMessage.getCustomer_id() == aLong.longValue()) {
                filterMessages.add(ymtMessage);
            }
        }
        return filterMessages;
    }

    /**
     * Needs a stored conversation for the customer. It first pushes the peer's unread count to the
     * page, then opens the popup route with the URL-encoded name and avatar and the filtered
     * messages as JSON.
     */
    private void showMessagePopup(String customerId, List messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        try {
            YmtConversation ymtConversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(Long.parseLong(customerId));
            if (ymtConversation == null) {
                return;
            }
            if (wxInstance != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("peer_id", String.valueOf(ymtConversation.getPeer_uid()));
                params.put("not_read_cnt", ymtConversation.getNot_read_cnt());
                wxInstance.fireGlobalEventCallback("user_unread_msg_changed", params);
            }
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/message_popup?customer_id=" + customerId + "&peer_name=" + URLEncoder.encode(ymtConversation.getPeer_name(), "utf-8") + "&avatar=" + URLEncoder.encode(ymtConversation.getPeer_icon_url(), "utf-8") + "&messages=" + JsonHelper.toJson3(messageList));

        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/fragment/WeexFragment");
            e.printStackTrace();
        }

    }

    private static void logPopupError(Throwable throwable) {
        Trace.traceError("message_popuo", throwable == null ? "消息弹窗弹出失败" : throwable.getMessage(), "com/ymt360/app/mass/weex/fragment/WeexFragment");
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (intent != null && intent.getAction() != null && (intent.getAction().equals(Intent.ACTION_CALL) || intent.getAction().equals(Intent.ACTION_DIAL))) {
            wxInstance.fireGlobalEventCallback("on_call_out", null);
        }
    }

    /**
     * Starts true and is false only between onResume and onPause; onWeexRxEvent drops events while
     * it is set.
     */
    private boolean paused = true;
    @Override
    protected void setDefaultSeparateStag() {
        if (stag == null) {
            super.setDefaultSeparateStag();
        }
    }

    @Receive(tag = "weex_rx_event", thread = 1)
    public void onWeexRxEvent(Map<String, Object> map) {
        Log.infoFormatted("weex_rx_event_action", JsonHelper.toJson3(map), "com/ymt360/app/mass/weex/fragment/WeexFragment");
        if (paused) {
            Log.infoFormatted("weex_rx_event_action", "return due to paused", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            return;
        }
        String tag = (String) map.get("tag");
        if (!TextUtils.isEmpty(tag)) {
            Log.infoFormatted("weex_rx_event_action", "params seem to be good", "com/ymt360/app/mass/weex/fragment/WeexFragment");
            if (wxInstance != null) {
                Log.infoFormatted("weex_rx_event_action", "instance fire globalevent", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                wxInstance.fireGlobalEventCallback(tag, map);
            }
        }
    }

    /**
     * Set by renderTemplate once a stored result has gone out in renderParams; while false,
     * onActivityResult also saves results for a recovered page.
     */
    private boolean activityResultReturned;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.infoFormatted("weex_page", "onActivityResult", "com/ymt360/app/mass/weex/fragment/WeexFragment");
        Map<String, Object> params = new HashMap<>();
        if (data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                params.put(key, data.getExtras().get(key));
            }
        }
        params.put("request_code", requestCode);
        params.put("result_code", resultCode);
        if (params.size() > 0 && wxInstance != null) {
            wxInstance.fireGlobalEventCallback("onpageresult", params);
        }
        if (wxInstance != null) {
            wxInstance.onActivityResult(requestCode, resultCode, data);
        }

        // For a recovered draft page, the result is kept in renderParams for the next render and,
        // unless a render has already carried one, saved under the page id.
        if (recoverPage && needsStateSave()) {
            com.tencent.mars.xlog.Log.v("weex_page", "onActivityResult pageKilled_recoverPage");
            //如果页面被重置了，那么把这个result保存到重新的wxfragment里，不然这个activityresult就没有了
            if (params.size() > 0) {
                renderParams.put("weex_activity_result", params);
            }
            if (!activityResultReturned && wxInstance != null) {//回来没有onRender
                WeexSaveState.saveActivityResult(getPageId(), params);
            }
        }
    }

    /**
     * Only draft pages receive save_state; onSaveInstanceState calls this.
     */
    public void fireSaveState() {
        if (!needsStateSave()) {
            return;
        }
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("save_state", null);
        }
    }

    /**
     * Keyed by getPageId, which is empty when config or its desc is missing.
     */
    public void saveNamedState(String name) {
        WeexSaveState.saveWeexState(getPageId(), name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (wxInstance != null) {
            wxInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wxInstance != null) {
            wxInstance.onActivityPause();
        }
        if (analyzerDelegate != null) {
            analyzerDelegate.onPause();
        }
        paused = true;
    }

    @Override
    public void onResume() {
        // Names the monitored page after page_name, empty without arguments, resumes the instance
        // and the analyzer, and reopens rx event delivery.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        BaseBundle bundle = getArguments();
        String pageName = "";
        if (bundle != null) {
            pageName = bundle.getString("page_name");
        }
        NBSAppAgent.setCustomPageName(pageName);
        LogUtil.logDevOnly("onResume");
        if (wxInstance != null) {
            wxInstance.onActivityResume();
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.onResume();
        }
        paused = false;
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * Ensures at most one retry is pending. A call made while one is scheduled returns at once,
     * and the template it carries is ignored.
     */
    private volatile AtomicBoolean sdkRetryFlag = new AtomicBoolean(false);
    /**
     * Counts consecutive 200 ms waits; at 100, about 20 seconds, the loop gives up without
     * rendering and resets itself.
     */
    private int sdkRetryCount = 0;

    /**
     * Polls on the plugin handler every 200 ms until WXSDKEngine is initialized, then renders. The
     * runnable clears the flag before rechecking, so its recursive call can schedule the next
     * attempt.
     */
    private void retryRenderWhenSdkInited(final String template) {
        if (sdkRetryFlag.compareAndSet(false, true)) {
            if (sdkRetryCount >= 100) {
                sdkRetryFlag.set(false);
                sdkRetryCount = 0;
                return;
            }
            LogUtil.logDevOnly("retryWhenSDKInited," + sdkRetryCount);
            sdkRetryCount++;
            YmtPluginApp.getHanler().postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    sdkRetryFlag.set(false);
                    if (WXSDKEngine.isInitialized()) {
                        sdkRetryCount = 0;
                        LogUtil.logDevOnly("retryWhenSDKInited render");
                        renderTemplate(template);
                    } else {
                        LogUtil.logDevOnly("retryWhenSDKInited retry");
                        retryRenderWhenSdkInited(template);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        LogUtil.logDevOnly("onStart");
        if (wxInstance != null) {
            wxInstance.onActivityStart();
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.onStart();
        }
        connectDebugServer();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Base restore runs first, then draft state is copied into renderParams.
        super.onViewStateRestored(savedInstanceState);
        Log.infoFormatted("weex_page", "onViewStateRestored", "com/ymt360/app/mass/weex/fragment/WeexFragment");
        restoreState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logDevOnly("onPause");
        if (wxInstance != null) {
            wxInstance.onActivityStop();
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.onStop();
        }

        if (hotRefreshHandler != null)
            hotRefreshHandler.obtainMessage(274).sendToTarget();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("weex_config", config);
        outState.putSerializable("isStandAlonePage", standAlone);
        fireSaveState();
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContainer = null;
        dismissWeexLoading();
        mRenderFailView = null;
        mView = null;
        RxEvents.getInstance().removeStickyEvent("notify_ai_video");
        if (rxUnBinder != null) {
            rxUnBinder.unbind();
        }
    }

    @Override
    public void onDestroy() {

        if (wxInstance != null && wxInstance.getWXPerformance() != null) {
            WXPerformance wxPerformance = wxInstance.getWXPerformance();
            Activity activity = getAttachActivity();
            if (activity != null && activity instanceof PageEventActivity && wxPerformance != null) {
                WeexPayloadEntity weexPayloadEntity = new WeexPayloadEntity();
                weexPayloadEntity.cellExceedNum = wxPerformance.cellExceedNum;
                weexPayloadEntity.JSTemplateSize = wxPerformance.JSTemplateSize;
                weexPayloadEntity.componentCount = wxPerformance.componentCount;
                weexPayloadEntity.maxDeepVDomLayer = wxPerformance.maxDeepVDomLayer;
                weexPayloadEntity.fsComponentCount = wxPerformance.fsComponentCount;
                weexPayloadEntity.timerInvokeCount = wxPerformance.timerInvokeCount;
                weexPayloadEntity.wrongImgSizeCount = wxPerformance.wrongImgSizeCount;
                weexRenderTime = firstScreenTime + wxPerformance.interactionTime;//首屏+对应首屏推送
                WeexStatUtil.getInstance().trackWeexPerformance(config, ((PageEventActivity) activity).renderTime, wxPerformance.callCreateFinishTime, weexRenderTime, weexPayloadEntity);
            }
            Log.infoFormatted("weex_performance", JsonHelper.toJson3(wxPerformance), "com/ymt360/app/mass/weex/fragment/WeexFragment");
        }
        if (hotRefreshHandler != null) {
            hotRefreshHandler = null;
            if (hotRefreshManager != null) {
                hotRefreshManager.setHandler(null);
            }
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.destroy();
        }
        unregisterRefreshReceiver();
        if (wxInstance != null) {
            wxInstance.onActivityDestroy();
        }
        mContainer = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Returns false when the page failed, so the host handles back itself. Otherwise it sends
     * back_pressed to the page and reports the press as consumed.
     */
    public boolean onBackPressed() {
        if (renderBroken || (mRenderFailView != null && mRenderFailView.getVisibility() == View.VISIBLE)) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback("back_pressed", params);
        }
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        HashMap<String, Object> params = new HashMap<>();
        params.put("isVisibleToUser", isVisibleToUser);
        if (wxInstance != null) {
            params.put("wx_instanceid", wxInstance.getInstanceId());
            wxInstance.fireGlobalEventCallback("isvisibletouser", params);
        }
        if (isVisibleToUser) {
            if (renderBroken || (mRenderFailView != null && mRenderFailView.getVisibility() == View.VISIBLE)) {
                recreateInstance();
            }
        }

    }

    /**
     * Tells the page it is off screen, as setUserVisibleHint(false) does, while the fragment's own
     * hint stays as it is.
     */
    public void onPageHide() {
        if (wxInstance != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("isVisibleToUser", false);
            params.put("wx_instanceid", wxInstance.getInstanceId());
            wxInstance.fireGlobalEventCallback("isvisibletouser", params);
        }
    }

    /**
     * 更新SDK里存储的Params中显示宽高信息
     */
    public void updateDeviceParams() {
        if (wxInstance == null) {
            return;
        }
        for (int i = 0; i < 100; i++) {
            WXUtils.getInt(290000 + i + "wx");
        }

        if (WXEnvironment.AUTO_UPDATE_APPLICATION_SCREEN_SIZE) {
            WXViewUtils.updateApplicationScreen(getAttachActivity());
        }
        WXParams params = WXBridgeManager.getInstance().getInitParams();
        // Returns early when the SDK's stored width already equals the current screen width, so a
        // change in height or density alone is not pushed.
        if (params == null || TextUtils.equals(params.getDeviceWidth(), String.valueOf(WXViewUtils.getScreenWidth(getAttachActivity())))) {
            return;
        }
        params.setDeviceWidth(String.valueOf(WXViewUtils.getScreenWidth(getAttachActivity())));
        params.setDeviceHeight(String.valueOf(WXViewUtils.getScreenHeight(getAttachActivity())));
        float scale = WXEnvironment.sApplication.getResources().getDisplayMetrics().density;
        WXEnvironment.addCustomOptions("scale", Float.toString(scale));
        // The status-bar height is sent only when positive, and null otherwise.
        String valueSt = WXViewUtils.getStatusBarHeight(getAttachActivity()) > 0 ? String.valueOf(WXViewUtils.getStatusBarHeight(getAttachActivity())) : null;
        WXBridgeManager.getInstance().updateInitDeviceParams(params.getDeviceWidth(), params.getDeviceHeight(), Float.toString(scale), valueSt);
        // The display size is also set for this instance's id specifically.
        WXBridgeManager.getInstance().setDeviceDisplay(wxInstance.getInstanceId(), WXViewUtils.getScreenWidth(getAttachActivity()), WXViewUtils.getScreenHeight(getAttachActivity()), WXViewUtils.getScreenDensity(getAttachActivity()));
    }

    @Receive(tag = "onWechatResp", thread = 1)
    public void onWechatResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sResp = (SendAuth.Resp) resp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    Log.infoFormatted("weex_page", "onWechatResp ERR_AUTH_DENIED", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    Log.infoFormatted("weex_page", "onWechatResp ERR_USER_CANCEL", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    Log.infoFormatted("weex_page", "onWechatResp ERR_OK", "com/ymt360/app/mass/weex/fragment/WeexFragment");
                    if (ShareManager.randomWechatState.equals(sResp.state)) {
                        String code = sResp.code;
                        // For the login function the code also goes to bindWechat, and every
                        // accepted response sends wechat_code to the page with from_page set to
                        // the current function.
                        if (WeexUtilModule.weexWechatFunction == WeexUtilModule.WECHAT_LOGIN) {
                            if (!TextUtils.isEmpty(code)) {
                                bindWechat(sResp.code);
                            } else {
                                ToastUtil.showInCenter("wechat code is null");
                            }
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("code", sResp.code);
                        params.put("from_page", WeexUtilModule.weexWechatFunction);
                        wxInstance.fireGlobalEventCallback("wechat_code", params);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog on the current activity and requests the bind; the dialog is
     * dismissed in both callbacks, and the outcome is only logged.
     */
    private void bindWechat(String wechat_code) {
        DialogHelper.showProgressDialog(YMTSupportApp.getInstance2().getCurrentActivity());
        API.fetchWithCallback(new UserInfoApi.AppWxBindRequest(wechat_code), new APICallback<UserInfoApi.AppWxBindResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.AppWxBindResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError()) {
                    if (response.bind == 1) {
                        Log.infoFormatted("weex_page", "绑定微信成功", "com/cyrotec/app/mass/weex/fragment/WeexFragment$2");
                    } else {
                        Log.infoFormatted("weex_page", "绑定微信失败", "com/cyrotec/app/mass/weex/fragment/WeexFragment$2");

                    }
                } else {
                    Log.infoFormatted("weex_page", "绑定微信失败，接口调用失败", "com/cyrotec/app/mass/weex/fragment/WeexFragment$2");

                }

            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] header) {
                super.failedResponse(statusCode, message, header);
                DialogHelper.dismissProgressDialog();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage().getMyStag());
    }

    /**
     * Counts reRenderPage calls for the fragment's whole life without reset, so the first three
     * rebuild the instance and the fourth and later calls return.
     */
    private int reRenderCount = 0;

    public void reRenderPage() {
        if (++reRenderCount > 3) {
            return;
        }
        if (getArguments() != null) {
            Log.infoFormatted("weex_page", "re render page:" + getArguments().getString("page_name") + ",retry time:" + reRenderCount, "com/ymt360/app/mass/weex/fragment/WeexFragment");
        }
        recreateInstance();
    }

    @Override
    public void sendEvent(String tag, Map param) {
        if (wxInstance != null) {
            wxInstance.fireGlobalEventCallback(tag, param);
        }
    }

    /**
     * Also sets the base class's merge_stag to the same value.
     */
    public void setStag(String stag) {
        this.stag = stag;
        merge_stag = stag;
    }

    public void resetStag() {
        // Clears the explicit stag so that setDefaultSeparateStag applies the base default.
        stag = null;
        setDefaultSeparateStag();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 273:
                String url = "";
                if (config != null)
                    url = config.url;
                if (hotRefreshManager != null) {
                    hotRefreshManager.refresh(msg.obj.toString(), url);
                }
                break;
            case 274:
                if (hotRefreshManager != null) {
                    hotRefreshManager.disconnect();
                }
                break;
            case 276://ws连接失败，可继续本地调试
                ShadowToast.show(Toast.makeText(getContext(), "hot refresh connect error!", Toast.LENGTH_SHORT));
                break;
            case 275:
                //当收到另外一个微页面的刷新消息时，当前页面需要忽略
                if (!getUserVisibleHint()) {
                    LogUtil.logDevOnly("HOT_REFRESH_REFRESH getUserVisibleHint false");
                    return false;
                }
                LogUtil.logDevOnly("HOT_REFRESH_REFRESH :" + JsonHelper.toJson3(msg.obj));
                RefreshEntity refreshEntity = ((RefreshEntity) msg.obj);
                // Only a refresh for this page's URL applies. A new template re-renders the
                // existing instance; otherwise the instance is rebuilt and reloaded.
                if (refreshEntity != null && config != null &&
                        java.util.Objects.equals(refreshEntity.update_url, config.url)) {

                    //有render实例则只需要通过模板更新即可
                    if (wxInstance != null && !TextUtils.isEmpty(refreshEntity.new_templete)) {
                        LogUtil.logDevOnly("direct render");
                        renderTemplate(refreshEntity.new_templete);
                    } else {
                        LogUtil.logDevOnly("reload from server");
                        recreateInstance();
                    }
                }
                break;
            default:
                break;
        }
        // Returns false in every case, including the ignored refresh.
        return false;
    }

}
