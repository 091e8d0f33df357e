/*
 * Sets up the Weex runtime when the plugin's onCreate runs and then starts warming the page cache.
 * onCreate sets debug flags and custom options, builds an InitConfig with the app's image,
 * tracking, APM, JS-exception and WebSocket adapters, and registers the native modules and
 * components that Weex pages call by tag name. It then installs an app-wide click listener that
 * logs clicks on Weex pages, adds an OkHttp interceptor only when the app id is 0, and finally
 * queues background fetches of a fixed list of pages.
 */
package com.cyrotec.app.mass.weex;

import android.app.Application;
import android.os.AsyncTask;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.view.WXTextView;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.adapter.DefaultWebSocketAdapterFactory;
import com.cyrotec.app.mass.weex.adapter.WeexApmAdapter;
import com.cyrotec.app.mass.weex.adapter.YmtImageAdapter;
import com.cyrotec.app.mass.weex.adapter.YmtJsExceptionAdapter;
import com.cyrotec.app.mass.weex.adapter.YmtUserTrackAdapter;
import com.cyrotec.app.mass.weex.component.CircleCameraMediaView;
import com.cyrotec.app.mass.weex.component.SpanTextView;
import com.cyrotec.app.mass.weex.component.SubPage;
import com.cyrotec.app.mass.weex.component.Textarea;
import com.cyrotec.app.mass.weex.component.WXAddContactView;
import com.cyrotec.app.mass.weex.component.WXBezierView;
import com.cyrotec.app.mass.weex.component.WXCalendarViewView;
import com.cyrotec.app.mass.weex.component.WXCheckImageView;
import com.cyrotec.app.mass.weex.component.WXFlutterView;
import com.cyrotec.app.mass.weex.component.WXIFLYMediaView;
import com.cyrotec.app.mass.weex.component.WXLineChartView;
import com.cyrotec.app.mass.weex.component.WXPickerView;
import com.cyrotec.app.mass.weex.component.WXPieChartView;
import com.cyrotec.app.mass.weex.component.WXPriceInput;
import com.cyrotec.app.mass.weex.component.WXProgressView;
import com.cyrotec.app.mass.weex.component.WXSingleUploadMediaView;
import com.cyrotec.app.mass.weex.component.WXSquareView;
import com.cyrotec.app.mass.weex.component.WXTopLineMediaView;
import com.cyrotec.app.mass.weex.component.WXUploadImageVideoView;
import com.cyrotec.app.mass.weex.component.WXUploadMediaView;
import com.cyrotec.app.mass.weex.component.WXVSlider;
import com.cyrotec.app.mass.weex.component.WXVideo;
import com.cyrotec.app.mass.weex.component.WXWebView;
import com.cyrotec.app.mass.weex.component.YmtInput;
import com.cyrotec.app.mass.weex.component.YmtRichText;
import com.cyrotec.app.mass.weex.manager.WXCacheManager;
import com.cyrotec.app.mass.weex.manager.WeexConfigManager;
import com.cyrotec.app.mass.weex.module.MediaPickerModule;
import com.cyrotec.app.mass.weex.module.DBModule;
import com.cyrotec.app.mass.weex.module.WeexAppModule;
import com.cyrotec.app.mass.weex.module.WeexHttpModule;
import com.cyrotec.app.mass.weex.module.WeexStatServiceModule;
import com.cyrotec.app.mass.weex.module.WeexUserModule;
import com.cyrotec.app.mass.weex.module.WeexUtilModule;
import com.cyrotec.app.mass.weex.module.YMTDialogModule;
import com.cyrotec.app.mass.weex.module.YMTEventModule;
import com.cyrotec.app.mass.weex.module.YMTPopupModule;
import com.cyrotec.app.mass.weex.module.YMTSPModule;
import com.cyrotec.app.mass.weex.module.YMTToastModule;
import com.cyrotec.app.mass.weex.module.YMTTraceModule;
import com.cyrotec.app.mass.weex.util.WeexOkhttp3Interceptor;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin entry point whose work all happens in onCreate; the two private helpers exist only to
 * start page preloading at the end of that method.
 */
@NBSInstrumented
public class WeexApp extends YmtPluginApp {

    /**
     * The six page names whose configs are looked up in WeexUpdater and cached at startup; adding
     * a name here adds one more background fetch.
     */
    public static final String[] preloadPageNames = {"supply_detail", "operation_page", "user_card", "publish_quotes_edit", "supply_list", "visitor_view_mine"};

    /**
     * Starts one AsyncTask per call, so each page is fetched off the main thread; with the default
     * execute() these tasks run one after another on the shared serial executor.
     */
    private void preloadConfig(final WeexConfigEntity entity) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The result is discarded, so the call is made only for its effect on
                // WXCacheManager; doInBackground always returns null.
                WXCacheManager.getInstance().getWeexPage(entity);
                return null;
            }
        }.execute();
    }

    /**
     * Looks up each preload name's config and hands it straight to preloadConfig, so one task is
     * queued per name, in array order.
     */
    private void preloadPages() {
        for (String prefetchPage : preloadPageNames) {
            preloadConfig(WeexUpdater.getInstance().getConfig(prefetchPage));
        }
    }

    /**
     * The order matters: the InitConfig is set before modules and components are registered, and
     * preloading is started only after all of this setup has run.
     */
    @Override
    public void onCreate(@NotNull Application application) {
        super.onCreate(application);

        // The same DEBUG() flag drives both Weex debug logging and the debuggable flag.
        WXEnvironment.setOpenDebugLog(DEBUG());
        WXEnvironment.setApkDebugable(DEBUG());

        // Called only so the singleton is created now; the returned instance is not used.
        WeexConfigManager.getInstance();
        // The suffix depends on the app id: 0 gives "(debug)", 1 gives "(beta)", and any other id
        // adds nothing.
        WXSDKEngine.addCustomOptions("appName", "示例应用" + (YMTSupportApp.getInstance().getAppId() == 0 ? "(debug)" : (YMTSupportApp.getInstance().getAppId() == 1 ? "(beta)" : "")));
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");

        // Only the "weex_page" APM type gets a WeexApmAdapter; for any other type the generator
        // returns null.
        InitConfig.Builder builder = new InitConfig.Builder().setImgAdapter(new YmtImageAdapter()).setUtAdapter(new YmtUserTrackAdapter()).setApmGenerater(new IApmGenerator() {
            @Override
            public IWXApmMonitorAdapter generateApmInstance(String type) {
                if ("weex_page".equals(type)) {
                    return new WeexApmAdapter();
                }
                return null;
            }
        }).setJSExceptionAdapter(new YmtJsExceptionAdapter()).setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory());
        // The built config is passed to WXSDKManager's setInitConfig through ReflectUtil, not by a
        // direct method call.
        ReflectUtil.invokeObjectMethodAuto(WXSDKManager.getInstance(), "setInitConfig", builder.build());
        // A WXException in module registration is logged and rethrown as a RuntimeException, so
        // onCreate fails and none of the later setup runs.
        try {
            WXSDKEngine.registerModule("ymt-api", WeexHttpModule.class);
            WXSDKEngine.registerModule("ymt-util", WeexUtilModule.class);
            WXSDKEngine.registerModule("ymt-app", WeexAppModule.class);
            WXSDKEngine.registerModule("ymt-user", WeexUserModule.class);
            WXSDKEngine.registerModule("ymt-sp", YMTSPModule.class);
            WXSDKEngine.registerModule("ymt-toast", YMTToastModule.class);
            WXSDKEngine.registerModule("ymt-dialog", YMTDialogModule.class);
            WXSDKEngine.registerModule("ymt-event", YMTEventModule.class);

            WXSDKEngine.registerModule("ymt-stat-service", WeexStatServiceModule.class);
            WXSDKEngine.registerModule("ymt-db", DBModule.class);
            WXSDKEngine.registerModule("ymt-trace", YMTTraceModule.class);
            WXSDKEngine.registerModule("ymt-popup", YMTPopupModule.class);
            WXSDKEngine.registerModule("ymt-media-picker", MediaPickerModule.class);
            // BindingX is registered in the same try block, so a failure in any module
            // registration above it also skips this call.
            BindingX.register();
        } catch (WXException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/WeexApp");
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Unlike the module block, a WXException here is only logged. onCreate goes on, but the
        // registrations after the failing one in this block are skipped.
        try {
            WXSDKEngine.registerComponent("video", WXVideo.class);
            WXSDKEngine.registerComponent("rich-text", YmtRichText.class);
            WXSDKEngine.registerComponent("img-text", SpanTextView.class);
            WXSDKEngine.registerComponent("input", YmtInput.class);
            WXSDKEngine.registerComponent("upload-imag-video", WXUploadImageVideoView.class);
            WXSDKEngine.registerComponent("single_image_upload", WXSingleUploadMediaView.class);
            WXSDKEngine.registerComponent("line-chart", WXLineChartView.class);
            WXSDKEngine.registerComponent("flutter-view", WXFlutterView.class);
            WXSDKEngine.registerComponent("pie-chart", WXPieChartView.class);
            WXSDKEngine.registerComponent("upload-imag-media", WXUploadMediaView.class);
            WXSDKEngine.registerComponent("circle-camera-layout", CircleCameraMediaView.class);
            // "media-picker" and "upload-top-line-media" are two tags for the same component
            // class.
            WXSDKEngine.registerComponent("media-picker", WXTopLineMediaView.class);
            WXSDKEngine.registerComponent("upload-top-line-media", WXTopLineMediaView.class);
            WXSDKEngine.registerComponent("sub-page", SubPage.class);
            WXSDKEngine.registerComponent("add-contact", WXAddContactView.class);
            // "adsorb_bottom" is a plain WXDiv container registered under a custom tag.
            WXSDKEngine.registerComponent("adsorb_bottom", WXDiv.class);
            WXSDKEngine.registerComponent("check-image-video", WXCheckImageView.class);
            WXSDKEngine.registerComponent("ifly-media-view", WXIFLYMediaView.class);
            WXSDKEngine.registerComponent("square-view", WXSquareView.class);
            WXSDKEngine.registerComponent("date-picker", WXPickerView.class);
            WXSDKEngine.registerComponent("date-calendar", WXCalendarViewView.class);
            WXSDKEngine.registerComponent("textarea-purchase-detail", Textarea.class);
            WXSDKEngine.registerComponent("video-progress-view", WXProgressView.class);
            WXSDKEngine.registerComponent("chart-thumb", WXBezierView.class);
            // This registers WXVSlider through a holder with its own Creator and passes true for
            // the boolean flag, where most other registrations use the shorter two-argument form.
            WXSDKEngine.registerComponent(new SimpleComponentHolder(WXVSlider.class, new WXVSlider.Creator()), true, "pagingview");
            // This is the only registration that passes false for the boolean argument.
            WXSDKEngine.registerComponent("price-input", WXPriceInput.class, false);
            WXSDKEngine.registerComponent("webview", WXWebView.class);
        } catch (WXException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/WeexApp");
            e.printStackTrace();
        }

        // The listener is static on WXComponent, so it fires for component clicks across all Weex
        // instances in the process.
        WXComponent.setCustomClickEventListener(new WXComponent.OnComponentClickListener() {
            @Override
            public void onComponentClick(WXComponent component, Map<String, Object> map) {
                // A null component or a null event map ends the handling before anything is
                // logged.
                if (component == null
                        || map == null) {
                    return;
                }
                // The message stays empty unless the clicked component is a WXText whose host
                // view, text layout and text are all non-null.
                String msg = "";
                if (component instanceof WXText) {
                    WXTextView tv = ((WXText) component).getHostView();
                    if (tv != null && tv.getTextLayout() != null && tv.getText() != null) {
                        msg = tv.getText().toString();
                    }
                }

                // Clicks are logged only when the current activity is a WXPageActivity, because
                // the page name below comes from that activity.
                if (YMTSupportApp.getInstance().getCurrentActivity() == null || !(YMTSupportApp.getInstance().getCurrentActivity() instanceof WXPageActivity)) {
                    return;
                }

                String statPageName = ((WXPageActivity) YMTSupportApp.getInstance().getCurrentActivity()).getStatPageName();
                Map<String, Object> params = new HashMap<>();
                params.put("c_Page", statPageName);
                params.put("c_View", component.getClass().getSimpleName());
                // The c_lastPage key is filled with the value of YMTSupportApp's getToken().
                params.put("c_lastPage", YMTSupportApp.getInstance().getToken());
                params.put("content", msg);
                // Example: clicking a WXText that shows "OK" logs {"c_Page": <stat page name>,
                // "c_View": "WXText", "c_lastPage": <token>, "content": "OK"} under the "click"
                // tag.
                Log.d("click", JsonHelper.toJson(params), "com/cyrotec/app/mass/weex/WeexApp$2");
            }
        });

        // The extra interceptor is installed only when the app id is 0; for all other ids the
        // shared client is left unchanged.
        if (YMTSupportApp.getInstance().getAppId() == 0) {
            // The client is read out of OkHttpClientManager's mOkHttpClient field by reflection
            // and cast to OkHttpClient.
            OkHttpClient client = (OkHttpClient) ReflectUtil.getObjectFieldValue(OkHttpClientManager.getInstance(), "mOkHttpClient"); // 获取OkHttpClient
            if (client != null) {
                // newBuilder() keeps the settings of the existing client and adds
                // WeexOkhttp3Interceptor, but build() creates a new client object. That is why the
                // result has to be written back into the manager's field on the next line.
                client = client.newBuilder().addInterceptor(new WeexOkhttp3Interceptor()).build();
                ReflectUtil.setObjectFieldValue(OkHttpClientManager.getInstance(), "mOkHttpClient", client); // 设置新的OkHttpClient
            }
        }

        // The start of preloading is logged through Mars xlog rather than the app's own Log class
        // used in the click listener.
        com.tencent.mars.xlog.Log.i("weex_page", "start preload page");
        // Preloading is the last step of onCreate; it only queues the background tasks and returns
        // at once.
        preloadPages();
    }
}
